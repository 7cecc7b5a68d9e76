/*
 * Shows the outcome of a top-up. The layout builds a status label and an included button card and
 * keeps references to both in fields. onCreate then sets the label's text and icon from the
 * boolean "success" extra of the launching intent, and the button closes the screen. The fields
 * are only filled while getUIComponent's view is being built, so onCreate's updates rely on that
 * view existing before they run.
 */
package com.selnebex.dingchong.module.user.ui

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.CardView
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cengalabs.flatui.views.FlatButton
import com.jakewharton.rxbinding2.view.RxView
import com.selnebex.dingchong.R
import com.selnebex.dingchong.base.AppAnkoBackActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class PayResultActivity : AppAnkoBackActivity() {
    /**
     * Set from the included R.layout.theme_bt card, and onCreate looks up its R.id.bt button
     * inside it.
     */
    private var cardView: CardView? = null
    private var statusText: TextView? = null

    /**
     * Because it is an inner object, this component can assign the activity's statusText and
     * cardView fields as it builds those views.
     */
    override fun getUIComponent(): AnkoComponent<Activity> = object : AnkoComponent<Activity> {
        override fun createView(ui: AnkoContext<Activity>): View {
            return with(ui) {
                verticalLayout {
                    backgroundResource = R.drawable.app_bg
                    include<View>(R.layout.layout_title_bar_with_bg)
                    linearLayout {
                        orientation = LinearLayout.VERTICAL
                        gravity = Gravity.CENTER_HORIZONTAL
                        statusText = textView {
                            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                            textColor = Color.WHITE
                            // The success text and check icon here are only defaults, and onCreate
                            // overwrites both according to the intent extra.
                            text = "充值成功"
                            compoundDrawablePadding = dip(10)
                            gravity = Gravity.CENTER_HORIZONTAL
                            setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_czjg_gou, 0, 0)
                        }.lparams {
                            topMargin = dip(40)
                        }
                        cardView = include<CardView>(R.layout.theme_bt).lparams(width = matchParent, height = wrapContent) {
                            leftMargin = dip(15)
                            rightMargin = dip(15)
                            topMargin = dip(40)
                        }
                    }.lparams(width = matchParent, height = matchParent)
                }
            }
        }
    }

    override fun getTopTitle(): String = "充值结果"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra reads as false, so the screen shows the failure state unless the caller
        // passes success as true.
        val success = intent.getBooleanExtra("success", false)
        if (success) {
            statusText?.text = "充值成功"
            statusText?.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_czjg_gou, 0, 0)
        } else {
            statusText?.text = "充值失败"
            statusText?.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_czjg_cha, 0, 0)
        }
        // The button comes from the included theme_bt layout, so its label and colour are set here
        // rather than in the builder.
        val button = cardView?.findViewById<FlatButton>(R.id.bt)
        button?.text = "完 成"
        button?.textColor = Color.parseColor("#398FFF")
        // Closes the screen; taps within 600 ms of the previous one are ignored
        RxView.clicks(button!!)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    finish()
                }
    }
}
