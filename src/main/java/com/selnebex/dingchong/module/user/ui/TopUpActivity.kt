/*
 * Runs a top-up screen where the user picks an amount and a payment method, then starts an Alipay
 * or WeChat payment. getUIComponent builds a two-column amount grid, a payment-type list inside a
 * card and an included pay button. onCreate relies on that view already existing, since it looks
 * up R.id.grid and R.id.list and reads payCard. It binds adapters to the shared lists amountItems
 * and payTypeItems, wires a throttled click handler, and asks the server for recharge info to fill
 * both lists. On a click, the first chosen entries go to pay, which has the server create an order
 * and then either runs the Alipay SDK and opens PayResultActivity, or sends a WeChat PayReq
 * through wxApi.
 */
package com.selnebex.dingchong.module.user.ui

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.CardView
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import com.alipay.sdk.app.PayTask
import com.cengalabs.flatui.views.FlatButton
import com.jakewharton.rxbinding2.view.RxView
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zennoren.proa.application.utils.ToastUtil
import com.zennoren.proa.application.views.GridViewWithOutScrollbar
import com.zennoren.proa.application.views.ListViewWithOutScrollbar
import com.zennoren.proa.usecase.network.RetrofitClient
import com.zennoren.proa.usecase.rx.RxUtils
import com.selnebex.dingchong.R
import com.selnebex.dingchong.api.ApiService
import com.selnebex.dingchong.app.AppConfig
import com.selnebex.dingchong.base.AppAnkoBackActivity
import com.selnebex.dingchong.module.user.domain.AlipayResponse
import com.selnebex.dingchong.module.user.domain.PayResult
import com.selnebex.dingchong.module.user.domain.RechargeResponse
import com.selnebex.dingchong.module.user.domain.WxPayResponse
import com.selnebex.dingchong.module.user.ui.adapter.PayTypeAdapter
import com.selnebex.dingchong.module.user.ui.adapter.PriceAdapter
import com.selnebex.dingchong.net.ApiSubscriber
import com.selnebex.dingchong.session.UserSession

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.DisposableSubscriber

import java.util.concurrent.TimeUnit

import org.jetbrains.anko.*
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.custom.ankoView

class TopUpActivity : AppAnkoBackActivity() {
    /**
     * Stays null until onCreate creates and registers it; only the WeChat branch of pay uses it to
     * send the payment request.
     */
    private var wxApi: IWXAPI? = null
    private var amountAdapter: PriceAdapter? = null
    /**
     * Backing list shared with PriceAdapter; the click handler reads selection from each entry's
     * choice flag rather than asking the adapter.
     */
    private val amountItems: MutableList<PriceAdapter.PriceData> = mutableListOf()
    private var payTypeAdapter: PayTypeAdapter? = null
    private val payTypeItems: MutableList<PayTypeAdapter.PayTypeData> = mutableListOf()
    private var payCard: CardView? = null
    /**
     * The !! throws while the activity is being constructed if getInstance returns null.
     */
    private val apiService = RetrofitClient.getInstance()!!
            .setRetryOnConnectionFailure(false)
            .create(ApiService::class.java)

    override fun getUIComponent(): AnkoComponent<Activity> {
        return object : AnkoComponent<Activity> {
            override fun createView(ui: AnkoContext<Activity>): View {
                return ui.verticalLayout {
                    backgroundResource = R.drawable.app_bg

                    include<View>(R.layout.layout_title_bar_with_bg)

                    linearLayout {
                        orientation = LinearLayout.VERTICAL
                        padding = dip(10)
                        textView {
                            textColor = Color.WHITE
                            text = "充值金额:"
                            bottomPadding = dip(10)
                        }

                        // With two columns, the four amounts loaded in onCreate fill two rows; the
                        // id R.id.grid is how onCreate finds this view, so the two must stay in
                        // step.
                        ankoView({ GridViewWithOutScrollbar(it) }, 0) {
                            verticalSpacing = dip(15)
                            horizontalSpacing = dip(15)
                            id = R.id.grid
                            numColumns = 2
                        }.lparams(width = matchParent, height = wrapContent) {
                            bottomPadding = dip(10)
                        }

                        textView {
                            textColor = Color.WHITE
                            text = "充值方式:"
                            bottomPadding = dip(10)
                            topPadding = dip(10)
                        }

                        cardView {
                            setCardBackgroundColor(Color.WHITE)
                            setCardElevation(dip(5).toFloat())
                            maxCardElevation = dip(10).toFloat()
                            setRadius(dip(5).toFloat())

                            frameLayout {
                                ankoView({ ListViewWithOutScrollbar(it) }, 0) {
                                    setDivider(resources.getDrawable(R.drawable.list_divider))
                                    dividerHeight = dip(0.5f)
                                    // onCreate looks this view up by R.id.list to attach
                                    // PayTypeAdapter.
                                    id = R.id.list
                                    leftPadding = dip(10)
                                    rightPadding = dip(10)
                                }.lparams(width = matchParent, height = wrapContent)
                            }

                        }.lparams(width = matchParent, height = wrapContent)

                        linearLayout {
                            orientation = LinearLayout.VERTICAL
                            topPadding = dip(80)
                            gravity = Gravity.CENTER_HORIZONTAL
                            //支付按钮
                            payCard = include<CardView>(R.layout.theme_bt).lparams(width = matchParent, height = wrapContent) {
                                leftMargin = dip(15)
                                rightMargin = dip(15)
                            }

                            textView {
                                textColor = Color.WHITE
                                text = "充值表示您已阅读《充电桩充电协议》"
                                setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                            }.lparams {
                                topMargin = dip(5)
                            }
                        }
                    }.lparams(width = matchParent, height = wrapContent)
                }
            }
        }
    }

    override fun getTopTitle(): String {
        return "充 值"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // registerApp is given the same app id used to create the API object, and this happens
        // before any payment click can reach sendReq.
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.wechatAppId, true);
        wxApi?.registerApp(AppConfig.wechatAppId)


        //充值金额
        amountAdapter = PriceAdapter(this, amountItems)
        findViewById<GridViewWithOutScrollbar>(R.id.grid).adapter = amountAdapter

        //充值方式
        payTypeAdapter = PayTypeAdapter(this, payTypeItems)
        findViewById<ListViewWithOutScrollbar>(R.id.list).adapter = payTypeAdapter

        //支付按钮
        val payBtn = payCard?.findViewById<FlatButton>(R.id.bt)
        payBtn?.text = "支 付"
        payBtn?.textColor = Color.parseColor("#398FFF")
        //支付点击
        RxView.clicks(payBtn!!).throttleFirst(1400L, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Only the first entry with choice set counts, so if several entries were
                    // marked, later ones are ignored.
                    val choiceAmountItem = amountItems.firstOrNull { it.choice }
                    val payTypeItem =  payTypeItems.firstOrNull{ it.choice }

                    // The amount is checked before the payment type, so with nothing selected only
                    // the amount prompt is shown.
                    if(choiceAmountItem == null){
                        ToastUtil.show(this, "请选择充值金额")
                    }else if(payTypeItem == null){
                        ToastUtil.show(this, "请选择支付方式")
                    }else{
                        // The order name and content are built from the price, so a price of 50
                        // gives "50元充值订单" and "50元充值".
                        pay(choiceAmountItem.price, payTypeItem.payType, "${choiceAmountItem.price}元充值订单", "${choiceAmountItem.price}元充值")
                    }
                }

        //获取充值金额和充值方式
        val user = UserSession.findLoggedInUser()
        user?.let {
            RxUtils.subscribeWithActivityLifecycle(this, apiService.getRechargeInfo(it.token!!),
                    object : ApiSubscriber<RechargeResponse>(true) {
                        // The recharge data is handled in onSuccess. Both lists are cleared
                        // before refilling, so a repeated response replaces the entries instead of
                        // appending. There are always exactly four amounts, in priceFirst to
                        // priceFour order, and none starts selected.
                        override fun onSuccess(msg: String?, data: RechargeResponse) {

                            amountItems.clear()
                            amountItems.add(PriceAdapter.PriceData(data.data.priceFirst, false))
                            amountItems.add(PriceAdapter.PriceData(data.data.priceTwo, false))
                            amountItems.add(PriceAdapter.PriceData(data.data.priceThree, false))
                            amountItems.add(PriceAdapter.PriceData(data.data.priceFour, false))
                            amountAdapter?.notifyDataSetChanged()
                            
                            payTypeItems.clear()
                            // These strings must match the when in pay: "aliPay" picks Alipay, and
                            // anything else, including "wxPay", falls to the WeChat branch.
                            payTypeItems.add(PayTypeAdapter.PayTypeData("aliPay"))
                            payTypeItems.add(PayTypeAdapter.PayTypeData("wxPay"))
                            payTypeAdapter?.notifyDataSetChanged()
                        }

                        // A failed request leaves both lists as they were, which on first load
                        // means empty.
                        override fun onFailure(message: String?) {

                        }
                    })
        }
    }

    /**
     * Reads the logged-in user again; with no user the method does nothing, and a null token makes
     * the !! throw. payType picks the branch, price is in the units shown in the grid, and
     * orderName and content are passed to the order request unchanged.
     */
    private fun pay(price: Int, payType: String, orderName: String, content: String) {
        val user = UserSession.findLoggedInUser()
        user?.let {
            when (payType) {
                "aliPay" -> {
                    // The Alipay order is sent the price unchanged, while the WeChat branch
                    // multiplies by 100, so 50 is sent as 50 here and as 5000 there.
                    RxUtils.subscribeWithActivityLifecycle(this, apiService.createAlipayRecharge(
                            it.token!!,
                            price,
                            orderName,
                            content,
                            0),
                            object : ApiSubscriber<AlipayResponse>(true) {
                                override fun onSuccess(msg: String?, data: AlipayResponse) {
                                    // payV2 blocks until the Alipay flow ends, so it runs on the
                                    // io scheduler; the result is observed on the main thread
                                    // because onNext starts an activity.
                                    Flowable.create(
                                            FlowableOnSubscribe<PayResult> { e ->
                                                val payV2 = PayTask(this@TopUpActivity).payV2(data.data.aliCharge, true)
                                                // Exactly one PayResult is emitted and the stream
                                                // then completes, so BackpressureStrategy.ERROR
                                                // never has a buffered backlog to fail on.
                                                e?.onNext(PayResult(payV2))
                                                e?.onComplete()
                                            }, BackpressureStrategy.ERROR).subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(object : DisposableSubscriber<PayResult>() {
                                                override fun onNext(result: PayResult?) {
                                                    val resultText = result?.result
                                                    val resultStatus = result?.resultStatus
                                                    // Only a resultStatus of "9000" counts as success;
                                                    // any other status, or a null result, logs the raw
                                                    // result text and opens the failure screen.
                                                    if (resultStatus == "9000") {
                                                        startActivity<PayResultActivity>("success" to true)
                                                    } else {
                                                        Log.i("payError", "result:" + resultText)
                                                        startActivity<PayResultActivity>("success" to false)
                                                    }
                                                }

                                                // An exception from payV2 or PayResult ends here
                                                // with only a stack trace, and no result screen is
                                                // opened.
                                                override fun onError(e: Throwable?) {
                                                    e?.printStackTrace()
                                                }

                                                override fun onComplete() {

                                                }
                                            })
                                }

                                // A failure to create the Alipay order is ignored, so the user
                                // stays on this screen with no feedback from this handler.
                                override fun onFailure(message: String?) {

                                }
                            })
                }

                else -> {
                    RxUtils.subscribeWithActivityLifecycle(this, apiService.createWxRecharge(
                            it.token!!,
                            price * 100,
                            orderName,
                            content,
                            1),
                            object : ApiSubscriber<WxPayResponse>(true) {
                                override fun onSuccess(msg: String?, data: WxPayResponse) {
                                    // Each PayReq field is copied one-to-one from the server's
                                    // response; changing any value here would alter the request
                                    // that is sent to WeChat.
                                    val request = PayReq()
                                    request.appId = data.data.appid
                                    request.partnerId = data.data.partnerid
                                    request.prepayId = data.data.prepayid
                                    request.nonceStr = data.data.noncestr
                                    request.timeStamp = data.data.timestamp
                                    request.packageValue = data.data.`package`
                                    request.sign = data.data.sign
                                    request.extData = "app data"
                                    // This only hands the request to WeChat; unlike the Alipay
                                    // branch, no result screen is opened from this method.
                                    wxApi?.sendReq(request)
                                }

                                // A failure to create the WeChat order is ignored, so nothing is
                                // sent and no message is shown from this handler.
                                override fun onFailure(message: String?) {

                                }
                            })
                }
            }

        }
    }
}
