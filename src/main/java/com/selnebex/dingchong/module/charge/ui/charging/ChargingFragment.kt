/*
 * Shows the live figures of a charging session and lets the user end it. The layout built in
 * getUIComponent keeps its value TextViews in nullable fields. Those fields are filled by
 * showChargingData, either from the startCharging reply that loadChargingStatus requests on every
 * resume, or from a CHARGE ChargeEvent arriving in onEvent. onActivityCreated finds the button
 * inside the included card and wires it to endCharging. On success it posts a MAKE_CHARGE event,
 * then either finishes a ChargingActivity host or, a second later, posts the returned record
 * sticky and opens RecordActivity. onActivityCreated relies on createView having already set
 * chargingCard; otherwise the button!! cast throws.
 */
package com.selnebex.dingchong.module.charge.ui.charging

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v7.widget.CardView
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.cengalabs.flatui.views.FlatButton
import com.jakewharton.rxbinding2.view.RxView
import com.trello.rxlifecycle2.android.FragmentEvent
import com.zennoren.proa.application.event.Event
import com.zennoren.proa.application.fragment.anko.AnkoProaFragment
import com.zennoren.proa.usecase.network.RetrofitClient
import com.zennoren.proa.usecase.rx.RxUtils
import com.selnebex.dingchong.R
import com.selnebex.dingchong.api.ApiService
import com.selnebex.dingchong.app.DingChongApp
import com.selnebex.dingchong.event.ChargeEvent
import com.selnebex.dingchong.event.Type
import com.selnebex.dingchong.module.charge.domain.ChargingData
import com.selnebex.dingchong.module.charge.domain.ChargingResponse
import com.selnebex.dingchong.module.home.domain.RecordResponse
import com.selnebex.dingchong.module.home.ui.ChargingActivity
import com.selnebex.dingchong.module.home.ui.RecordActivity
import com.selnebex.dingchong.net.ApiSubscriber
import com.selnebex.dingchong.session.UserSession

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class ChargingFragment : AnkoProaFragment() {
    /**
     * getInstance() is forced non-null with !!, so a null client fails when the fragment is
     * constructed. The builder is also told not to retry on connection failure.
     */
    private val api = RetrofitClient.getInstance()!!
            .setRetryOnConnectionFailure(false)
            .create(ApiService::class.java)
    /**
     * Assigned by the include call in createView and read only in onActivityCreated, where the
     * FlatButton with id bt is looked up inside it.
     */
    private var chargingCard: CardView? = null
    /**
     * These seven value views stay null until createView assigns them. showChargingData writes
     * through safe calls, so data that arrives before the layout exists is dropped without error.
     */
    private var electricDegreeView: TextView? = null
    private var ampereView: TextView? = null
    private var voltageView: TextView? = null
    private var percentageView: TextView? = null
    private var moneyView: TextView? = null
    private var chargingTimeView: TextView? = null
    private var balanceView: TextView? = null

    /**
     * Each value view starts with placeholder text ("0.00", "0.00%" or "00:00:00") that remains
     * until the first showChargingData call replaces it.
     */
    override fun getUIComponent(): AnkoComponent<Fragment> {
        return object : AnkoComponent<Fragment> {
            override fun createView(ui: AnkoContext<Fragment>): View {
                return with(ui) {
                    verticalLayout {
                        gravity = Gravity.CENTER_HORIZONTAL
                        linearLayout {
                            orientation = LinearLayout.VERTICAL
                            gravity = Gravity.CENTER
                            backgroundResource = R.mipmap.diandian_bg
                            // The only large bold figure, centred over its unit label on the
                            // background image.
                            electricDegreeView = textView("0.00") {
                                textSize = 32f
                                textColor = Color.WHITE
                                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                            }.lparams {
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                            textView() {
                                textColor = Color.WHITE
                                textSize = 20f
                                text = "充电量(度)"
                            }.lparams {
                                gravity = Gravity.CENTER_HORIZONTAL
                            }

                        }.lparams {
                            height = wrapContent
                            width = wrapContent
                            topMargin = dip(40)
                        }
                        linearLayout {
                            orientation = LinearLayout.VERTICAL
                            gravity = Gravity.CENTER_HORIZONTAL
                            // This row holds current and voltage and is built GONE. ampereView and
                            // voltageView are still updated by showChargingData, but nothing here
                            // makes the row visible.
                            linearLayout() {
                                orientation = LinearLayout.HORIZONTAL
                                visibility = View.GONE
                                linearLayout {
                                    orientation = LinearLayout.HORIZONTAL
                                    textView {
                                        textColor = Color.WHITE
                                        text = "电流(安):"
                                        compoundDrawablePadding = dip(5)
                                        setCompoundDrawablesWithIntrinsicBounds(R.mipmap.dian_lan_1, 0, 0, 0)
                                    }
                                    ampereView = textView {
                                        textColor = Color.WHITE
                                        text = "0.00"
                                    }.lparams() {
                                        leftMargin = dip(5)
                                    }
                                }.lparams {
                                    // Width 0 with weight 1 on both halves splits each row evenly,
                                    // so the label/value pairs on the left and right form two
                                    // equal columns.
                                    width = 0
                                    height = wrapContent
                                    weight = 1f
                                }
                                linearLayout {
                                    padding = dip(15)
                                    orientation = LinearLayout.HORIZONTAL
                                    textView {
                                        textColor = Color.WHITE
                                        text = "电压(伏):"
                                        compoundDrawablePadding = dip(5)
                                        setCompoundDrawablesWithIntrinsicBounds(R.mipmap.dian_lan_1, 0, 0, 0)
                                    }
                                    voltageView = textView {
                                        textColor = Color.WHITE
                                        text = "0.00"
                                    }.lparams() {
                                        leftMargin = dip(5)
                                    }
                                }.lparams {
                                    width = 0
                                    height = wrapContent
                                    weight = 1f
                                }

                            }.lparams {
                                height = wrapContent
                                width = matchParent
                                leftMargin = dip(15)
                                rightMargin = dip(15)
                            }
                            // Second row, charging progress and amount charged. Like the third
                            // row, it is visible and spaced 10dp below the row above.
                            linearLayout() {
                                orientation = LinearLayout.HORIZONTAL
                                linearLayout {
                                    orientation = LinearLayout.HORIZONTAL
                                    textView {
                                        textColor = Color.WHITE
                                        text = "充电进程:"
                                        compoundDrawablePadding = dip(5)
                                        setCompoundDrawablesWithIntrinsicBounds(R.mipmap.dian_lan_1, 0, 0, 0)
                                    }
                                    percentageView = textView {
                                        textColor = Color.WHITE
                                        text = "0.00%"
                                    }.lparams() {
                                        leftMargin = dip(5)
                                    }
                                }.lparams {
                                    width = 0
                                    height = wrapContent
                                    weight = 1f
                                }
                                linearLayout {
                                    padding = dip(15)
                                    orientation = LinearLayout.HORIZONTAL
                                    textView {
                                        textColor = Color.WHITE
                                        text = "充电金额:"
                                        compoundDrawablePadding = dip(5)
                                        setCompoundDrawablesWithIntrinsicBounds(R.mipmap.dian_lan_1, 0, 0, 0)
                                    }
                                    moneyView = textView {
                                        textColor = Color.WHITE
                                        text = "0.00"
                                    }.lparams() {
                                        leftMargin = dip(5)
                                    }
                                }.lparams {
                                    width = 0
                                    height = wrapContent
                                    weight = 1f
                                }

                            }.lparams {
                                height = wrapContent
                                width = matchParent
                                topMargin = dip(10)
                                leftMargin = dip(15)
                                rightMargin = dip(15)
                            }
                            // Third row, elapsed charging time and the current balance;
                            // chargingTimeView starts as "00:00:00".
                            linearLayout() {
                                orientation = LinearLayout.HORIZONTAL
                                linearLayout {
                                    orientation = LinearLayout.HORIZONTAL
                                    textView {
                                        textColor = Color.WHITE
                                        text = "充电时长:"
                                        compoundDrawablePadding = dip(5)
                                        setCompoundDrawablesWithIntrinsicBounds(R.mipmap.dian_lan_1, 0, 0, 0)
                                    }
                                    chargingTimeView = textView {
                                        textColor = Color.WHITE
                                        text = "00:00:00"
                                    }.lparams() {
                                        leftMargin = dip(5)
                                    }
                                }.lparams {
                                    width = 0
                                    height = wrapContent
                                    weight = 1f
                                }
                                linearLayout {
                                    orientation = LinearLayout.HORIZONTAL
                                    padding = dip(15)
                                    textView {
                                        textColor = Color.WHITE
                                        text = "当前余额:"
                                        compoundDrawablePadding = dip(5)
                                        setCompoundDrawablesWithIntrinsicBounds(R.mipmap.dian_lan_1, 0, 0, 0)
                                    }
                                    balanceView = textView {
                                        textColor = Color.WHITE
                                        text = "0.00"
                                    }.lparams() {
                                        leftMargin = dip(5)
                                    }
                                }.lparams {
                                    width = 0
                                    height = wrapContent
                                    weight = 1f
                                }

                            }.lparams {
                                height = wrapContent
                                width = matchParent
                                topMargin = dip(10)
                                leftMargin = dip(15)
                                rightMargin = dip(15)
                            }

                        }.lparams {
                            height = wrapContent
                            width = matchParent
                            topMargin = dip(40)
                        }
                        // The card holds the themed button from R.layout.theme_bt
                        chargingCard = include<CardView>(R.layout.theme_bt) {
                        }.lparams() {
                            height = wrapContent
                            width = matchParent
                            topMargin = dip(40)
                            leftMargin = dip(15)
                            rightMargin = dip(15)
                        }
                        // Static notice under the button; nothing in this class changes it.
                        textView {
                            text = "结束充电超时未拔枪，将产生额外费用"
                            textSize = 12f
                            textColor = Color.parseColor("#CF3E5D")
                            gravity = Gravity.CENTER
                        }.lparams() {
                            height = wrapContent
                            width = matchParent
                            topMargin = dip(10)
                        }
                    }
                }
            }
        }
    }

    /**
     * Left empty because every view reference is captured by assignment inside createView.
     */
    override fun initView(view: View?) {
    }

    @SuppressLint("MissingSuperCall")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If chargingCard is null, or the layout has no view with id bt, button is null and the !!
        // on the next statement throws.
        val button = chargingCard?.find<FlatButton>(R.id.bt)
        button?.text = "结 束 充 电"
        button?.textColor = Color.parseColor("#F4000A")
        // throttleFirst lets one click through and then drops clicks for 600 ms. Taps at 0, 300
        // and 700 ms therefore reach the consumer twice, at 0 and 700.
        RxView.clicks(button!!).throttleFirst(600, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<Any> {
            override fun accept(t: Any?) {
                // The request runs only when checkLoginOrPrompt returns true. context!! throws if
                // the fragment is no longer attached when the click arrives.
                if (UserSession.checkLoginOrPrompt(context!!)) {
                    val user = UserSession.findLoggedInUser()
                    if (user != null) {
                        // user.token!! throws when the logged-in user has no token. Unlike the
                        // status request, this subscription is not bound to a FragmentEvent.
                        RxUtils.subscribeIoMain(api.endCharging(user.token!!), object : ApiSubscriber<RecordResponse>(true) {
                            override fun onSuccess(msg: String?, response: RecordResponse) {
                                // The MAKE_CHARGE event is posted before either branch, so
                                // listeners hear about the end of charging even when the host
                                // activity is about to finish.
                                postMakeChargeEvent()
                                // When hosted by ChargingActivity, the host finishes and the app's
                                // activity stack is cleared. No record is posted and
                                // RecordActivity is not opened in this branch.
                                // DingChongApp.instance!! throws if the instance is null.
                                if (context is ChargingActivity) {
                                    (context as ChargingActivity).finish()
                                    DingChongApp.instance!!.finishActivityStack()
                                } else {
                                    // Hand the record over and open the record screen after a short delay,
                                    // unless the fragment has left its activity by then
                                    Handler().postDelayed(object : Runnable {
                                        // The delayed task can outlive the fragment, so it returns
                                        // early once activity is null. Neither the sticky record
                                        // nor the new screen is produced then.
                                        override fun run() {
                                            if (activity == null) return
                                            // A sticky post stays in EventBus after delivery, so a
                                            // subscriber that registers after RecordActivity
                                            // starts can still receive the record.
                                            EventBus.getDefault().postSticky(response.data)
                                            startActivity<RecordActivity>()
                                        }
                                    }, 1000)
                                }
                            }

                            // Errors are swallowed here; any user feedback comes only from
                            // whatever ApiSubscriber does itself.
                            override fun onFailure(message: String?) {

                            }
                        })
                    }
                }
            }
        })
    }

    @SuppressLint("MissingSuperCall")
    override fun onResume() {
        // Every resume issues a fresh status request, which is released again at PAUSE. The
        // figures are therefore re-read each time the screen returns to the foreground.
        super.onResume()
        loadChargingStatus()
    }

    /**
     * Does nothing when no user is logged in. A reply whose data is null is treated as "no session
     * in progress" and answered with the same MAKE_CHARGE event that ending a charge sends.
     */
    private fun loadChargingStatus() {
        val user = UserSession.findLoggedInUser()
        if (user != null) {
            // This request is tied to the fragment lifecycle through FragmentEvent.PAUSE. Unlike
            // endCharging, it passes false to ApiSubscriber.
            RxUtils.subscribeWithFragmentEvent(this, FragmentEvent.PAUSE, api.startCharging(user.token!!), object : ApiSubscriber<ChargingResponse>(false) {
                override fun onSuccess(msg: String?, response: ChargingResponse) {
                    if (response.data != null) {
                        showChargingData(response.data)
                    } else {
                        postMakeChargeEvent()
                    }
                }

                // A failed status request leaves the previously shown values, or the placeholders,
                // in place.
                override fun onFailure(message: String?) {
                }
            })
        }
    }

    /**
     * Null fields are written as empty text rather than keeping the old value. For example, money
     * "12.50" with a null balance shows "12.50" and clears the balance view.
     */
    private fun showChargingData(data: ChargingData) {
        percentageView?.text = data.percentage ?: ""
        moneyView?.text = data.money ?: ""
        chargingTimeView?.text = data.chargingTime ?: ""
        balanceView?.text = data.balance ?: ""
        ampereView?.text = data.ampere ?: ""
        voltageView?.text = data.voltage ?: ""
        electricDegreeView?.text = data.electricDegree ?: ""
        percentageView?.text = data.percentage ?: ""
    }

    // Posts a MAKE_CHARGE event with the flag cleared
    private fun postMakeChargeEvent() {
        // The event is posted, not posted sticky, so only subscribers registered at that moment
        // receive it.
        val chargeEvent = ChargeEvent()
        chargeEvent.type = Type.MAKE_CHARGE
        chargeEvent.isEnabled = false
        EventBus.getDefault().post(chargeEvent)
    }

    /**
     * super.onEvent runs first for every event. The views are updated only for a ChargeEvent of
     * type CHARGE with isEnabled true and non-null chargingData. The MAKE_CHARGE events this class
     * posts fail the type check and change nothing here.
     */
    override fun onEvent(event: Event) {
        super.onEvent(event)
        if (event is ChargeEvent && event.type == Type.CHARGE && event.isEnabled && event.chargingData != null) {
            val data = event.chargingData
            // The null check in the condition above is what keeps this !! from throwing.
            showChargingData(data!!)
        }
    }


    /**
     * Only delegates to the superclass. The view fields are not cleared, so they keep pointing at
     * the old views until createView assigns new ones.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
