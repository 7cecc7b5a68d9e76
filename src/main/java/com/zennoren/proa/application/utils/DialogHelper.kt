/*
 * Holds at most one dialog: show dismisses the held one if it is visible, then holds and shows the
 * new one, and a null only clears.
 */
package com.zennoren.proa.application.utils

import android.app.Dialog

/**
 * Keeps the one dialog on screen: showing another dismisses it.
 */
object DialogHelper {
    private var dialog: Dialog? = null

    fun show(dialog: Dialog?) {
        dismiss()
        this.dialog = dialog
        dialog?.show()
    }

    fun dismiss() {
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
        dialog = null
    }
}
