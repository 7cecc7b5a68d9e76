/*
 * Builds the view of one payment-method row for PayTypeAdapter: a relative layout padded 10dp on
 * each side, with the label on the left and a checkbox at the right edge. The ids set here are the
 * ones PayTypeViewHolder looks up with findViewById, so the two must stay in step.
 */
package com.selnebex.dingchong.module.user.ui.adapter

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.selnebex.dingchong.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.dip
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class PayTypeUi : AnkoComponent<BaseAdapter> {
    override fun createView(ui: AnkoContext<BaseAdapter>): View = with(ui) {
        linearLayout {
            relativeLayout {
                leftPadding = dip(10)
                rightPadding = dip(10)
                textView {
                    id = R.id.type_name
                    compoundDrawablePadding = dip(10)
                    // The WeChat icon and text are only defaults; onBindViewHolder replaces them
                    // on "wxPay" and "aliPay" rows, with a 10dp gap kept between icon and text.
                    setCompoundDrawablesWithIntrinsicBounds(R.mipmap.wechat_cz, 0, 0, 0)
                    textColor = Color.parseColor("#666666")
                    gravity = Gravity.CENTER_VERTICAL
                    text = "微信支付"
                }.layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                    addRule(RelativeLayout.CENTER_VERTICAL)
                }
                checkBox {
                    id = R.id.checkbox
                    // With empty text and the icon_check button drawable, the checkbox shows only
                    // that drawable as its mark.
                    text = ""
                    setButtonDrawable(R.drawable.icon_check)
                    compoundDrawablePadding = dip(5)
                }.layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                    // Pins the checkbox to the right edge, while CENTER_VERTICAL keeps it level
                    // with the label, which is centred vertically the same way.
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    addRule(RelativeLayout.CENTER_VERTICAL)
                }
            }.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
        }
    }
}
