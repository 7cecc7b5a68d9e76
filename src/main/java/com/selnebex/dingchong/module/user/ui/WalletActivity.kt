/*
 * Shows a wallet screen with a balance card and a card of three rows that open the coupon, top-up
 * and invoice screens. WalletActivity gives the base class WalletUi as its layout and a title. In
 * onCreate it turns the top-right button into a link to WalletDetailActivity. Each onResume
 * requests the balance with the logged-in user's token and writes the result into the view with id
 * balance. WalletUi creates that view, so the fetch depends on the layout already holding it.
 */
package com.selnebex.dingchong.module.user.ui

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zennoren.proa.usecase.network.RetrofitClient
import com.zennoren.proa.usecase.rx.RxUtils
import com.selnebex.dingchong.R
import com.selnebex.dingchong.api.ApiService
import com.selnebex.dingchong.base.AppAnkoBackActivity
import com.selnebex.dingchong.module.user.domain.BalanceResponse
import com.selnebex.dingchong.net.ApiSubscriber
import com.selnebex.dingchong.session.UserSession
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.include
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class WalletActivity : AppAnkoBackActivity() {

    /**
     * Built once per activity instance with retry on connection failure. The !! throws at
     * construction if getInstance() returns null.
     */
    private val walletApi = RetrofitClient.getInstance()!!
        .setRetryOnConnectionFailure(true)
        .create(ApiService::class.java)

    /**
     * The base class builds the screen from this component. ui.owner inside WalletUi's click
     * handlers is the Activity it is given.
     */
    override fun getUIComponent(): AnkoComponent<Activity> = WalletUi()

    override fun getTopTitle(): String = "我的钱包"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each line uses ?. on top_right_bt, so it does nothing when the button is null.
        top_right_bt?.textColor = Color.WHITE
        top_right_bt?.text = "明细"
        top_right_bt?.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
        // A tap on this button opens the detail screen.
        top_right_bt?.onClick {
            startActivity<WalletDetailActivity>()
        }
    }

    /**
     * The request runs on every resume, not only once in onCreate, so the balance is refreshed
     * when the user returns from screens like TopUpActivity.
     */
    override fun onResume() {
        super.onResume()

        val user = UserSession.findLoggedInUser()
        // Both !! throw a NullPointerException before any request is made if no user is logged in
        // or the user's token is null.
        val token = user!!.token!!
        // This activity is passed together with the request and the subscriber, which the success
        // and failure callbacks belong to.
        RxUtils.subscribeWithActivityLifecycle(this,walletApi.getBalance(token),object : ApiSubscriber<BalanceResponse>(true){
            override fun onSuccess(errMsg: String?, response: BalanceResponse) {
                // The text is looked up by id at callback time. It replaces the placeholder that
                // WalletUi sets, with the balance in its toString form.
                findViewById<TextView>(R.id.balance).text =response.data.balance.toString()
            }

            override fun onFailure(errMsg: String?) {

            }
        })
    }

    /**
     * Only builds the view tree and keeps no state. Navigation goes through ui.owner, so the same
     * class works for any Activity that hosts it.
     */
    class WalletUi : AnkoComponent<Activity> {

        override fun createView(ui: AnkoContext<Activity>) = with(ui) {
            verticalLayout {
                backgroundResource = R.mipmap.bg_wodeqianbao

                // A shared title bar layout is inflated first, so it sits above everything else in
                // the vertical column.
                include<View>(R.layout.layout_title_bar_with_bg)

                relativeLayout {
                    backgroundResource = R.mipmap.money_bg
                    textView {
                        text = "当前可用余额："
                        textColor = Color.WHITE
                        // The label is sized in sp so that it scales with the user's font setting.
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f)
                    }.lparams{
                        topMargin = dip(50)
                        leftMargin = dip(20)
                    }
                    textView {
                        // This id must match the one onResume looks up, or the fetched balance is
                        // never shown.
                        id = R.id.balance
                        // The placeholder stays on screen until the first successful balance
                        // response arrives.
                        text = "230"
                        textColor = Color.parseColor("#ff0101")
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 32f)
                        leftPadding = dip(30)
                        topPadding = dip(40)
                    }.lparams{
                        // The text is centred in the card. The 30dip left and 40dip top padding
                        // then push the visible digits right of and below the exact centre, clear
                        // of the label above.
                        addRule(RelativeLayout.CENTER_IN_PARENT)
                    }
                }.lparams{
                    // Centres the balance card horizontally within the vertical column.
                    gravity = Gravity.CENTER_HORIZONTAL
                }

                cardView {
                    setCardBackgroundColor(Color.WHITE)
                    // dip() converts to whole pixels, and the card properties take floats. On a
                    // density of 2, for example, dip(5) gives 10 px, which becomes 10f.
                    cardElevation = dip(5).toFloat()
                    maxCardElevation = dip(10).toFloat()
                    radius = dip(5).toFloat()

                    frameLayout {


                        linearLayout {
                            orientation = LinearLayout.VERTICAL

                            textView {
                                textColor = Color.parseColor("#666666")
                                // The arrow drawable goes in the third slot, which is the right
                                // side, so it sits at the row's far edge.
                                setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.jiantou_left,0)
                                topPadding = dip(10)
                                bottomPadding = dip(10)
                                leftPadding = dip(15)
                                rightPadding = dip(15)
                                text = "优惠券"

                                onClick {
                                    // Starts the screen from the owning activity's context, not
                                    // from the view.
                                    ui.owner.startActivity<CouponActivity>()
                                }
                            }.lparams{
                                width = matchParent
                                height = wrapContent
                            }
                            view {
                                backgroundColor = Color.parseColor("#EAEAEA")
                            }.lparams {
                                width = matchParent
                                // The divider is a half-dip line scaled to pixels and inset 10dip
                                // on each side.
                                height = dip(.5f)
                                leftMargin = dip(10)
                                rightMargin = dip(10)
                            }

                            textView {
                                textColor = Color.parseColor("#666666")
                                setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.jiantou_left,0)
                                topPadding = dip(10)
                                bottomPadding = dip(10)
                                leftPadding = dip(15)
                                rightPadding = dip(15)
                                text = "充值"

                                onClick {
                                    // Opens the top-up screen. Returning from it triggers
                                    // onResume, which reloads the balance.
                                    ui.owner.startActivity<TopUpActivity>()
                                }
                            }.lparams{
                                width = matchParent
                                height = wrapContent
                            }
                            view {
                                backgroundColor = Color.parseColor("#EAEAEA")
                            }.lparams {
                                width = matchParent
                                height = dip(.5f)
                                leftMargin = dip(10)
                                rightMargin = dip(10)
                            }

                            textView {
                                textColor = Color.parseColor("#666666")
                                setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.jiantou_left,0)
                                topPadding = dip(10)
                                bottomPadding = dip(10)
                                leftPadding = dip(15)
                                rightPadding = dip(15)
                                text = "开取发票"

                                onClick {
                                    // Opens the invoice screen from the owning activity.
                                    ui.owner.startActivity<MakeInvoiceActivity>()
                                }
                            }.lparams{
                                width = matchParent
                                height = wrapContent
                            }

                        }.lparams{
                            width = matchParent
                            height = wrapContent
                        }

                    }


                }.lparams{
                    width = matchParent
                    height = wrapContent
                    // The 10dip side and top margins and the 5dip bottom margin keep the card and
                    // its shadow away from the screen edges.
                    leftMargin = dip(10)
                    rightMargin = dip(10)
                    topMargin = dip(10)
                    bottomMargin = dip(5)
                }


            }
        }
    }
}
