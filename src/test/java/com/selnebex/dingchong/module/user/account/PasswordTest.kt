/*
 * Resets a password through both entries, then checks the new and old passwords against the
 * server. One entry is the forgot link on login, which passes through the validation screen; the
 * other is the change row on the profile.
 */
package com.selnebex.dingchong.module.user.account

import android.app.Activity
import android.view.View
import com.selnebex.dingchong.R
import com.selnebex.dingchong.module.user.ui.LoginActivity
import com.selnebex.dingchong.module.user.ui.PasswordBackActivity
import com.selnebex.dingchong.module.user.ui.UserInfoActivity
import com.selnebex.dingchong.module.user.ui.ValidationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PasswordTest : AccountTest() {

    /**
     * Shared by both entries. No phone is typed on this screen, so a code recorded by the server
     * for phone shows that the screen texted the number it was handed.
     */
    private fun resetPassword(screen: PasswordBackActivity, phone: String, newPassword: String) {
        click(screen.findViewById(R.id.bt))
        // With every field empty, the SMS code is the first one checked.
        assertEquals("请输入短信验证码", toast())
        click(screen.findViewById(R.id.vertifyBt))
        // Waits for both the issued code and the disabled send button, so the countdown has
        // started before the form is filled.
        idleUntil { server.smsCode(phone) != null && !screen.findViewById<View>(R.id.vertifyBt).isEnabled }
        type(screen, R.id.vertify_edit, server.smsCode(phone)!!)
        type(screen, R.id.password_edit, newPassword)
        type(screen, R.id.password_again_edit, newPassword)
        click(screen.findViewById(R.id.bt))
        idleUntil { screen.isFinishing }
    }

    @Test
    fun forgottenPasswordIsResetFromTheLoginScreen() {
        val phone = newPhone()
        server.createUser(phone, password)
        val login = open(LoginActivity::class.java)
        click(login.findViewById(R.id.forget))

        val validation = follow(login, ValidationActivity::class.java)
        assertEquals("验证手机号", textOf(validation, R.id.toolbar_title))
        type(validation, R.id.account_edit, phone)
        // The image code is read from the view itself, so it matches what the screen drew.
        type(validation, R.id.vertify_edit, captcha(validation))
        click(validation.findViewById(R.id.bt))

        resetPassword(follow(validation, PasswordBackActivity::class.java), phone, "newpass456")
        assertTrue(canLogIn(phone, "newpass456"))
        assertFalse(canLogIn(phone, password))
    }

    @Test
    fun passwordChangedFromTheProfileLeadsToLogin() {
        val phone = newPhone()
        loggedIn(phone)
        val profile: Activity = open(UserInfoActivity::class.java)
        click(withText(profile.window.decorView, "修改密码")!!)

        val screen = follow(profile, PasswordBackActivity::class.java)
        resetPassword(screen, phone, "newpass789")
        assertTrue(canLogIn(phone, "newpass789"))
        // After a reset from the profile, the finishing screen also starts the login screen.
        assertEquals(LoginActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
