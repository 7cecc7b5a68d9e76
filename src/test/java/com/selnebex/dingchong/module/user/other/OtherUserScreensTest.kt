/*
 * Drives the remaining user screens, one test each: messages, feedback, invite sharing, account
 * binding, the guide, settings, about and common addresses. It installs no TestScheduler of its
 * own, so clicks go straight to performClick and the feedback throttle is waited out with a real
 * sleep. Small helpers collect every TextView under a view to find rows by their text. Screens
 * opened from another screen are built with the intent that screen started.
 */
package com.selnebex.dingchong.module.user.other

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import cn.pedant.SweetAlert.SweetAlertDialog
import com.selnebex.dingchong.R
import com.selnebex.dingchong.api.ApiService
import com.selnebex.dingchong.module.home.ui.AddAddressActivity
import com.selnebex.dingchong.module.user.domain.Message
import com.selnebex.dingchong.module.user.domain.User
import com.selnebex.dingchong.module.user.ui.AboutUsActivity
import com.selnebex.dingchong.module.user.ui.AccountBindActivity
import com.selnebex.dingchong.module.user.ui.AddressActivity
import com.selnebex.dingchong.module.user.ui.FeedBackActivity
import com.selnebex.dingchong.module.user.ui.InvertActivity
import com.selnebex.dingchong.module.user.ui.MessageActivity
import com.selnebex.dingchong.module.user.ui.SettingActivity
import com.selnebex.dingchong.module.user.ui.UserGuideActivity
import com.selnebex.dingchong.module.user.ui.WebViewActivity
import com.selnebex.dingchong.module.user.ui.XieyiActivity
import com.selnebex.dingchong.module.user.ui.adapter.MessageAdapter
import com.selnebex.dingchong.session.UserSession
import com.selnebex.dingchong.testing.AppTest
import com.zennoren.proa.usecase.network.RetrofitClient
import im.delight.android.webview.AdvancedWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import se.emilsjolander.stickylistheaders.StickyListHeadersListView

/** Messages, feedback, invite, binding, guide, settings, about and common-address screens against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class OtherUserScreensTest : AppTest() {

    /**
     * Passes the intent straight to buildActivity even when null, then runs idle once setup has
     * brought the activity up.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
            Robolectric.buildActivity(cls, intent).setup().get().also { idle() }

    private fun idle() = idleUntil { true }

    /**
     * Collects TextViews depth-first in tree order; Buttons count too, since they extend TextView.
     */
    private fun textViews(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * first throws NoSuchElementException when no view shows exactly that text, so a bare call
     * works as a presence check.
     */
    private fun Activity.text(text: String): TextView =
            textViews(window.decorView).first { it.text.toString() == text }

    private fun Activity.title(): String = findViewById<TextView>(R.id.toolbar_title).text.toString()

    /**
     * Pops Robolectric's queue of started intents, so each call returns the next start or null.
     */
    private fun Activity.nextStarted(): Intent? = shadowOf(this).nextStartedActivity

    @Test
    fun messagesShowTheWelcomeMessageUnderItsMinute() {
        logIn()
        val activity = open(MessageActivity::class.java)
        val list = activity.findViewById<StickyListHeadersListView>(R.id.message_list)
        // The list fills asynchronously, so the test waits for a row before building one.
        idleUntil { list.adapter.count > 0 }
        val row = list.adapter.getView(0, null, list.wrappedList)
        assertTrue(row.findViewById<TextView>(R.id.content).text.startsWith("欢迎注册"))
        val header = list.adapter.getHeaderView(0, null, list.wrappedList).findViewById<TextView>(R.id.timeHead)
        // The header must hold the date and the time down to the minute, matched in full by the
        // pattern.
        assertTrue(header.text.toString(), Regex("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}").matches(header.text))
        // a push time that holds the date alone still gets its header drawn
        MessageAdapter(activity, mutableListOf(Message(0, null, "1", "1", "2018-03-08", null))).getHeaderView(0, null, list.wrappedList)
    }

    @Test
    fun feedbackRefusesEmptyTextThenSends() {
        logIn()
        val activity = open(FeedBackActivity::class.java)
        // Only the class bits are compared, so flags such as multi-line can be added without
        // breaking this check.
        assertEquals(InputType.TYPE_CLASS_TEXT, activity.findViewById<EditText>(R.id.feedback_edit).inputType and InputType.TYPE_MASK_CLASS)
        val submit = activity.findViewById<Button>(R.id.bt)
        submit.performClick()
        idle()
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)

        activity.findViewById<EditText>(R.id.feedback_edit).setText("A03号桩的充电枪插不到底")
        Thread.sleep(700) // past the button's 600 ms throttle
        submit.performClick()
        // A successful send finishes the screen; the toast is read only after that.
        idleUntil { activity.isFinishing }
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun feedbackWithoutLoginAsksToLogIn() {
        val activity = open(FeedBackActivity::class.java)
        activity.findViewById<EditText>(R.id.feedback_edit).setText("建议增加夜间优惠")
        activity.findViewById<Button>(R.id.bt).performClick()
        idle()
        // Without a session, the submit raises a SweetAlertDialog instead of finishing.
        val dialog = ShadowDialog.getLatestDialog() as SweetAlertDialog
        assertTrue(dialog.isShowing)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun inviteShowsTheCodeAndSharingReportsWechatMissing() {
        logIn()
        val activity = open(InvertActivity::class.java)
        val label = activity.text("您的邀请码为: ")
        // The code view is the second child of the label's row.
        val code = (label.parent as ViewGroup).getChildAt(1) as TextView
        // The code text fills in asynchronously, so the test waits for it before sharing.
        idleUntil { code.text.isNotEmpty() }

        (activity.text("微 信").parent as View).performClick()
        val notifications = shadowOf(activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The stand-in answers that WeChat is not installed; ShareHandler turns that into a notification.
        idleUntil { notifications.size() == 1 }
        assertEquals(activity.getString(R.string.app_name), notifications.allNotifications[0].tickerText)
    }

    @Test
    fun bindingThroughAnUnavailablePlatformLeavesItUnbound() {
        logIn()
        val activity = open(AccountBindActivity::class.java)
        // The first 未绑定 label in tree order is taken as the first platform row.
        val wechat = textViews(activity.window.decorView).filter { it.text.toString() == "未绑定" }[0]
        idleUntil { wechat.hasOnClickListeners() } // set once info/bind answered "unbound"
        wechat.performClick()
        idle()
        assertEquals("未绑定", wechat.text.toString())
        assertFalse(wechat.isSelected)
    }

    @Test
    fun guideRowOpensItsPage() {
        val activity = open(UserGuideActivity::class.java)
        val list = activity.findViewById<ListView>(R.id.list)
        // Three rows are expected once the guide list has loaded.
        idleUntil { list.adapter.count == 3 }
        val row = list.adapter.getView(0, null, list)
        // The row layout's title id comes from the com.zennoren.proa resources, not from the app's
        // own R.
        assertEquals("如何扫码充电", row.findViewById<TextView>(com.zennoren.proa.R.id.title).text.toString())
        row.performClick()
        idle()

        // The row click only starts an intent; the web page is opened from it here by hand.
        val page = open(WebViewActivity::class.java, activity.nextStarted())
        assertEquals("如何扫码充电", page.title())
        val web = shadowOf(page.findViewById<AdvancedWebView>(R.id.webview))
        // The page content is loaded as data with a base URL, which the shadow WebView records.
        idleUntil { web.lastLoadDataWithBaseURL != null }
        assertTrue(web.lastLoadDataWithBaseURL.data.contains("扫码充电"))
    }

    @Test
    fun settingsClearCacheAfterConfirmThenLogOut() {
        logIn()
        val activity = open(SettingActivity::class.java)
        activity.text("清除缓存").performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as SweetAlertDialog
        // Clearing runs from the dialog's confirm button, and the success toast can come later, so
        // the test waits for it.
        dialog.findViewById<View>(cn.pedant.SweetAlert.R.id.confirm_button).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "清除缓存成功!" }

        val logout = activity.findViewById<Button>(R.id.bt)
        // The logout button's parent row is visible with a session; the logged-out test checks
        // that it is hidden.
        assertEquals(View.VISIBLE, (logout.parent as View).visibility)
        logout.performClick()
        idle()
        assertNull(UserSession.findLoggedInUser())
        // Logging out clears the session and closes the settings screen.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun settingsRowsOpenTheirScreensAndLogoutIsHiddenWhenLoggedOut() {
        val activity = open(SettingActivity::class.java)
        assertEquals(View.GONE, (activity.findViewById<View>(R.id.bt).parent as View).visibility)
        activity.text("充值协议").performClick()
        idle()
        val agreement = activity.nextStarted()!!
        assertEquals(XieyiActivity::class.java.name, agreement.component!!.className)
        // The agreement screen gets its toolbar title through the title extra.
        assertEquals("充值协议", agreement.getStringExtra("title"))
        activity.text("意见反馈").performClick()
        idle()
        assertEquals(FeedBackActivity::class.java.name, activity.nextStarted()!!.component!!.className)

        activity.text("联系客服").performClick()
        idle()
        assertTrue(ShadowDialog.getLatestDialog() is SweetAlertDialog)
        // Each nextStarted call popped its intent, so null here means the contact row started
        // nothing new.
        assertNull(activity.nextStarted())
    }

    @Test
    fun customerServiceDialsOnlyOnceCallPhoneIsGranted() {
        logIn()
        val activity = open(SettingActivity::class.java)
        activity.text("联系客服").performClick()
        // The RxPermissions log entry shows the permission request ran; without CALL_PHONE, no
        // call intent is started.
        idleUntil { ShadowLog.getLogsForTag("RxPermissions").isNotEmpty() }
        assertNull(activity.nextStarted())

        // The permission is granted on the application shadow, so the next request sees it as
        // held.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CALL_PHONE)
        activity.text("联系客服").performClick()
        var call: Intent? = null
        // call is assigned inside the condition so the popped intent is kept, rather than lost to
        // a second nextStarted.
        idleUntil { call = activity.nextStarted(); call != null }
        assertEquals(Intent.ACTION_CALL, call!!.action)
        assertEquals("tel:400-028-6600", call!!.dataString)
    }

    @Test
    fun aboutShowsTheVersionAndOpensTheTerms() {
        val activity = open(AboutUsActivity::class.java)
        // These calls find the labels or throw, which checks the version code and version name the
        // screen shows.
        activity.text("版本号:1")
        activity.text("版本名:1.0")
        activity.text("《服务条款》").performClick()
        idle()

        val terms = open(XieyiActivity::class.java, activity.nextStarted())
        assertEquals("服务条款", terms.title())
        // The terms body must equal the xieyi string resource in full.
        terms.text(terms.getString(R.string.xieyi))
    }

    @Test
    fun commonAddressSlotsOpenTheEditorAndShowWhatItSaved() {
        val token = logIn()
        // The controller is kept so the screen can be paused and resumed later.
        val controller = Robolectric.buildActivity(AddressActivity::class.java).setup()
        val activity = controller.get()
        val list = activity.findViewById<ListView>(R.id.list)
        idleUntil { list.adapter.count == 2 }
        val first = list.adapter.getView(0, null, list)
        assertEquals("常用地址1：请点击设置常用地址", first.findViewById<TextView>(R.id.name).text.toString())
        first.performClick()
        idle()
        val edit = activity.nextStarted()!!
        assertEquals(AddAddressActivity::class.java.name, edit.component!!.className)
        // The type extra carries the slot number: 1 for the first row.
        assertEquals(1, edit.getIntExtra("type", 0))

        // What AddAddressActivity sends for slot 1 once an address is picked.
        val api = RetrofitClient.getInstance()!!.create(ApiService::class.java)
        // blockingFirst waits for the reply, so the server already holds the address before the
        // screen reloads.
        api.setCommonAddress(token, mapOf("address1" to "天府大道北段1700号", "lng1" to "104.06", "lat1" to "30.57")).blockingFirst()
        // Pausing and then resuming is what makes the list ask for addresses again; the test
        // depends on that refresh.
        controller.pause().resume()
        idleUntil { (list.adapter.getView(0, null, list).findViewById<TextView>(R.id.name)).text.toString() == "常用地址1：天府大道北段1700号" }
        // Only slot 1 was written, so slot 2 keeps its placeholder.
        assertEquals("常用地址2：请点击设置常用地址",
                list.adapter.getView(1, null, list).findViewById<TextView>(R.id.name).text.toString())
    }
}
