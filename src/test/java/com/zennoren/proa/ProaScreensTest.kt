package com.zennoren.proa

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.FrameLayout
import com.selnebex.dingchong.R
import com.selnebex.dingchong.module.home.ui.TestActivity
import com.selnebex.dingchong.module.user.ui.AboutUsActivity
import com.selnebex.dingchong.testing.AppTest
import com.zennoren.proa.application.activity.BackActivity
import com.zennoren.proa.application.fragment.ProaFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The framework's base screens: a second launcher start, the title bar colour, a reused fragment view. */
@RunWith(RobolectricTestRunner::class)
class ProaScreensTest : AppTest() {

    class ColouredTitle : BackActivity() {
        override fun getLayoutId() = R.layout.activity_main
        override fun getTopTitle() = "title"
        fun paint(color: Int) = setTitlebarColor(color)
    }

    class CachedFragment : ProaFragment() {
        override fun getLayoutId() = R.layout.pull_refresh_frame
        override fun initView(view: View) {}
    }

    private fun <A : Activity> launchOnExistingTask(type: Class<A>): A {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val controller = Robolectric.buildActivity(type, launch)
        shadowOf(controller.get()).setIsTaskRoot(false)
        controller.create()
        assertTrue(controller.get().isFinishing)
        return controller.destroy().get()
    }

    @Test
    fun aLauncherStartOnAnExistingTaskFinishesQuietly() {
        launchOnExistingTask(TestActivity::class.java)
        launchOnExistingTask(AboutUsActivity::class.java)
    }

    @Test
    fun theTitleBarTakesTheColourAsked() {
        val activity = Robolectric.buildActivity(ColouredTitle::class.java).setup().get()
        activity.paint(Color.RED)
        assertEquals(Color.RED, (activity.toolbar!!.background as ColorDrawable).color)
    }

    @Test
    fun aCachedFragmentViewIsTakenFromItsOldParent() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = CachedFragment()
        val fm = activity.supportFragmentManager
        fm.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fm.beginTransaction().detach(fragment).commitNow()
        FrameLayout(activity).addView(fragment.fmView)

        fm.beginTransaction().attach(fragment).commitNow()
        assertEquals(android.R.id.content, (fragment.view!!.parent as View).id)
    }
}
