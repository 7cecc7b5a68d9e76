/*
 * Builds the registration screen with Anko, laid out top to bottom. It holds a row with the
 * SMS-code field and the send-code button, two masked password fields, an invite-code field, an
 * agreement line and a submit card. Taps on the send and submit buttons feed throttled click
 * streams into SendCodeClick and RegisterClick. Those handlers read the EditText fields stored
 * here and call back into the activity. createView also hands the submit card to the activity
 * through themeCard, and RegisterActivity looks views up by the ids assigned here, so the lateinit
 * fields and those ids are only valid after createView has run.
 */
package com.selnebex.dingchong.module.user.ui

import android.app.Activity
import android.graphics.Color
import android.support.v7.widget.CardView
import android.text.InputType
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.cengalabs.flatui.views.FlatButton
import com.jakewharton.rxbinding2.view.RxView
import com.selnebex.dingchong.R
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.*
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * The activity is kept so the click handlers can reach doRegister, sendVertifyCode and themeCard
 * through this object.
 */
class RegisterActivityUi(val activity: RegisterActivity) : AnkoComponent<Activity> {
    /**
     * All four fields are assigned inside createView and read by RegisterClick on each submit tap.
     */
    internal lateinit var passwordEdit: EditText
    internal lateinit var passwordAgainEdit: EditText
    internal lateinit var checkCodeEdit: EditText
    internal lateinit var inviteCodeEdit: EditText

    override fun createView(ui: AnkoContext<Activity>): View {
        return with(ui) {
            verticalLayout {
                backgroundResource = R.drawable.app_bg
                linearLayout {
                    orientation = LinearLayout.VERTICAL
                    backgroundResource = R.mipmap.bg
                    // The shared title bar layout is inflated in place as the first child of the
                    // header.
                    include<View>(R.layout.layout_title_bar_with_bg) {}
                    relativeLayout {
                        id = R.id.avatarArea
                        imageView {
                            id = R.id.avatar
                            imageResource = R.mipmap.icon_touxiang
                        }.lparams {
                            centerInParent()
                            // The avatar is centred in the 130 dp header and offset by a negative
                            // 50 dp top margin.
                            topMargin = dip(-50)
                        }

                    }.lparams(matchParent, dip(130)) {

                    }

                    linearLayout {
                        orientation = LinearLayout.HORIZONTAL
                        topPadding = dip(10)
                        rightPadding = dip(25)
                        leftPadding = dip(25)
                        bottomPadding = dip(10)
                        // This id must stay R.id.vertify_edit, because RegisterActivity finds the
                        // field by that id to paste the code read from an SMS.
                        checkCodeEdit = editText {
                            id = R.id.vertify_edit
                            backgroundResource =R.drawable.login_editor
                            setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_yanzm, 0, 0, 0)
                            compoundDrawablePadding = dip(10)
                            topPadding = dip(10)
                            bottomPadding = dip(10)
                            leftPadding = dip(15)
                            rightPadding = dip(15)
                            textColor = Color.WHITE
                            singleLine = true
                            hint = "请输入短信验证码"
                            hintTextColor = Color.WHITE
                            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)


                        }.lparams(dip(0), dip(45)) {
                            // Both children have zero width, so the row's free space is split by
                            // weight 2.2 to 1.0. That gives the field about 69% of it (2.2 / 3.2)
                            // and the button about 31%.
                            weight = 2.2f
                            rightMargin = dip(5)
                        }

                        // The button is inflated from R.layout.vertify_bt and given the id
                        // R.id.vertifyBt. The activity's synthetic vertifyBt property resolves to
                        // that id when it updates the countdown label.
                        include<FlatButton>(R.layout.vertify_bt) {
                            id = R.id.vertifyBt
                            text = "获取验证码"
                            compoundDrawablePadding = dip(5)
                            // throttleFirst passes the first tap and drops any others for 600 ms.
                            // For example, taps at 0, 300 and 700 ms send two requests, at 0 and
                            // 700 ms. subscribeOn keeps the subscription on the main thread, which
                            // RxView requires.
                            RxView.clicks(this)
                                    .throttleFirst(600L,TimeUnit.MILLISECONDS)
                                    .subscribeOn(AndroidSchedulers.mainThread())
                                    .subscribe(SendCodeClick(this@RegisterActivityUi, ui))

                        }.lparams(dip(0), dip(40)) {
                            weight = 1.0f
                            gravity = Gravity.CENTER_VERTICAL
                            leftMargin = dip(5)
                        }
                    }.lparams(matchParent, wrapContent) {
                    }

                    passwordEdit = editText {
                        id = R.id.password_edit
                        backgroundResource = R.drawable.login_editor
                        setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_mima, 0, 0, 0)
                        compoundDrawablePadding = dip(10)
                        topPadding = dip(10)
                        bottomPadding = dip(10)
                        leftPadding = dip(15)
                        singleLine = true
                        // Combining the text class with the password variation masks the typed
                        // characters; the confirmation field below uses the same setting.
                        inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                        rightPadding = dip(15)
                        textColor = Color.WHITE
                        hintTextColor = Color.WHITE
                        hint = "请设置密码,6-16位数字、字母或字符"
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    }.lparams(matchParent, dip(45)) {
                        leftMargin = dip(25)
                        rightMargin = dip(25)
                        topMargin = dip(10)
                        bottomMargin = dip(10)
                    }
                    passwordAgainEdit = editText {
                        id = R.id.password_again_edit
                        backgroundResource = R.drawable.login_editor
                        setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_mima, 0, 0, 0)
                        compoundDrawablePadding = dip(10)
                        topPadding = dip(10)
                        bottomPadding = dip(10)
                        leftPadding = dip(15)
                        singleLine = true
                        inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                        rightPadding = dip(15)
                        textColor = Color.WHITE
                        hintTextColor = Color.WHITE
                        hint = "请再次输入密码"
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    }.lparams(matchParent, dip(45)) {
                        leftMargin = dip(25)
                        rightMargin = dip(25)
                        topMargin = dip(10)
                        bottomMargin = dip(10)
                    }
                    // No input type is set, so the invite code shows as plain text. RegisterClick
                    // treats an empty field as having no invite code.
                    inviteCodeEdit = editText {
                        id = R.id.invert_edit
                        backgroundResource = R.drawable.login_editor
                        setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_yaoqingma, 0, 0, 0)
                        compoundDrawablePadding = dip(10)
                        topPadding = dip(10)
                        bottomPadding = dip(10)
                        leftPadding = dip(15)

                        rightPadding = dip(15)
                        textColor = Color.WHITE
                        singleLine = true
                        hint = "请填写邀请码"
                        hintTextColor = Color.WHITE
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    }.lparams(matchParent, dip(45)) {
                        leftMargin = dip(25)
                        rightMargin = dip(25)
                        topMargin = dip(10)
                        bottomMargin = dip(10)
                    }

                    textView {
                        text = "已阅读并同意《充电桩用户协议》"
                        textColor = Color.WHITE
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                        // Each tap flips the line's selected state, starting from unselected.
                        onClick {
                            this@textView.isSelected = !this@textView.isSelected
                        }
                        setCompoundDrawablesWithIntrinsicBounds(R.drawable.gou, 0, 0, 0)
                        gravity = Gravity.CENTER_VERTICAL
                    }.lparams(wrapContent, wrapContent) {
                        leftMargin = dip(25)
                        rightMargin = dip(25)
                    }
                    // The R.id.bt button inside the included card triggers registration and is
                    // throttled like the send button; RegisterActivity later relabels this same
                    // button through themeCard.
                    var themeView = include<CardView>(R.layout.theme_bt) {
                        var bt = findViewById<View>(R.id.bt)
                        RxView.clicks(bt).throttleFirst(600L,TimeUnit.MILLISECONDS)
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .subscribe(RegisterClick(this@RegisterActivityUi, ui))
                    }.lparams(matchParent, wrapContent) {
                        leftMargin = dip(25)
                        rightMargin = dip(25)
                        topMargin = dip(40)

                    }
                    // The card is handed over here because the activity has no other reference to
                    // the included view.
                    activity.themeCard = themeView
                }
            }

        }
    }


}
