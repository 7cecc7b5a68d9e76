/*
 * Collects free-text feedback and sends it to the server for the logged-in user. The Anko UI
 * builds a white panel that holds an edit field and an included blue button card, and it stores
 * that card in submitCard. onCreate finds the button inside the card, labels it and listens for
 * throttled clicks. A click reads the edit field, rejects empty text with a toast, and otherwise
 * calls postFeedbackRequest. That method checks the login, sends the request tied to the activity
 * lifecycle, and closes the screen on success.
 */
package com.selnebex.dingchong.module.user.ui

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.CardView
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.jakewharton.rxbinding2.view.RxView
import com.zennoren.proa.application.utils.ToastUtil
import com.zennoren.proa.usecase.network.RetrofitClient
import com.zennoren.proa.usecase.rx.RxUtils
import com.selnebex.dingchong.R
import com.selnebex.dingchong.api.ApiService
import com.selnebex.dingchong.base.AppAnkoBackActivity
import com.selnebex.dingchong.session.UserSession
import com.selnebex.dingchong.net.ApiSubscriber
import com.selnebex.dingchong.repository.BaseResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.include
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import java.util.concurrent.TimeUnit

class FeedBackActivity : AppAnkoBackActivity() {

    /**
     * Assigned in createView when the button layout is included, and it stays null until the view
     * has been built. onCreate reads it only after super.onCreate.
     */
    private var submitCard: CardView? = null

    /**
     * Built once for each activity instance, with retry on connection failure turned off and a
     * 15-second timeout. InvoiceRecordActivity enables retries and does not set a timeout.
     */
    private val apiService: ApiService = RetrofitClient.getInstance()!!
            .setRetryOnConnectionFailure(false)
            .setTimeoutSeconds(15)
            .create(ApiService::class.java)

    override fun getUIComponent(): AnkoComponent<Activity> = object : AnkoComponent<Activity> {
        override fun createView(ui: AnkoContext<Activity>): View = with(ui) {
            verticalLayout {
                backgroundResource = R.drawable.app_bg
                include<View>(R.layout.layout_title_bar_with_bg)

                linearLayout {
                    backgroundColor = Color.WHITE
                    orientation = LinearLayout.VERTICAL
                    addView(EditText(context).apply {
                        id = R.id.feedback_edit
                        backgroundResource = R.drawable.invoice_edit_bg
                        topPadding = dip(15)
                        bottomPadding = dip(15)
                        leftPadding = dip(10)
                        rightPadding = dip(10)
                        textSize = 12f
                        gravity = Gravity.CENTER_VERTICAL
                        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
                        setHintTextColor(Color.parseColor("#868686"))
                        setTextColor(Color.parseColor("#646464"))
                        hint = "请输入您要反馈的内容"
                        minHeight = dip(180)
                        // This second gravity assignment replaces CENTER_VERTICAL, so typed text
                        // starts at the top of the box, which is at least 180dp tall.
                        gravity = Gravity.TOP
                    }, LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                        setMargins(dip(15), dip(15), dip(15), dip(15))
                    })

                    linearLayout {
                        topPadding = dip(70)
                        // include returns the inflated CardView. It gets full width with 15dp side
                        // margins, the same side margins as the edit field above it.
                        submitCard = include<CardView>(R.layout.theme_blue_bt).lparams(matchParent, wrapContent) {
                            leftMargin = dip(15)
                            rightMargin = dip(15)
                        }
                    }
                }.lparams(matchParent, matchParent)
            }
        }
    }

    override fun getTopTitle(): String = "意见反馈"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // R.id.bt is the Button inside the theme_blue_bt layout, and the label is set here rather
        // than in the layout.
        val submitButton = submitCard?.find<Button>(R.id.bt)
        submitButton?.text = "提  交"

        // The !! throws if submitCard or its button was not found. throttleFirst lets only the
        // first click in each 600ms window through. Taps at 0ms and 300ms give one submit, and a
        // later tap at 700ms gives another.
        RxView.clicks(submitButton!!)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val content = find<EditText>(R.id.feedback_edit).text.toString()
                    // isEmpty checks only for zero length, so content made only of spaces is still
                    // submitted.
                    if (TextUtils.isEmpty(content)) {
                        ToastUtil.show(context, "请输入反馈内容")
                        return@subscribe
                    }
                    postFeedbackRequest(content)
                }

    }

    private fun postFeedbackRequest(content: String) {
        if (UserSession.checkLoginOrPrompt(this)) {
            // Both !! assume that a successful login check leaves a logged-in user who has a
            // token, and they throw otherwise.
            val user = UserSession.findLoggedInUser()!!

            // The call is bound to this activity's lifecycle. showToast = true is passed so
            // ApiSubscriber may show its own message, and onFailure adds nothing more.
            RxUtils.subscribeWithActivityLifecycle(this, apiService.submitFeedback(user.token!!, content), object : ApiSubscriber<BaseResponse>(true, showToast = true) {
                // After the success toast the activity finishes, so the typed text is not kept.
                override fun onSuccess(msg: String?, data: BaseResponse) {
                    ToastUtil.show(context, "反馈成功")
                    finish()
                }

                override fun onFailure(msg: String?) {
                }
            })
        }
    }
}
