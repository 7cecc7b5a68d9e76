/*
 * Validates the registration form when the submit button emits a click and, if every check passes,
 * asks the activity to register. The checks run in order and stop at the first failure with a
 * toast: missing code, missing password, missing confirmation, then mismatched passwords.
 */
package com.selnebex.dingchong.module.user.ui

import android.app.Activity
import android.text.TextUtils
import com.zennoren.proa.application.utils.ToastUtil
import io.reactivex.functions.Consumer
import org.jetbrains.anko.AnkoContext

class RegisterClick(val registerUi: RegisterActivityUi, val ui: AnkoContext<Activity>) : Consumer<Any> {
    override fun accept(p0: Any?) {
        // The phone number comes from the intent that started the activity, not from a field on
        // this screen.
        var phone = ui.owner.getIntent().getStringExtra("phone")
        val vertifyCode = registerUi.checkCodeEdit.text.toString()
        val password = registerUi.passwordEdit.text.toString()
        val passwordAgain = registerUi.passwordAgainEdit.text.toString()
        val inviteCode = registerUi.inviteCodeEdit.text.toString()
        if (TextUtils.isEmpty(vertifyCode)) {
            ToastUtil.show(ui.ctx, "请输入短信验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(ui.ctx, "请输入密码")
            return
        }
        if (TextUtils.isEmpty(passwordAgain)) {
            ToastUtil.show(ui.ctx, "请再次输入密码")
            return
        }
        // A mismatch such as abc123 against abc124 clears both password fields so that both are
        // entered again.
        if (!TextUtils.equals(password, passwordAgain)) {
            ToastUtil.show(ui.ctx, "两次输入的密码不一致，请重新输入")
            registerUi.passwordEdit.setText("")
            registerUi.passwordAgainEdit.setText("")
            return
        }
        // An empty invite field omits the argument, leaving inviteCode at doRegister's null
        // default.
        if (TextUtils.isEmpty(inviteCode)) {
            registerUi.activity.doRegister(phone, password, vertifyCode)
        } else {
            registerUi.activity.doRegister(phone, password, vertifyCode, inviteCode)
        }
    }
}
