/*
 * Covers the login screen: password login with its empty-field toasts ending in a saved session,
 * and the third-party icons leaving nobody logged in.
 */
package com.selnebex.dingchong.module.user.account

import android.view.View
import android.view.ViewGroup
import com.selnebex.dingchong.R
import com.selnebex.dingchong.module.user.ui.LoginActivity
import com.selnebex.dingchong.session.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest : AccountTest() {

    @Test
    fun passwordLoginSavesTheUserToTheSession() {
        val phone = newPhone()
        server.createUser(phone, password)
        val login = open(LoginActivity::class.java)
        val loginButton = login.findViewById<View>(R.id.bt)

        // Phone is checked before password: the empty form reports the phone first, and the
        // password toast only shows once a phone is typed.
        click(loginButton)
        assertEquals("请输入手机号码", toast())
        type(login, R.id.account_edit, phone)
        click(loginButton)
        assertEquals("请输入密码", toast())

        type(login, R.id.password_edit, password)
        click(loginButton)
        // A successful login finishes the screen, so the toast and session are read only after
        // that.
        idleUntil { login.isFinishing }
        assertEquals("登录成功", toast())
        assertEquals(phone, UserSession.findLoggedInUser()!!.phone)
    }

    @Test
    fun thirdPartyLoginWithNoWeChatOrQqAppLogsNobodyIn() {
        val login = open(LoginActivity::class.java)
        val label = withText(login.window.decorView, "第三方登陆")!!
        val column = label.parent as ViewGroup
        // The icon row is the sibling right after the label inside the label's parent; its first
        // two children are the two platform icons clicked below.
        val icons = column.getChildAt(column.indexOfChild(label) + 1) as ViewGroup

        click(icons.getChildAt(0))
        click(icons.getChildAt(1))

        // The stand-in reports both apps unavailable through onError, which this screen leaves empty.
        assertNull(toast())
        assertFalse(login.isFinishing)
        assertNull(UserSession.findLoggedInUser())
    }
}
