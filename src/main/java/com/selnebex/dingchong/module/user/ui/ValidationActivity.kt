/*
 * Builds a phone-number and image-captcha form with Anko, then makes its "next" button check the
 * input and open the next screen. getUIComponent builds the view tree and keeps the included
 * captcha view and button card in fields. onCreate reads the "isRegister" extra, finds the views
 * by id and attaches the click handler. The handler checks, in order, that the phone is filled,
 * that the captcha is filled, and that the captcha matches. It then opens RegisterActivity or
 * PasswordBackActivity with the phone number and closes itself; isRegister also decides whether
 * the avatar area shows and which phone icon is used.
 */
package com.selnebex.dingchong.module.user.ui

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.CardView
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.cengalabs.flatui.views.FlatButton
import com.zennoren.proa.application.utils.ToastUtil
import com.selnebex.dingchong.R
import com.selnebex.dingchong.base.AppAnkoBackActivity
import com.selnebex.dingchong.weight.ValidationCode

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.find
import org.jetbrains.anko.hintTextColor
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

/**
 * 注册-验证
 */
class ValidationActivity : AppAnkoBackActivity() {

    /**
     * Assigned in createView from the included theme_bt layout; its child with id bt becomes the
     * "next" button.
     */
    private var themeCard: CardView? = null
    /**
     * Assigned in createView; clicking the view calls refresh(), and the submit handler calls
     * verify() on it with the typed code.
     */
    private var validationCode: ValidationCode? = null
    /**
     * Chooses between the register flow (true) and the other flow (false); set from the intent in
     * onCreate.
     */
    private var isRegister = true


    /**
     * A single space serves as the title; only the non-register flow replaces it, with setTopTitle
     * in onCreate.
     */
    override fun getTopTitle(): String {
        return " "
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An intent without the "isRegister" extra gets the register flow.
        isRegister = intent.getBooleanExtra("isRegister", true)
        // The finds below need the view tree that createView builds to exist by this point;
        // because of the safe calls, a null themeCard leaves the button unlabeled and without a
        // handler.
        val themeBt = themeCard?.find<FlatButton>(R.id.bt)
        themeBt?.text = "下 一 步"
        themeBt?.textColor = Color.parseColor("#398FFF")
        val phone = find<EditText>(R.id.account_edit)
        val codeEdit = find<EditText>(R.id.vertify_edit)
        val avatarArea = find<RelativeLayout>(R.id.avatarArea)
        // Each failed check shows a toast and returns, so later checks and navigation run only
        // after every earlier check has passed.
        themeBt?.onClick {
            val phoneNumber = phone.text.toString()
            if (TextUtils.isEmpty(phoneNumber)) {
                ToastUtil.show(getContext(), "请输入手机号")
                return@onClick
            }
            val vertifyNumber = codeEdit.text.toString()
            if (TextUtils.isEmpty(vertifyNumber)) {
                ToastUtil.show(getContext(), "请输入图片验证码")
                return@onClick
            }
            // A false result stops here and the user stays on this screen with the typed values.
            val codeMatches = validationCode!!.verify(vertifyNumber)!!
            if (!codeMatches) {
                ToastUtil.show(getContext(), "验证码输入错误")
                return@onClick
            }
            // Both targets receive the typed number under the key "phone".
            if (isRegister) {
                startActivity<RegisterActivity>("phone" to phoneNumber)
            } else {
                startActivity<PasswordBackActivity>("phone" to phoneNumber)
            }
            // Closing this screen keeps the back button from returning to it after navigation.
            finish()
        }

        // The non-register flow hides the avatar, swaps the phone field's icon and sets a visible
        // title; the register flow keeps the icon that createView set.
        if (!isRegister) {//如果不是注册  隐藏头像
            avatarArea.visibility = View.GONE
            phone.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_yonghu, 0, 0, 0)
            setTopTitle("验证手机号")
        } else {
            avatarArea.visibility = View.VISIBLE
            phone.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_shoujihao, 0, 0, 0)
        }


    }

    /**
     * The ids assigned here (avatarArea, account_edit, vertify_edit) are the ones onCreate looks
     * up.
     */
    override fun getUIComponent(): AnkoComponent<Activity> = object : AnkoComponent<Activity> {
        override fun createView(ui: AnkoContext<Activity>): View = with(ui) {
            verticalLayout {
                backgroundResource = R.drawable.app_bg
                linearLayout {
                    orientation = LinearLayout.VERTICAL
                    backgroundResource = R.mipmap.bg
                    include<View>(R.layout.layout_title_bar_with_bg)
                    relativeLayout {
                        id = R.id.avatarArea
                        imageView(R.mipmap.icon_touxiang) {
                            id = R.id.avatar
                        }.lparams {
                            centerInParent()
                            // The negative top margin lifts the centered avatar 50dp above the
                            // middle of its 130dp area.
                            topMargin = dip(-50)
                        }
                    }.lparams {
                        width = matchParent
                        height = dip(130)
                    }
                    editText {
                        id = R.id.account_edit
                        backgroundResource = R.drawable.login_editor
                        setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_shoujihao, 0, 0, 0)
                        compoundDrawablePadding = dip(10)
                        verticalPadding = dip(10)
                        horizontalPadding = dip(15)
                        singleLine = true
                        hintTextColor = Color.WHITE
                        hint = "请输入手机号"
                        textColor = Color.WHITE
                        // Only the phone field gets a phone input type; the captcha field keeps
                        // the default text input.
                        inputType = InputType.TYPE_CLASS_PHONE
                        textSize = 14f
                    }.lparams {
                        width = matchParent
                        height = dip(45)
                        leftMargin = dip(25)
                        rightMargin = dip(25)
                        topMargin = dip(10)
                        bottomMargin = dip(10)
                    }
                    linearLayout {
                        orientation = LinearLayout.HORIZONTAL
                        horizontalPadding = dip(25)
                        verticalPadding = dip(10)
                        editText {
                            id = R.id.vertify_edit
                            backgroundResource = R.drawable.login_editor
                            setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_yanzm, 0, 0, 0)
                            compoundDrawablePadding = dip(10)
                            verticalPadding = dip(10)
                            horizontalPadding = dip(15)
                            singleLine = true
                            hintTextColor = Color.WHITE
                            hint = "请输入图形验证码"
                            textColor = Color.WHITE
                            textSize = 14f
                        }.lparams {
                            // A zero width with weights 2.2 and 1 splits the row's free width: the
                            // code field gets 2.2/3.2, about 69%, and the captcha view about 31%.
                            width = dip(0)
                            height = dip(45)
                            weight = 2.2f
                            rightMargin = dip(5)
                        }
                        // Keeping this reference is what lets the submit handler call verify() on
                        // the same view the user sees.
                        validationCode = include<ValidationCode>(R.layout.view_vertify) {
                            onClick { refresh() }
                        }.lparams {
                            width = dip(0)
                            height = matchParent
                            weight = 1f
                            leftMargin = dip(5)
                        }
                    }.lparams {
                        width = matchParent
                        height = wrapContent
                    }
                    // The card holds the button that onCreate labels and wires up.
                    themeCard = include<CardView>(R.layout.theme_bt) {
                    }.lparams {
                        width = matchParent
                        height = wrapContent
                        leftMargin = dip(25)
                        rightMargin = dip(25)
                        topMargin = dip(25)
                    }
                }
            }
        }
    }
}
