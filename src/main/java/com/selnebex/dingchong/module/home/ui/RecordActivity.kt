/*
 * Shows the details of one charging record that another screen hands over as a sticky EventBus
 * event. onCreate resets the app's activity stack to this screen and runs Dagger injection. It
 * then takes the sticky Record, removes it so it is consumed once, and passes it to bindRecord.
 * bindRecord finds the views that RecordActivityLayout builds by their ids and writes each field
 * into them. It shows a button leading to ChargingActivity only while charging is still in
 * progress.
 */
package com.selnebex.dingchong.module.home.ui

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.selnebex.dingchong.R
import com.selnebex.dingchong.app.DingChongApp
import com.selnebex.dingchong.base.AppAnkoBackActivity
import com.selnebex.dingchong.module.home.DaggerHomeComponent
import com.selnebex.dingchong.module.home.HomeContract
import com.selnebex.dingchong.module.home.HomePresenter
import com.selnebex.dingchong.module.home.HomeViewWrapper
import com.selnebex.dingchong.module.home.domain.EnergyAndLogistericDetail
import com.selnebex.dingchong.module.home.domain.Home
import com.selnebex.dingchong.module.home.domain.Record
import com.selnebex.dingchong.module.home.domain.Station
import com.selnebex.dingchong.module.home.domain.usecase.LoadEnergyLogisticsCase
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk25.coroutines.onClick

class RecordActivity : AppAnkoBackActivity(), HomeContract.HomeActivityView {
    override fun showEnergyLogisticsData(energyAndLogistericData: LoadEnergyLogisticsCase.EnergyAndLogistericData) {
        TODO("not implemented")
    }

    private var presenter: HomeContract.Presenter? = null

    override fun setPresenter(presenter: HomeContract.Presenter) {
        this.presenter = presenter
    }

    /**
     * Filled by the inject(this) call in onCreate; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var homePresenter: HomePresenter

    /**
     * The returned layout defines every id that bindRecord looks up, so the two must stay in step.
     */
    override fun getUIComponent(): AnkoComponent<Activity> {
        return RecordActivityLayout()
    }

    override fun getTopTitle(): String = "记录详情"


    /**
     * Holds the record taken from the sticky event, or null when none was posted; onDestroy clears
     * it.
     */
    private var stickyRecord: Record? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = this.application as DingChongApp
        // The stack is cleared first and this activity is added afterwards, so this screen stays
        // registered rather than being removed by the clear.
        app.clearActivityStack()
        app.addActivityToStack(this)
        // This must run before anything reads the lateinit homePresenter.
        DaggerHomeComponent.builder().homeRepositoryComponent(app.homeRepositoryComponent)
                .schedulerProviderComponent(app.schedulerProviderComponent)
                .homeViewWrapper(HomeViewWrapper(this)).build().inject(this)

        // the record to show is handed over as a sticky event
        stickyRecord = EventBus.getDefault().getStickyEvent(Record::class.java)
        // When no Record sticky event exists, getStickyEvent returns null. Nothing is bound, and
        // the views keep the empty text the layout gives them.
        stickyRecord?.let {
            // Removing the event makes it one-shot, so a later RecordActivity will not pick up
            // this same record again.
            EventBus.getDefault().removeStickyEvent(it)
            bindRecord(it)
        }
    }

    private fun bindRecord(record: Record) {
        val button = findViewById<Button>(R.id.detailBt)
        button.onClick {
            startActivity<ChargingActivity>()
        }

        // Only chargeStatus 0 counts as in progress. Any other value, for example 1 or 2, takes
        // the ended branch, which hides the button and shows the coins icon.
        val formatStr = when (record.chargeStatus) {
            0 -> {
                button.visibility = View.VISIBLE
                // The zeros mean no left, right or bottom drawable, so the icon is drawn above the
                // status text.
                findViewById<TextView>(R.id.status_top).setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_shandian, 0, 0)
                "充电进行中"
            }
            else -> {
                button.visibility = View.GONE
                findViewById<TextView>(R.id.status_top).setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.coins, 0, 0)
                "充电结束"
            }
        }
        findViewById<TextView>(R.id.status_top).text = formatStr

        // This id comes from the com.zennoren.proa R class, the same one the layout gives the station
        // name view.
        findViewById<TextView>(com.zennoren.proa.R.id.title).text = record.stationName
        val chargeNum = findViewById<TextView>(R.id.chargeNum)
        // A null gunNo leaves only the label, because the elvis operator supplies an empty string.
        chargeNum.text = "电桩编号: ${record.gunNo ?: ""}"
        findViewById<TextView>(R.id.type).text = "充电接口: ${record.interfaceType}"
        val startTime = findViewById<TextView>(R.id.startTime)
        startTime.text = "开始时间: ${record.startTime ?: ""}"
        val endTime = findViewById<TextView>(R.id.endTime)
        // TextUtils.isEmpty is true for both null and "", so either one hides the end time row
        // with GONE and skips setting its text.
        if (!TextUtils.isEmpty(record.endTime)) {
            endTime.visibility = View.VISIBLE
            endTime.text = "结束时间: ${record.endTime ?: ""}"
        } else {
            endTime.visibility = View.GONE
        }
        // A null price shows the fallback "0元"; the coupon and money lines below use the same
        // fallback.
        findViewById<TextView>(R.id.prePrice).text = record.price ?: "0元"
        findViewById<TextView>(R.id.degree).text = "${record.electricDegree}"
        findViewById<TextView>(R.id.rebate_level).text = "${record.vipDiscount}"
        findViewById<TextView>(R.id.coupon).text = "${record.coupon ?: "0元"}"
        findViewById<TextView>(R.id.total_price).text = record.money ?: "0元"
    }

    override fun showError(operate: HomeContract.View.Operate, message: String?) {
    }

    override fun showResult(operate: HomeContract.View.Operate, message: String?) {
    }

    override fun showStations(charges: MutableList<Station>) {
        TODO("not implemented")
    }

    override fun showHome(home: Home?) {
        TODO("not implemented")
    }

    override fun showEnergyAndLogistics(energyAndLogisteric: EnergyAndLogistericDetail) {
        TODO("not implemented")
    }

    override fun showRecords(records: MutableList<Record>) {
        TODO("not implemented")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the reference so the record is not held after the screen is destroyed.
        stickyRecord = null
    }
}
