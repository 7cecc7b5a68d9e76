/*
 * Screen for typing a charging pile number by hand instead of scanning it. Its Anko layout stacks
 * a title bar, an image, the number input view and a themed button card. onCreate then wires that
 * button to check the input and call requestCharge. requestCharge looks up the pile with the
 * user's token. On success it hands the result to MakeChargeSureActivity through a sticky EventBus
 * post plus the "pileNum" extra. ScanActivity reaches the same screen after a scan.
 */
package com.selnebex.dingchong.module.charge.ui

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import com.cengalabs.flatui.views.FlatButton
import com.jakewharton.rxbinding2.view.clicks
import com.zennoren.proa.application.utils.ToastUtil
import com.zennoren.proa.usecase.network.RetrofitClient
import com.zennoren.proa.usecase.rx.RxUtils
import com.selnebex.dingchong.R
import com.selnebex.dingchong.api.ApiService
import com.selnebex.dingchong.app.DingChongApp
import com.selnebex.dingchong.base.AppAnkoBackActivity
import com.selnebex.dingchong.session.UserSession
import com.selnebex.dingchong.module.charge.domain.DetailChargeResponse
import com.selnebex.dingchong.net.ApiSubscriber

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.layout_number_input_view.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class InputNumberActivity : AppAnkoBackActivity() {
    private var themeButton: CardView? = null
    /**
     * Each instance builds its own ApiService from the shared RetrofitClient with retry on
     * connection failure enabled. If getInstance() returns null, the !! throws while the activity
     * is being constructed.
     */
    private val apiService = RetrofitClient.getInstance()!!
            .setRetryOnConnectionFailure(true)
            .create(ApiService::class.java)

    override fun getUIComponent(): AnkoComponent<Activity> {
        return object : AnkoComponent<Activity> {
            override fun createView(ui: AnkoContext<Activity>): View
                    = with(ui) {
                verticalLayout {
                    backgroundResource = R.drawable.app_bg
                    include<View>(R.layout.layout_title_bar_with_bg)
                    imageView {
                        imageResource = R.mipmap.icon_chongdianzhuang
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = dip(40)
                        bottomMargin = dip(20)
                        gravity=Gravity.CENTER_HORIZONTAL
                    }
                    include<View>(R.layout.layout_number_input_view).lparams(wrapContent, wrapContent)
                    // themeButton is only assigned when createView runs. The find in onCreate
                    // reads it after super.onCreate, so the view must have been built by then or
                    // the button lookup yields null.
                    themeButton = include<CardView>(R.layout.theme_bt).lparams(matchParent, wrapContent) {
                        leftMargin = dip(20)
                        rightMargin = dip(20)
                        topMargin = dip(20)
                    }
                }
            }
        }
    }

    override fun getTopTitle(): String = "输入编号"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as DingChongApp).addActivityToStack(this)
        val button = themeButton?.find<FlatButton>(R.id.bt)
        button?.setText("确 认")
        button?.textColor = Color.parseColor("#398FFF")
        // throttleFirst passes the first click and drops any further clicks for 600 ms. For
        // example, taps at 0 ms and 400 ms send one request, and a tap at 700 ms sends a second.
        button!!.clicks().throttleFirst(600, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe({
            // inputNumber is the field inside the included layout_number_input_view, reached
            // through the synthetic accessor.
            val pileNum = inputNumber.text.toString()
            // Only a zero-length input triggers the toast. Input made only of spaces still goes to
            // requestCharge.
            if (TextUtils.isEmpty(pileNum))
                ToastUtil.show(this, "请输入编号")
            else
                requestCharge(pileNum)

        })


    }

    private fun requestCharge(pileNum: String) {
        // If nobody is logged in, the login prompt is shown and nothing is sent.
        val user = UserSession.findLoggedInUser()
        if (user == null) {
            UserSession.checkLoginOrPrompt(this)
            return
        }
        pileNum?.apply {
            // The lookup is subscribed through RxUtils.subscribeWithActivityLifecycle with this
            // activity. The token is read from the logged-in user at the moment of the tap.
            RxUtils.subscribeWithActivityLifecycle(this@InputNumberActivity, apiService.getChargeInfo(user!!.token!!, pileNum),
                    object : ApiSubscriber<DetailChargeResponse>(true) {
                        override fun onFailure(result: String?) {
                        }

                        override fun onSuccess(resultCode: String?, data: DetailChargeResponse) {
                            // The sticky post is kept by EventBus after delivery. The confirmation
                            // screen can therefore still receive the lookup data when it
                            // registers, which happens after this startActivity call.
                            EventBus.getDefault().postSticky(data.data)
                            // The raw typed text is passed on as the "pileNum" extra, untrimmed.
                            startActivity<MakeChargeSureActivity>("pileNum" to pileNum)
                        }

                    })
        }
    }
}
