/*
 * Runs the launch path under Robolectric with native graphics. It builds SplashActivity, checks
 * that it started HomeActivity, and builds that activity from the same intent. Once the home
 * page's requests settle, it prints the visible texts and renders the decor view to a PNG. The tab
 * host shadows in Config replace Robolectric's default ones for this run.
 */
package com.selnebex.dingchong

import android.graphics.Bitmap
import android.graphics.Canvas
import com.selnebex.dingchong.module.charge.RealTabHost
import com.selnebex.dingchong.module.charge.RealTabSpec
import com.selnebex.dingchong.module.charge.shownTexts
import com.selnebex.dingchong.module.home.ui.HomeActivity
import com.selnebex.dingchong.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The app's start, run with `mvn test -Dtest=StartApp`: the launcher (SplashActivity in DingChongApp) against the
 * backend stand-in. Prints what the home screen shows and writes its picture to target/home.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [RealTabHost::class, RealTabSpec::class])
class StartApp : AppTest() {
    @Test fun start() {
        println("backend stand-in at " + server.baseUrl)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // nextStartedActivity consumes the recorded start, and passing that intent on gives the
        // home screen whatever extras the splash set.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        // The home page's own requests answer from the io threads.
        val settle = System.currentTimeMillis() + 1500
        // The deadline is wall-clock time, not looper time: idleUntil keeps running the looper
        // until 1.5 s of real time have passed.
        idleUntil { System.currentTimeMillis() > settle }
        val root = home.window.decorView
        println("Home screen shows:")
        shownTexts(root).forEach { println("  " + it) }
        // Bitmap.createBitmap rejects a zero width or height, so a view that was never laid out
        // still gets a 1x1 bitmap.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/home.png")
        // PNG ignores the quality argument. use closes the stream even if compressing fails. The
        // path is relative to the working directory.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture: " + file.absolutePath + " (" + root.width + "x" + root.height + ")")
    }
}
