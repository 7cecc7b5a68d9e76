/*
 * Shows short toasts through one shared Toast held in the object. The toast is created on first
 * use and afterwards only gets new text, so rapid calls update a single toast instead of queueing
 * several. All four show functions follow the same steps.
 */
package com.zennoren.proa.application.utils

import android.content.Context
import android.widget.Toast

object ToastUtil {

    var toast: Toast? = null
    var theme: Int = 0

    fun initTheme(theme: Int) {
        this.theme = theme
    }

    fun showInfo(context: Context, text: String) {
        if (toast == null) {
            // Using the application context keeps the cached toast from holding on to an activity.
            toast = Toast.makeText(context.applicationContext, text, Toast.LENGTH_SHORT)
        } else {
            toast!!.setText(text)
        }
        toast!!.show()
    }

    fun showError(context: Context, text: String) {
        if (toast == null) {
            toast = Toast.makeText(context.applicationContext, text, Toast.LENGTH_SHORT)
        } else {
            toast!!.setText(text)
        }
        toast!!.show()
    }

    fun showSuccess(context: Context, text: String) {
        if (toast == null) {
            toast = Toast.makeText(context.applicationContext, text, Toast.LENGTH_SHORT)
        } else {
            toast!!.setText(text)
        }
        toast!!.show()
    }

    fun show(context: Context, text: String) {
        if (toast == null) {
            toast = Toast.makeText(context.applicationContext, text, Toast.LENGTH_SHORT)
        } else {
            toast!!.setText(text)
        }
        toast!!.show()
    }
}
