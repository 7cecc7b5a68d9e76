/*
 * Base class for the account-screen tests. It opens activities with Robolectric, types into and
 * clicks their views, and reads toasts and the drawn image code. It also posts straight to
 * `server` to check what the screens stored there. Every test runs with RxJava's computation
 * scheduler swapped for one TestScheduler, which click moves a second before each tap.
 * Multi-screen flows go through follow, which takes the intent an activity started and opens its
 * target with it.
 */
package com.selnebex.dingchong.module.user.account

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.selnebex.dingchong.module.user.domain.User
import com.selnebex.dingchong.session.UserSession
import com.selnebex.dingchong.testing.AppTest
import com.selnebex.dingchong.weight.ValidationCode
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** Drives the account screens against the backend stand-in. */
abstract class AccountTest : AppTest() {

    /**
     * Shared password for users made through loggedIn, so a later canLogIn(phone, password) checks
     * against the same value.
     */
    protected val password = "secret123"

    /** The clock of the screens' click throttles and SMS countdowns, moved by the tests. */
    protected val clock = TestScheduler()

    @Before
    fun takeTheClock() {
        // The handler replaces what Schedulers.computation() returns, so throttles and intervals
        // built on that default scheduler after this point only move when a test advances clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
    }

    @After
    fun giveTheClockBack() {
        // Passing null restores the default computation scheduler, so later test classes do not
        // inherit a clock nobody advances.
        RxJavaPlugins.setComputationSchedulerHandler(null)
    }

    protected fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T {
        val controller: ActivityController<T> =
                if (intent == null) Robolectric.buildActivity(cls) else Robolectric.buildActivity(cls, intent)
        return controller.setup().get().also { idleUntil { true } }
    }

    /** The screen the activity asked to start next, opened with the intent it gave. */
    protected fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        // nextStartedActivity removes the intent from Robolectric's queue, so a second follow on
        // the same activity sees the next start, not this one. Kotlin's assert only checks when
        // JVM assertions are on.
        assert(intent?.component?.className == cls.name) { "expected ${cls.simpleName}, got ${intent?.component}" }
        return open(cls, intent)
    }

    protected fun type(screen: Activity, id: Int, text: String) {
        screen.findViewById<EditText>(id).setText(text)
    }

    /** Clicks after the screens' 600 ms click throttle has let go. */
    protected fun click(view: View) {
        // One second is longer than the 600 ms window, so the previous click cannot swallow this
        // one. It also ticks any running countdown forward by a second.
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        view.performClick()
        idleUntil { true }
    }

    protected fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    protected fun textOf(screen: Activity, id: Int): String = screen.findViewById<TextView>(id).text.toString()

    protected fun withText(root: View, text: String): TextView? {
        if (root is TextView && root.text.toString() == text) return root
        // Depth-first, with the root checked before its children, returning the first match, so
        // when two views show the same text the earlier one in the tree wins.
        if (root is ViewGroup) for (i in 0 until root.childCount) withText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The code the image-code view currently draws (what a person would read off the screen). */
    protected fun captcha(screen: Activity): String {
        // The !! fails on a screen with no ValidationCode. The private field `code` is read by
        // reflection below, so renaming it makes getDeclaredField throw.
        val view = find(screen.window.decorView, ValidationCode::class.java)!!
        return ValidationCode::class.java.getDeclaredField("code").apply { isAccessible = true }.get(view) as String
    }

    /** A registered user, logged in on this device; returns the token. */
    protected fun loggedIn(phone: String): String = logIn(phone, password)

    /** A direct call to the backend stand-in, to read what the screens left there. */
    protected fun api(path: String, vararg fields: Pair<String, String>): JsonObject {
        val body = FormBody.Builder().apply { fields.forEach { add(it.first, it.second) } }.build()
        val request = Request.Builder().url(server.baseUrl + path).post(body).build()
        // use closes the response once it is parsed; a reply that is not a JSON object makes
        // asJsonObject throw.
        OkHttpClient().newCall(request).execute().use { return JsonParser().parse(it.body()!!.string()).asJsonObject }
    }

    /**
     * A status of 0 in the login reply counts as success; any other status means the phone and
     * password pair was refused.
     */
    protected fun canLogIn(phone: String, password: String): Boolean =
            api("basic/login", "phone" to phone, "password" to password)["status"].asInt == 0
}
