/*
 * Forwards each throttled send-code click to the activity, passing along the phone number from the
 * activity's starting intent.
 */
package com.selnebex.dingchong.module.user.ui

import android.app.Activity
import io.reactivex.functions.Consumer
import org.jetbrains.anko.AnkoContext

class SendCodeClick(val registerUi: RegisterActivityUi, val ui: AnkoContext<Activity>) : Consumer<Any> {

    override fun accept(p0: Any?) {
        var phone = ui.owner.getIntent().getStringExtra("phone")
        registerUi.activity.sendVertifyCode(phone)
    }
}
