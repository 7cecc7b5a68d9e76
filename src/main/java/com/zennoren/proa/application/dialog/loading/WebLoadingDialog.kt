/*
 * Wraps either an Android Dialog or an SVProgressHUD behind ILoadingDialog, dispatching each call
 * on the wrapped object's runtime type, so any other type turns every call into a no-op. The
 * companion object holds one shared instance: initDialog registers it and getInstance returns it,
 * so initDialog must run first. The fluent setters store text and type, which show reads only on
 * the SVProgressHUD path.
 */
package com.zennoren.proa.application.dialog.loading

import android.app.Dialog
import android.text.TextUtils

import com.bigkoo.svprogresshud.SVProgressHUD
import com.zennoren.proa.application.dialog.loading.ILoadingDialog.Type

class WebLoadingDialog<T>(var dialog: T?) : ILoadingDialog {

    private var loadingText: String? = "加载中..."
    /**
     * show uses this together with loadingText to pick which SVProgressHUD status call displays
     * the text.
     */
    private var loadingType = Type.STATUS


    companion object {
        /**
         * One process-wide slot for the current loading dialog; the latest initDialog call
         * replaces it.
         */
        private var loading: ILoadingDialog? = null

        @Throws(IllegalStateException::class)
        @Synchronized
        fun getInstance(): ILoadingDialog {
            loading?.let {
                return it
            }
            // Reached only before the first initDialog call, since nothing here resets loading to
            // null.
            throw IllegalStateException()
        }

        fun <T> initDialog(dialog: WebLoadingDialog<T>) {
            loading?.let {
                // Cancels a previous dialog that is still visible, so it is not left on screen
                // once getInstance stops returning it.
                if (it.isShowing) {
                    it.cancel()
                }
            }
            loading = dialog
        }

    }

    override fun showError(msg: String?) {
        dialog?.apply {
            when (this) {
                is Dialog -> {
                    // Cancelling and then showing restarts a Dialog that is already visible; msg
                    // is not used on this path.
                    if (isShowing) cancel()
                    show()
                }
            }
            when (this) {
                is SVProgressHUD -> {
                    if (isShowing()) dismissImmediately()
                    // A null or empty msg falls back to a masked HUD with no error text.
                    if (!TextUtils.isEmpty(msg)) {
                        showErrorWithStatus(msg)
                    } else {
                        showWithMaskType(SVProgressHUD.SVProgressHUDMaskType.BlackCancel)
                    }
                }
            }
        }
    }


    override fun show() {
        dialog?.apply {
            when (this) {
                is Dialog -> {
                    if (isShowing) cancel()
                    show()
                }
            }
            when (this) {
                is SVProgressHUD -> {
                    if (isShowing()) dismissImmediately()
                    // A null loadingText skips the status calls and shows a masked HUD; otherwise
                    // loadingType picks the style, e.g. setType(Type.SUCCESS) with setText("Done")
                    // makes show() call showSuccessWithStatus("Done").
                    loadingText?.apply {
                        when (loadingType) {
                            Type.STATUS -> showWithStatus(this)
                            Type.ERROR -> showErrorWithStatus(this)
                            Type.SUCCESS -> showSuccessWithStatus(this)
                            Type.INFO -> showInfoWithStatus(this)
                        }
                    } ?: showWithMaskType(SVProgressHUD.SVProgressHUDMaskType.BlackCancel)
                }
            }
        }
    }


    override fun dismiss() {
        dialog?.apply {
            when (this) {
                is Dialog -> dismiss()
            }
            when (this) {
                is SVProgressHUD -> {
                    dismiss()
                }
            }
        }
    }

    override fun isShowing(): Boolean {
        dialog?.apply {
            when (this) {
                is Dialog -> {
                    return isShowing
                }
            }
            when (this) {
                is SVProgressHUD -> {
                    return isShowing()
                }
            }
        }
        // False when dialog is null or is neither a Dialog nor an SVProgressHUD.
        return false
    }

    override fun cancel() {
        dialog?.apply {
            when (this) {
                is Dialog -> {
                    cancel()
                }
            }
            when (this) {
                is SVProgressHUD -> {
                    // An SVProgressHUD is closed here with dismissImmediately rather than the
                    // dismiss used by dismiss().
                    dismissImmediately()
                }
            }
        }
    }

    override fun setText(text: String): ILoadingDialog {
        loadingText = text
        return this
    }

    override fun setType(type: Type): ILoadingDialog {
        loadingType = type
        return this
    }

}
