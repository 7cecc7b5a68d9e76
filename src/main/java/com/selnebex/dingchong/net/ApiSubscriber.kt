/*
 * Receives each response through onNext and hands it to handleResult for dispatch. A null response
 * also reaches onFailure, with a null message. On a non-zero status, one exact message text opens
 * the login screen. Any other failure text is toasted only when showToast is set. onError lets
 * only JsonParseException be caught and printed.
 */
package com.selnebex.dingchong.net

import android.content.Intent
import android.text.TextUtils
import com.google.gson.JsonParseException
import com.zennoren.proa.application.utils.ToastUtil
import com.zennoren.proa.usecase.network.BaseSubscriber
import com.selnebex.dingchong.app.DingChongApp
import com.selnebex.dingchong.module.user.ui.LoginActivity
import com.selnebex.dingchong.repository.BaseResponse

/**
 * Routes a response by status: status 0 goes to onSuccess, any other status is reported
 * through onFailure.
 */
abstract class ApiSubscriber<T : BaseResponse>(
    showLoading: Boolean, private val showToast: Boolean = true
) : BaseSubscriber<T>(showLoading) {

    abstract fun onSuccess(msg: String?, result: T)
    abstract fun onFailure(msg: String?)

    override fun onNext(o: T) {
        handleResult(o)
    }

    open fun handleResult(result: T?) {
        if (result != null) {
            if (result.status == 0) {
                onSuccess(result.msg, result)
            } else {
                // TextUtils.equals is null-tolerant, so a null msg simply fails this match instead
                // of throwing.
                if (TextUtils.equals(result.msg, "token失效")) {
                    val intent = Intent(DingChongApp.instance!!.applicationContext, LoginActivity::class.java)
                    // The launch uses the application context rather than an Activity, so the
                    // new-task flag is required or startActivity throws.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    DingChongApp.instance!!.applicationContext.startActivity(intent)
                } else if (showToast) {
                    ToastUtil.show(DingChongApp.instance!!.applicationContext, result.msg!!)
                }
                // Runs after the login redirect or the toast, so subclasses still see every
                // non-zero status.
                onFailure(result.msg)
            }
        } else {
            onFailure(null)
        }
    }

    override fun onError(t: Throwable) {
        // Other throwables raised by the base handler still propagate.
        try {
            super.onError(t)
        } catch (e: JsonParseException) {
            e.printStackTrace()
        }
    }
}
