/*
 * Checks the user-centre header fragment in both session states: logged out it offers login, and
 * logged in it shows the server's profile and the rebate level.
 */
package com.selnebex.dingchong.module.user.account

import android.support.v4.app.FragmentActivity
import android.view.View
import com.selnebex.dingchong.R
import com.selnebex.dingchong.module.user.ui.LoginActivity
import com.selnebex.dingchong.module.user.ui.fragments.UserInfoFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserCentreTest : AccountTest() {

    private fun userCentre(): Pair<FragmentActivity, View> {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = UserInfoFragment()
        // commitNow runs the transaction at once, so fragment.view is already set when it is read
        // below.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idleUntil { true }
        return host to fragment.view!!
    }

    @Test
    fun loggedOutHeaderOffersLogin() {
        val (host, view) = userCentre()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.no_login_area).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.user_info_area).visibility)

        // The login prompt starts LoginActivity from the host activity, whose shadow records the
        // intent.
        click(withText(view, "点击登录")!!)
        assertEquals(LoginActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    @Test
    fun loggedInHeaderShowsTheServerProfile() {
        val phone = newPhone()
        val token = loggedIn(phone)
        val (_, view) = userCentre()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.user_info_area).visibility)
        // The nickname only appears after the profile request answers, hence the wait before the
        // rebate is checked.
        idleUntil { withText(view, "用户" + phone.takeLast(4)) != null }
        val rebate = api("info/personal", "token" to token)["data"].asJsonObject["vipRebate"].asInt
        // The label is the server's vipRebate divided by ten followed by 折, so 95 shows as 9.5折.
        assertEquals("${rebate / 10.0}折", (view.findViewById<View>(R.id.rebate_level) as android.widget.TextView).text.toString())
        assertEquals(View.GONE, view.findViewById<View>(R.id.no_login_area).visibility)
    }
}
