package com.selnebex.dingchong.session

import com.raizlabs.android.dbflow.sql.language.SQLite
import com.selnebex.dingchong.module.user.domain.User
import com.selnebex.dingchong.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserSessionTest : AppTest() {

    @Test
    fun savedUserIsFoundWithItsTokenAndLogsOut() {
        assertFalse(UserSession.isLoggedIn())
        val user = User()
        user.phone = "13900000001"
        UserSession.saveLoginUser(user, "token-1")

        val stored = SQLite.select().from(User::class.java).queryList().single()
        assertNotEquals("token-1", stored.token)
        val found = UserSession.findLoggedInUser()!!
        assertEquals("13900000001", found.phone)
        assertEquals("token-1", found.token)

        UserSession.clearLogin()
        assertNull(UserSession.findLoggedInUser())
        assertFalse(SQLite.select().from(User::class.java).queryList().single().isLogin)
    }

    @Test
    fun anotherLoginReplacesTheFirst() {
        UserSession.saveLoginUser(User().also { it.phone = "13900000002" }, "a")
        UserSession.saveLoginUser(User().also { it.phone = "13900000003" }, "b")
        val found = UserSession.findLoggedInUser()!!
        assertEquals("13900000003", found.phone)
        assertTrue(SQLite.select().from(User::class.java).queryList().count { it.isLogin } == 1)
    }
}
