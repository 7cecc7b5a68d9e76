package com.selnebex.dingchong.module.user.wallet

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.GridView
import android.widget.ListView
import android.widget.TextView
import com.selnebex.dingchong.R
import com.selnebex.dingchong.api.ApiService
import com.selnebex.dingchong.module.user.domain.Coupon
import com.selnebex.dingchong.module.user.domain.User
import com.selnebex.dingchong.module.user.ui.CouponActivity
import com.selnebex.dingchong.module.user.ui.InvoiceRecordActivity
import com.selnebex.dingchong.module.user.ui.MakeInvoiceActivity
import com.selnebex.dingchong.module.user.ui.PayResultActivity
import com.selnebex.dingchong.module.user.ui.ReceiptActivity
import com.selnebex.dingchong.module.user.ui.TopUpActivity
import com.selnebex.dingchong.module.user.ui.WalletActivity
import com.selnebex.dingchong.module.user.ui.WalletDetailActivity
import com.selnebex.dingchong.module.user.ui.fragments.CouponListFragment
import com.selnebex.dingchong.module.user.ui.fragments.WalletRecordListFragment
import com.selnebex.dingchong.session.UserSession
import com.selnebex.dingchong.testing.AppTest
import com.zennoren.proa.application.utils.ToastUtil
import com.zennoren.proa.usecase.network.RetrofitClient
import kotlinx.android.synthetic.main.pull_refresh_frame.refreshListView
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WalletScreensTest : AppTest() {
    private lateinit var phone: String
    private lateinit var token: String

    @Before
    fun logIn() {
        ToastUtil.toast = null
        phone = newPhone()
        token = logIn(phone)
    }

    @After
    fun dropStickyEvents() {
        EventBus.getDefault().removeAllStickyEvents()
    }

    private fun api(): ApiService = RetrofitClient.getInstance()!!.create(ApiService::class.java)

    /** A recharge of [yuan] that the payment provider has confirmed. */
    private fun paidRecharge(yuan: Int) {
        api().createAlipayRecharge(token, yuan, "${yuan}元充值订单", "${yuan}元充值", 0).blockingFirst()
        server.unpaidOrders(phone).forEach { server.markPaid(it) }
    }

    /** Charges at the 120 kW pile until at least [yuan] has been paid for charging (the invoiceable amount). */
    private fun chargedFor(yuan: Double) {
        paidRecharge(800)
        while (api().getInvoiceMoney(token).blockingFirst().data.maxMoney < yuan) {
            assertEquals(0, api().confirmCharge(token, "CD030101").blockingFirst().status)
            server.advanceTime(30)
            api().endCharging(token).blockingFirst()
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Taps a button whose clicks are throttled to one per [windowMillis]. */
    private fun tap(view: View, windowMillis: Long = 600) {
        Thread.sleep(windowMillis + 50)
        view.performClick()
        idle()
    }

    private fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    private fun text(screen: Activity, id: Int) = text(screen.window.decorView, id)

    private fun type(screen: Activity, id: Int, value: String) = screen.findViewById<EditText>(id).setText(value)

    @Test
    fun walletShowsTheServerBalance() {
        paidRecharge(50)
        val wallet = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        idleUntil { text(wallet, R.id.balance) == "50.0" }
    }

    @Test
    fun walletDetailListsTheRechargeOnceAfterAPullUp() {
        paidRecharge(100)
        val detail = Robolectric.buildActivity(WalletDetailActivity::class.java).setup().get()
        val fragment = detail.supportFragmentManager.findFragmentByTag("walletRecords") as WalletRecordListFragment
        val list = fragment.refreshListView.refreshableView
        idleUntil { list.adapter.count == 1 }
        val row = list.adapter.getView(0, null, list)
        assertEquals("100.0", text(row, R.id.price))
        assertEquals("充值方式：支付宝支付", text(row, R.id.num))

        fragment.onPullUpToRefresh(fragment.refreshListView)
        Thread.sleep(500)
        idle()
        assertEquals(1, list.adapter.count)
    }

    @Test
    fun topUpEndsUnpaidByAlipayAndByWeChat() {
        val topUp = Robolectric.buildActivity(TopUpActivity::class.java).setup().get()
        val grid = topUp.findViewById<GridView>(R.id.grid)
        val payTypes = topUp.findViewById<ListView>(R.id.list)
        idleUntil { grid.childCount == 4 && payTypes.childCount == 2 }
        assertEquals("50元", text(grid.getChildAt(0), R.id.price))
        val pay = topUp.findViewById<Button>(R.id.bt)

        tap(pay, 1400)
        assertEquals("请选择充值金额", toast())
        grid.getChildAt(0).findViewById<TextView>(R.id.price).performClick()
        idle()
        tap(pay, 1400)
        assertEquals("请选择支付方式", toast())

        assertEquals("支付宝", text(payTypes.getChildAt(0), R.id.type_name))
        payTypes.getChildAt(0).findViewById<CheckBox>(R.id.checkbox).performClick()
        idle()
        tap(pay, 1400)
        val started = shadowOf(topUp)
        idleUntil { started.peekNextStartedActivity() != null }
        val result = started.nextStartedActivity
        assertEquals(PayResultActivity::class.java.name, result.component!!.className)
        assertEquals(1, server.unpaidOrders(phone).size)
        assertEquals(0.0, server.balance(phone)!!, 0.0)

        val shown = Robolectric.buildActivity(PayResultActivity::class.java, result).setup().get()
        assertTrue(findText(shown.window.decorView, "充值失败"))

        // WeChat: the order is placed, the real SDK finds no WeChat app, and nothing is paid.
        payTypes.getChildAt(1).findViewById<CheckBox>(R.id.checkbox).performClick()
        idle()
        tap(pay, 1400)
        idleUntil { server.unpaidOrders(phone).size == 2 }
        assertEquals(0.0, server.balance(phone)!!, 0.0)
        assertEquals(null, started.nextStartedActivity)
    }

    @Test
    fun pickedCouponIsHandedOnAsAStickyEvent() {
        val intent = Intent(RuntimeEnvironment.getApplication(), CouponActivity::class.java).putExtra("choice", true)
        val coupons = Robolectric.buildActivity(CouponActivity::class.java, intent).setup().get()
        val fragment = coupons.supportFragmentManager.findFragmentByTag("coupons") as CouponListFragment
        val list = fragment.refreshListView.refreshableView
        idleUntil { list.childCount == 1 }
        assertEquals("5", text(list.getChildAt(0), R.id.price))

        list.getChildAt(0).performClick()
        idle()
        assertTrue(coupons.isFinishing)
        assertEquals("5", EventBus.getDefault().getStickyEvent(Coupon::class.java).rebate)
    }

    @Test
    fun invoiceIsMadeFromTheChargedAmount() {
        chargedFor(600.0)
        val make = Robolectric.buildActivity(MakeInvoiceActivity::class.java).setup().get()
        idleUntil { text(make, R.id.maxInvoice) != "您当前可开0元" }
        val next = make.findViewById<Button>(R.id.bt)
        type(make, R.id.invoice_price_edit, "600")
        type(make, R.id.invoice_taxNum_edit, "91510100MA61234567")
        type(make, R.id.invoice_name_edit, "示例公司")
        make.findViewById<CheckBox>(R.id.company_check).performClick()
        idle()
        tap(next)
        val receiptIntent = shadowOf(make).nextStartedActivity
        assertEquals(ReceiptActivity::class.java.name, receiptIntent.component!!.className)

        // the receipt screen is turned (recreated) before it is filled in
        val receipt = Robolectric.buildActivity(ReceiptActivity::class.java, receiptIntent).setup().recreate().get()
        type(receipt, R.id.name_edit, "张三")
        type(receipt, R.id.phone_edit, "13800000000")
        idleUntil { pickArea(receipt) }
        // a tap on the address field reaches the field, not the 确定 button below the form
        val address = receipt.findViewById<EditText>(R.id.address_edit)
        val at = IntArray(2).also { address.getLocationInWindow(it) }
        val x = at[0] + address.width / 2f
        val y = at[1] + address.height / 2f
        val t = SystemClock.uptimeMillis()
        receipt.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        receipt.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
        assertTrue(address.isFocused)
        type(receipt, R.id.address_edit, "天府大道1号")
        tap(receipt.findViewById(R.id.bt))
        idleUntil { receipt.isFinishing }
        assertEquals("发票申请已提交", toast())
        assertTrue(make.isFinishing)

        val records = Robolectric.buildActivity(InvoiceRecordActivity::class.java).setup().get()
        val list = records.findViewById<ViewGroup>(R.id.list)
        idleUntil { findText(list, "￥600.00") }
        assertTrue(findText(list, "发票类型：公司"))
        assertTrue(findText(list, "四川省成都市锦江区天府大道1号"))
    }

    /** Opens the area picker once its data is parsed and confirms its first choices. */
    private fun pickArea(receipt: ReceiptActivity): Boolean {
        val area = receipt.findViewById<View>(R.id.areaArea)
        area.performClick()
        idle()
        val picker: Dialog? = ShadowDialog.getLatestDialog()
        if (picker == null || !picker.isShowing) return false
        clickText(picker.window!!.decorView, "确定")
        idle()
        return text(receipt, R.id.area_edit).isNotEmpty()
    }

    @Test
    fun invoiceRefusesAmountsOutsideTheLimitsAndEmptyFields() {
        val make = Robolectric.buildActivity(MakeInvoiceActivity::class.java).setup().get()
        idleUntil { text(make, R.id.maxInvoice) == "您当前可开0.0元" }
        val next = make.findViewById<Button>(R.id.bt)
        tap(next)
        assertEquals("请输入开票金额", toast())
        type(make, R.id.invoice_price_edit, ".")
        tap(next)
        assertEquals("请输入大于500的开票金额", toast())
        type(make, R.id.invoice_price_edit, "")
        tap(next)
        assertEquals("请输入开票金额", toast())
        type(make, R.id.invoice_price_edit, "499")
        tap(next)
        assertEquals("请输入大于500的开票金额", toast())
        type(make, R.id.invoice_price_edit, "600")
        tap(next)
        assertEquals("您输入的金额已经大于当前可开票金额，请重新输入", toast())
        assertEquals(null, shadowOf(make).nextStartedActivity)
    }

    @Test
    fun receiptRefusesEmptyFields() {
        chargedFor(500.0)
        val make = Robolectric.buildActivity(MakeInvoiceActivity::class.java).setup().get()
        idleUntil { text(make, R.id.maxInvoice) != "您当前可开0元" }
        type(make, R.id.invoice_price_edit, "500")
        val next = make.findViewById<Button>(R.id.bt)
        tap(next)
        assertEquals("请输入纳税人识别号", toast())
        type(make, R.id.invoice_taxNum_edit, "91510100MA61234567")
        tap(next)
        assertEquals("请输入发票抬头", toast())
        type(make, R.id.invoice_name_edit, "张三")
        tap(next)

        val receipt = Robolectric.buildActivity(ReceiptActivity::class.java, shadowOf(make).nextStartedActivity).setup().get()
        val ok = receipt.findViewById<Button>(R.id.bt)
        tap(ok)
        assertEquals("请输入收件人姓名", toast())
        type(receipt, R.id.name_edit, "张三")
        tap(ok)
        assertEquals("请输入联系人电话号码", toast())
        type(receipt, R.id.phone_edit, "13800000000")
        tap(ok)
        assertEquals("请选择联系人所在区域", toast())
        idleUntil { pickArea(receipt) }
        tap(ok)
        assertEquals("请输入详细地址", toast())
        assertEquals(0, api().getInvoiceRecords(token).blockingFirst().data.size)
    }

    private fun findText(root: View, wanted: String): Boolean = when {
        root is TextView && root.text.toString() == wanted -> true
        root is ViewGroup -> (0 until root.childCount).any { findText(root.getChildAt(it), wanted) }
        else -> false
    }

    private fun clickText(root: View, wanted: String): Boolean = when {
        root is TextView && root.text.toString() == wanted -> root.performClick().let { true }
        root is ViewGroup -> (0 until root.childCount).any { clickText(root.getChildAt(it), wanted) }
        else -> false
    }
}
