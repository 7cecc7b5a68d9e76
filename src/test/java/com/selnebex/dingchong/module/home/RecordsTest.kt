/*
 * Robolectric tests for the charge records list and its detail screen. Each charge is set up
 * entirely on the server in a fixed order: a recharge, marking it paid, starting the charge at a
 * gun and moving the server clock forward. The list row hands the Record over as a sticky EventBus
 * event, and the test rebuilds the detail screen from the started intent. A finished charge and a
 * running charge show different statuses and buttons.
 */
package com.selnebex.dingchong.module.home

import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.selnebex.dingchong.R
import com.selnebex.dingchong.module.home.domain.Record
import com.selnebex.dingchong.module.home.ui.ChargingActivity
import com.selnebex.dingchong.module.home.ui.RecordActivity
import com.selnebex.dingchong.module.home.ui.RecordsActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecordsTest : HomeTest() {

    /** Tops the wallet up (the test marks the recharge paid) and starts charging at [gunNo]. */
    private fun startCharging(token: String, gunNo: String) {
        // This creates one unpaid recharge of 50 for the logged-in phone.
        post("home/addMoney", "token" to token, "payWay" to "0", "money" to "50")
        // single() requires exactly one unpaid order. That holds because logIn registered a new
        // phone for this test.
        server.markPaid(server.unpaidOrders(phone).single())
        // The start reply must contain "status":0, or the test stops here.
        assertTrue(post("scan/confirmCharge", "token" to token, "gunNo" to gunNo).contains("\"status\":0"))
        // Moving the server clock forward by 30 gives the charge some run time before the records
        // are read.
        server.advanceTime(30)
    }

    private fun openRecord(records: RecordsActivity): RecordActivity {
        val list = records.findViewById<ListView>(R.id.list)
        idleUntil { list.adapter.count == 1 }
        click(list.adapter.getView(0, null, list))
        // The Record is handed over before RecordActivity is built, and the detail screen reads it
        // from the event.
        assertTrue(EventBus.getDefault().getStickyEvent(Record::class.java) != null)
        return Robolectric.buildActivity(RecordActivity::class.java, started(records)).setup().get()
    }

    @Test
    fun aFinishedChargeIsListedWithItsDetail() {
        val token = logIn()
        startCharging(token, "DY050101")
        // The charge is ended before the list opens, so its record is a finished one.
        post("scan/endCharge", "token" to token)
        val records = open<RecordsActivity>()
        val record = openRecord(records)
        assertTrue(texts(records.findViewById(R.id.list)).contains("已完成"))
        assertEquals("充电结束", record.findViewById<TextView>(R.id.status_top).text.toString())
        assertEquals("电桩编号: DY050101", record.findViewById<TextView>(R.id.chargeNum).text.toString())
        // A finished record hides detailBt. A running record shows it, and it leads to
        // ChargingActivity.
        assertEquals(View.GONE, record.findViewById<View>(R.id.detailBt).visibility)
        // The end time itself changes from run to run, so only its label prefix is checked.
        assertTrue(record.findViewById<TextView>(R.id.endTime).text.startsWith("结束时间: "))
    }

    @Test
    fun aRunningChargeLeadsToTheChargingScreen() {
        startCharging(logIn(), "DY050102")
        val record = openRecord(open<RecordsActivity>())
        assertEquals("充电进行中", record.findViewById<TextView>(R.id.status_top).text.toString())
        click(record.findViewById(R.id.detailBt))
        assertEquals(ChargingActivity::class.java.name, started(record)!!.component!!.className)
    }

    @Test
    fun noChargesLeaveTheListEmpty() {
        logIn()
        val records = open<RecordsActivity>()
        // idleUntil cannot wait for nothing to arrive, so a fixed sleep followed by idle lets the
        // empty reply land first.
        Thread.sleep(1000)
        idle()
        assertEquals(0, records.findViewById<ListView>(R.id.list).adapter.count)
    }
}
