/*
 * Registers a new user end to end. The login screen's top-right button leads to the validation
 * screen's image code, then to the register screen's SMS countdown and password confirmation. The
 * run finishes with a server-side login check.
 */
package com.selnebex.dingchong.module.user.account

import android.view.View
import com.selnebex.dingchong.R
import com.selnebex.dingchong.module.user.ui.LoginActivity
import com.selnebex.dingchong.module.user.ui.RegisterActivity
import com.selnebex.dingchong.module.user.ui.ValidationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.TimeUnit
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegisterTest : AccountTest() {

    @Test
    fun registerWithImageCodeAndSmsCode() {
        val phone = newPhone()
        val login = open(LoginActivity::class.java)
        click(login.top_right_bt!!)

        val validation = follow(login, ValidationActivity::class.java)
        type(validation, R.id.account_edit, phone)
        type(validation, R.id.vertify_edit, "?")
        click(validation.findViewById(R.id.bt))
        // A wrong image code stops the flow with a toast, so follow below only sees the start made
        // after the right code.
        assertEquals("验证码输入错误", toast())
        type(validation, R.id.vertify_edit, captcha(validation))
        click(validation.findViewById(R.id.bt))

        val register = follow(validation, RegisterActivity::class.java)
        val sendCode = register.findViewById<View>(R.id.vertifyBt)
        click(sendCode)
        idleUntil { !sendCode.isEnabled }
        // Each pass of the condition moves the clock one second, and the label switches to the
        // remaining-time text once the countdown has ticked.
        idleUntil { clock.advanceTimeBy(1, TimeUnit.SECONDS); textOf(register, R.id.vertifyBt).startsWith("还剩(") }
        // Sixty seconds outruns the countdown, after which the label returns to its first text and
        // the button is enabled again.
        clock.advanceTimeBy(60, TimeUnit.SECONDS)
        idleUntil { textOf(register, R.id.vertifyBt) == "获取验证码" && sendCode.isEnabled }

        type(register, R.id.vertify_edit, server.smsCode(phone)!!)
        type(register, R.id.password_edit, password)
        type(register, R.id.password_again_edit, password + "x")
        click(register.findViewById(R.id.bt))
        assertEquals("两次输入的密码不一致，请重新输入", toast())
        // A mismatch clears the first password field, so both fields are typed again.
        assertEquals("", textOf(register, R.id.password_edit))

        type(register, R.id.password_edit, password)
        type(register, R.id.password_again_edit, password)
        click(register.findViewById(R.id.bt))
        idleUntil { register.isFinishing }
        assertTrue(canLogIn(phone, password))
    }
}
