/*
 * Drives the charging screens and the home shell as a user would, with accounts and charges set up
 * through api() and server. The flows are scanning or typing a pile number, confirming with a gun
 * and a coupon, watching and stopping a running charge, and switching tabs and cities. Screens are
 * opened through tracked controllers, the main looper is idled or advanced for posted work, and
 * sticky EventBus events carry data between screens, so each test starts with none.
 */
package com.selnebex.dingchong.module.charge

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.TabHost
import android.widget.TextView
import cn.pedant.SweetAlert.SweetAlertDialog
import com.selnebex.dingchong.R
import com.selnebex.dingchong.SplashActivity
import com.selnebex.dingchong.app.AppConfig
import com.selnebex.dingchong.event.ChargeEvent
import com.selnebex.dingchong.event.Type
import com.selnebex.dingchong.module.charge.domain.DetailChargeData
import com.selnebex.dingchong.module.charge.ui.InputNumberActivity
import com.selnebex.dingchong.module.charge.ui.MakeChargeSureActivity
import com.selnebex.dingchong.module.charge.ui.ScanActivity
import com.selnebex.dingchong.module.home.domain.Record
import com.selnebex.dingchong.module.home.ui.CityChoiceActivity
import com.selnebex.dingchong.module.home.ui.HomeActivity
import com.selnebex.dingchong.module.home.ui.RecordActivity
import com.selnebex.dingchong.module.home.ui.SearchActivity
import com.selnebex.dingchong.testing.AppTest
import kotlinx.android.synthetic.main.layout_number_input_view.inputNumber
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The charging jobs and the home shell, driven through the real screens against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RealTabHost::class, RealTabSpec::class])
class ChargeJobsTest : AppTest() {
    /**
     * Every controller built here, so closeScreens can take each one down even when a test fails
     * midway.
     */
    private val opened = ArrayList<ActivityController<*>>()

    /**
     * EventBus.getDefault() outlives a test, so stale sticky events would feed later screens and
     * break the null checks on Record.
     */
    @Before fun clearBus() {
        EventBus.getDefault().removeAllStickyEvents()
    }

    @After fun closeScreens() {
        // Closes the newest first. runCatching absorbs controllers a test already destroyed, as
        // leavingRightAfterStopChargingOpensNothing does, and keeps one failure from skipping the
        // rest.
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
    }

    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T {
        val controller = Robolectric.buildActivity(cls, intent)
        opened += controller
        // The controller is registered before setup, so a screen that throws while starting is
        // still closed; the idle then runs whatever creation posted.
        val activity = controller.setup().get()
        idle()
        return activity
    }

    /**
     * Runs only tasks that are already due; delayed posts need pass, which moves the looper clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets [ms] of main-looper time pass (the screens' delayed posts), idling as it goes. */
    private fun pass(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Waits out the 600 ms click throttle before the next tap on the same button. */
    private fun throttle() = Thread.sleep(650)

    private fun started(from: Activity): Intent {
        // The start can follow a background answer, so this polls. nextStartedActivity then
        // consumes it, so the next call sees the following start.
        idleUntil { shadowOf(from).peekNextStartedActivity() != null }
        return shadowOf(from).nextStartedActivity
    }

    private fun newUser(yuan: Int = 0): Pair<String, String> {
        // Each call logs in a new phone number with a fixed password and tops up only when yuan is
        // positive.
        val phone = newPhone()
        val token = logIn(phone, "pass1234")
        if (yuan > 0) topUp(server, phone, token, yuan)
        return phone to token
    }

    private fun tabs(home: HomeActivity) = home.findViewById<TabHost>(android.R.id.tabhost)

    private fun centreTab(home: HomeActivity) = tabs(home).tabWidget.getChildTabViewAt(1)

    @Test fun scanShowsBalanceAndHandsTheScannedPileToConfirm() {
        newUser(50)
        val scan = open(ScanActivity::class.java)
        val price = scan.findViewById<TextView>(R.id.price)
        // The balance arrives from a request, so this polls until the label shows the 50 topped
        // up.
        idleUntil { price.text.toString() == "当前余额：￥50.0" }
        // The camera is a device: the test hands the decoded text to the screen's own delegate.
        scan.onScanQRCodeSuccess("CD0102")
        val next = started(scan)
        assertEquals(MakeChargeSureActivity::class.java.name, next.component!!.className)
        assertEquals("CD0102", next.getStringExtra("pileNum"))
        // The scan screen hands the pile's details over as a sticky event; pile CD0102 has the
        // single gun CD010201.
        val handed = EventBus.getDefault().getStickyEvent(DetailChargeData::class.java)
        assertEquals(listOf("CD010201"), handed.pileList.map { it.gunNo })
    }

    @Test fun scanOrTypedNumberWithoutLoginAsksForLogin() {
        val scan = open(ScanActivity::class.java)
        scan.onScanQRCodeSuccess("CD0102")
        idle()
        // There is no newUser call here, so scanning yields a dialog and starts no screen.
        assertTrue((ShadowDialog.getLatestDialog() as SweetAlertDialog).isShowing)
        assertNull(shadowOf(scan).peekNextStartedActivity())
        val input = open(InputNumberActivity::class.java)
        input.inputNumber.setText("CD0101")
        input.findViewById<View>(R.id.bt).performClick()
        idle()
        // ShadowDialog keeps every dialog shown during the test, so the scan's prompt plus the
        // typed number's prompt make two.
        assertEquals(2, ShadowDialog.getShownDialogs().count { it is SweetAlertDialog })
        assertNull(shadowOf(input).peekNextStartedActivity())
    }

    @Test fun typedNumberIsLookedUpAndEmptyInputRefused() {
        newUser()
        val input = open(InputNumberActivity::class.java)
        val button = input.findViewById<View>(R.id.bt)
        button.performClick()
        idle()
        assertEquals("请输入编号", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(input).peekNextStartedActivity())
        input.inputNumber.setText("CD0101")
        // Without this wait, the second tap on the same button would fall inside the 600 ms
        // throttle.
        throttle()
        button.performClick()
        val next = started(input)
        assertEquals(MakeChargeSureActivity::class.java.name, next.component!!.className)
        assertEquals("CD0101", next.getStringExtra("pileNum"))
        val handed = EventBus.getDefault().getStickyEvent(DetailChargeData::class.java)
        // Typed lookups hand the details over in the same sticky way; CD0101 has two guns.
        assertEquals(listOf("CD010101", "CD010102"), handed.pileList.map { it.gunNo })
    }

    @Test fun confirmStartsTheChargeAndHomeShowsTheChargingTab() {
        val (_, token) = newUser(50)
        // Posts the pile details as the scan or input screen would, fetched straight from the API,
        // so the confirm screen opens as if after a scan.
        EventBus.getDefault().postSticky(api().getChargeInfo(token, "CD0201").blockingFirst().data)
        val intent = Intent(RuntimeEnvironment.getApplication(), MakeChargeSureActivity::class.java).putExtra("pileNum", "CD0201")
        val sure = open(MakeChargeSureActivity::class.java, intent)
        assertTrue(shownTexts(sure.window.decorView).containsAll(listOf("CD0201", "￥0.80元/度", "慢充", "国标2015", "CD020101")))
        val button = sure.findViewById<View>(R.id.bt)
        button.performClick()
        idle()
        assertEquals("请选择充电枪", ShadowToast.getTextOfLatestToast())
        sure.findViewById<RadioButton>(R.id.gun1).performClick()
        // The coupon list, opened from the coupon row, hands over the picked coupon while this screen is stopped.
        val coupon = api().getCoupons(token).blockingFirst().data.myCoupon.single()
        // Stopping and restarting the controller plays the part of the coupon list in front, and
        // the sticky coupon is posted in between.
        opened.last().pause().stop()
        EventBus.getDefault().postSticky(coupon)
        opened.last().restart().resume()
        idle()
        assertTrue(shownTexts(sure.window.decorView).contains("￥" + coupon.rebate))
        throttle()
        button.performClick()
        // The confirm screen finishes itself once the charge starts; the API then reports a
        // running charge, and the single coupon is spent.
        idleUntil { sure.isFinishing }
        assertNotNull(api().startCharging(token).blockingFirst().data)
        assertTrue(api().getCoupons(token).blockingFirst().data.myCoupon.isEmpty())
        // The home shell takes the charge event when it comes back, then shows the charging tab.
        val home = open(HomeActivity::class.java)
        // 900 ms of looper time lets the shell's delayed posts run before the tab is checked.
        pass(900)
        assertEquals("充电", tabs(home).currentTabTag)
    }

    /** Taps the centre tab until the home shell has marked the running charge and shows the charging tab; returns its page. */
    private fun showChargingTab(home: HomeActivity): View {
        // Each round taps, runs posted work and waits out the throttle, so the next round's tap
        // counts.
        idleUntil {
            centreTab(home).performClick()
            idle()
            throttle()
            tabs(home).currentTabTag == "充电"
        }
        // The charging fragment is tagged like its tab; !! fails if the fragment or its view is
        // missing.
        return home.supportFragmentManager.findFragmentByTag("充电")!!.view!!
    }

    @Test fun chargingTabShowsTheRunningCharge() {
        val (_, token) = newUser(100)
        assertEquals(0, api().confirmCharge(token, "CD020201").blockingFirst().status)
        // Advances the server clock by 30; the duration check below expects at least 30 * 60 =
        // 1800 s from it.
        server.advanceTime(30)
        val home = open(HomeActivity::class.java)
        // The home shell's first status fetch marks the charge; the centre tab then leads to the charging tab.
        val page = showChargingTab(home)
        // Waits until the amount is no longer the 0.00 placeholder, which means a status has been
        // drawn.
        idleUntil { shownTexts(page).first() != "0.00" }
        val now = api().startCharging(token).blockingFirst().data!!
        val texts = shownTexts(page)
        // Reads the text right after a label, relying on shownTexts listing each value after its
        // label.
        fun shown(label: String) = texts[texts.indexOf(label) + 1]
        // For example, "00:31:05" folds as 0, then 31, then 31 * 60 + 5 = 1865 seconds; "mm:ss"
        // works too.
        fun seconds(clock: String) = clock.split(":").fold(0) { sum, part -> sum * 60 + part.toInt() }
        assertEquals("充电量(度)", texts[1])
        // The tolerances absorb the gap between the screen's last fetch and this one, up to 5 s on
        // the clock.
        assertEquals(now.electricDegree!!.toDouble(), texts[0].toDouble(), 0.05)
        assertEquals(now.money!!.toDouble(), shown("充电金额:").toDouble(), 0.05)
        assertEquals(now.balance!!.toDouble(), shown("当前余额:").toDouble(), 0.05)
        assertEquals(seconds(now.chargingTime!!).toDouble(), seconds(shown("充电时长:")).toDouble(), 5.0)
        assertTrue(seconds(shown("充电时长:")) >= 30 * 60)
    }

    @Test fun stopChargingOpensTheRecordOfTheFinishedOrder() {
        val (phone, token) = newUser(100)
        api().confirmCharge(token, "CD030101").blockingFirst()
        server.advanceTime(20)
        val home = open(HomeActivity::class.java)
        val page = showChargingTab(home)
        page.findViewById<View>(R.id.bt).performClick()
        // The record screen opens 1 s after the answer, on the main looper's clock.
        idleUntil {
            pass(100)
            shadowOf(home).peekNextStartedActivity() != null
        }
        assertEquals(RecordActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        val record = EventBus.getDefault().getStickyEvent(Record::class.java)
        assertEquals("CD030101", record.gunNo)
        assertTrue(record.chargeStatus != 0)
        // The record's money is what the charge took from the 100 topped up: a balance of 98.4
        // must match "1.6元".
        assertEquals(100.0 - server.balance(phone)!!, record.money!!.removeSuffix("元").toDouble(), 0.001)
        assertEquals("首页", tabs(home).currentTabTag)
        assertNull(api().startCharging(token).blockingFirst().data)
    }

    @Test fun leavingRightAfterStopChargingOpensNothing() {
        val (_, token) = newUser(100)
        api().confirmCharge(token, "CD040201").blockingFirst()
        val home = open(HomeActivity::class.java)
        showChargingTab(home).findViewById<View>(R.id.bt).performClick()
        // The home tab comes back 800 ms after the answer; the record screen would follow at 1 s.
        idleUntil {
            pass(100)
            tabs(home).currentTabTag == "首页"
        }
        // Destroying the shell in that gap and then passing 1 s must leave no Record handed over.
        opened.last().pause().stop().destroy()
        pass(1000)
        assertNull(EventBus.getDefault().getStickyEvent(Record::class.java))
    }

    @Test fun homeShellShowsTabsCityAndOpensSearchCityAndScan() {
        // commit, not apply, so the city is stored before the shell reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("city", Context.MODE_PRIVATE)
            .edit().putString("curCity", "绵阳市").commit()
        newUser()
        // Granted up front, so the centre tab is expected to go straight to ScanActivity.
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.VIBRATE)
        val home = open(HomeActivity::class.java)
        assertEquals(3, tabs(home).tabWidget.tabCount)
        assertEquals("首页", tabs(home).currentTabTag)
        val city = home.findViewById<Button>(R.id.top_left_bt)
        // The button shows the stored city without its last character.
        assertEquals("绵阳", city.text.toString())

        home.findViewById<View>(R.id.top_right_bt).performClick()
        val search = started(home)
        assertEquals(SearchActivity::class.java.name, search.component!!.className)
        assertTrue(search.getBooleanExtra("isHome", false))

        city.performClick()
        // started consumes each start, so the search, city and scan starts are checked in turn.
        assertEquals(CityChoiceActivity::class.java.name, started(home).component!!.className)

        centreTab(home).performClick()
        assertEquals(ScanActivity::class.java.name, started(home).component!!.className)
    }

    @Test fun cityChoiceAndLocatedCityPromptUpdateTheCityButton() {
        // Built by hand to keep the controller for the stop and restart below, and registered for
        // teardown.
        val controller = Robolectric.buildActivity(HomeActivity::class.java).also { opened += it }
        val home = controller.setup().get()
        val city = home.findViewById<Button>(R.id.top_left_bt)
        // Robolectric gives each test fresh preferences, so with nothing stored the button shows
        // its default city.
        assertEquals("成都", city.text.toString())
        // The city list sets the address and posts CITY_CHOICE while the home shell is stopped.
        controller.pause().stop()
        AppConfig.currentAddress = "德阳市"
        EventBus.getDefault().post(ChargeEvent().apply { type = Type.CITY_CHOICE })
        controller.restart().resume()
        idle()
        assertEquals("德阳", city.text.toString())
        assertEquals("德阳市", home.getSharedPreferences("city", Context.MODE_PRIVATE).getString("curCity", null))

        // The device is in another opened city; the next location round names it, then home/isOpened and the prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The location is stamped with the current time.
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.4677; longitude = 104.6796; time = System.currentTimeMillis() }
        shadowOf(home.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        // The app's own LocationManager, fully qualified to set it apart from the framework class
        // imported above, starts its location round.
        com.selnebex.dingchong.service.location.LocationManager.getInstance().start(home)
        idleUntil { (ShadowDialog.getLatestDialog() as? SweetAlertDialog)?.isShowing == true }
        val prompt = ShadowDialog.getLatestDialog() as SweetAlertDialog
        // Confirming the prompt must switch the shell to the located city and save it.
        prompt.findViewById<View>(cn.pedant.SweetAlert.R.id.confirm_button).performClick()
        idle()
        assertEquals("绵阳", city.text.toString())
        assertEquals("绵阳市", home.getSharedPreferences("city", Context.MODE_PRIVATE).getString("curCity", null))
    }

    @Test fun splashOpensTheHomeShell() {
        val splash = open(SplashActivity::class.java)
        // open has already idled, so by now the splash has started the home shell and finished
        // itself.
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }
}
