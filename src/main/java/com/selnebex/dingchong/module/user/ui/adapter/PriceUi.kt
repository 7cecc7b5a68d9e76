/*
 * Builds the view of one price row: a centred TextView padded 10dp on each side, carrying the id
 * PriceViewHolder looks up; its text is set by PriceAdapter.
 */
package com.selnebex.dingchong.module.user.ui.adapter

import android.view.Gravity
import android.view.View
import android.widget.BaseAdapter
import com.selnebex.dingchong.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textView

class PriceUi : AnkoComponent<BaseAdapter>{
    override fun createView(ui: AnkoContext<BaseAdapter>): View = with(ui) {
        linearLayout {
            textView {
                id = R.id.price
                backgroundResource = R.drawable.price_bg
                // The text color comes from a color state list, so it can follow the selected
                // state PriceAdapter sets without further code here.
                setTextColor(resources.getColorStateList(R.color.price_choice_text_color))
                gravity = Gravity.CENTER
                leftPadding = dip(10)
                rightPadding = dip(10)
            }
        }
    }
}
