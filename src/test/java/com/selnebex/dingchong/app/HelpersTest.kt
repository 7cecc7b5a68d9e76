/*
 * Exercises two helpers under Robolectric. A ValidationCode refreshed before any measure must
 * still lay out and draw at 120x40. With one map package installed, tapping the first row of the
 * map chooser must start a view intent of the expected scheme.
 */
package com.selnebex.dingchong.app

import android.app.Activity
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.ListView
import com.amap.api.maps.model.LatLng
import com.selnebex.dingchong.net.MapNavigator
import com.selnebex.dingchong.testing.AppTest
import com.selnebex.dingchong.weight.ValidationCode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HelpersTest : AppTest() {

    @Test
    fun captchaRefreshedBeforeItsFirstDrawIsDrawnLater() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val captcha = ValidationCode(activity)
        // Refreshing before measure is the point of this test; it has no asserts and passes if
        // draw does not throw.
        captcha.refresh()
        captcha.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY))
        captcha.layout(0, 0, 120, 40)
        captcha.draw(Canvas(Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888)))
    }

    @Test
    fun navigationOpensTheInstalledMapApp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.autonavi.minimap" })
        MapNavigator.showMapChooser(activity, LatLng(30.66, 104.07), "天府充电站")
        // Runs pending main-looper work before the chooser's list is searched for.
        shadowOf(Looper.getMainLooper()).idle()
        // find searches the decor view, and !! fails the test when no list is shown.
        find(activity.window.decorView, ListView::class.java)!!.performItemClick(null, 0, 0)
        assertEquals("androidamap", shadowOf(activity).nextStartedActivity?.data?.scheme)
    }
}
