/*
 * A base class for the home-screen tests, built on AppTest. Before each test it clears
 * process-wide state that screens use to hand data to each other: sticky EventBus events, the
 * current address, the user id and the location. The helpers open activities with string extras,
 * take the next started intent, post forms straight to the server and click with the main looper
 * drained. Two view-tree searches find a view by text or by type and fail rather than return null.
 */
package com.selnebex.dingchong.module.home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.selnebex.dingchong.app.AppConfig
import com.selnebex.dingchong.module.user.domain.User
import com.selnebex.dingchong.session.UserSession
import com.selnebex.dingchong.testing.AppTest
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the home-screen tests share: a clean city and hand-over state, a logged-in user, started screens. */
abstract class HomeTest : AppTest() {

    @Before
    fun resetState() {
        // The default EventBus is process-wide, so a sticky hand-over left by one test would
        // otherwise be read by the next.
        EventBus.getDefault().removeAllStickyEvents()
        AppConfig.currentAddress = null
        AppConfig.userId = null
        // Station lists sort by distance from this location, so each test starts from the same
        // point.
        AppConfig.currentLocation = AppConfig.defaultLocation
    }

    /** The phone of the user [logIn] made last. */
    protected var phone = ""

    /** Registers a user on the server and logs the app in as that user; returns the token. */
    protected fun logIn(): String {
        // Every call registers a new phone, so each test gets a fresh user. The phone is kept for
        // lookups such as server.unpaidOrders(phone).
        phone = newPhone()
        return logIn(phone, "123456")
    }

    /**
     * reified makes T::class.java available. Extras can only be strings and are added in the order
     * given.
     */
    protected inline fun <reified T : Activity> open(vararg extras: Pair<String, String>): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), T::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        // setup() drives the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    /**
     * nextStartedActivity takes the intent out of the shadow's queue, so a second call returns the
     * next intent or null.
     */
    protected fun started(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    /** A POST the test itself makes to the backend stand-in; returns the reply's body. */
    protected fun post(path: String, vararg fields: Pair<String, String>): String {
        val form = FormBody.Builder().apply { fields.forEach { add(it.first, it.second) } }.build()
        val request = Request.Builder().url(server.baseUrl + path).post(form).build()
        // The call runs synchronously on the test thread. A reply without a body makes the !!
        // throw and fail the test.
        return OkHttpClient().newCall(request).execute().body()!!.string()
    }

    /** Clicks [view] and runs what the click posted to the main thread (coroutine and Rx click handlers). */
    protected fun click(view: View) {
        // Draining the looper first lets pending layout and posts settle before the click lands.
        idle()
        view.performClick()
        idle()
    }

    /**
     * Runs every task that is currently due on the main looper.
     */
    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Every text shown under [view], depth first. */
    protected fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

/** The first view under this one whose text is [text]. */
fun View.findViewWithText(text: String): View =
        if (this is TextView && this.text.toString() == text) this
        else (this as ViewGroup).let { g -> (0 until g.childCount).mapNotNull { runCatching { g.getChildAt(it).findViewWithText(text) }.getOrNull() }.first() }

/** The first view of type [T] under this one, depth first. */
inline fun <reified T : View> View.first(): T = firstOf(this, T::class.java)

/**
 * A leaf that is not a ViewGroup makes the cast throw, and runCatching turns that into null so the
 * search goes on. All children are searched, and first() takes the match in child order, or throws
 * NoSuchElementException when nothing matches. findViewWithText works the same way.
 */
fun <T : View> firstOf(view: View, type: Class<T>): T =
        if (type.isInstance(view)) type.cast(view)
        else (view as ViewGroup).let { g -> (0 until g.childCount).mapNotNull { runCatching { firstOf(g.getChildAt(it), type) }.getOrNull() }.first() }
