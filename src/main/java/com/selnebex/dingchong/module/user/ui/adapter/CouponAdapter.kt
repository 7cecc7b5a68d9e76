/*
 * Lists coupons as rows showing the amount and the validity period. In pick mode it also lets a
 * tap close the list and hand the chosen coupon to another screen. AnkoProaAdapter builds each row
 * from the getUIComponent template and wraps it through onCreateViewHolder. onBindViewHolder then
 * writes the coupon's fields into the holder's text views. When closeOnUse is true, binding also
 * sets a click action that finishes the hosting CouponActivity and posts the Coupon object as a
 * sticky EventBus event. When closeOnUse is false, rows have no click action.
 */
package com.selnebex.dingchong.module.user.ui.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.zennoren.proa.application.adapter.anko.AnkoProaAdapter
import com.selnebex.dingchong.R
import com.selnebex.dingchong.module.user.domain.Coupon
import com.selnebex.dingchong.module.user.ui.CouponActivity
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * closeOnUse turns on pick mode. Tapping a coupon then hands it to whoever reads it from the event
 * bus as a sticky event.
 */
class CouponAdapter(context: Context, data: MutableList<Coupon>, private val closeOnUse: Boolean)
    : AnkoProaAdapter<CouponAdapter.CouponViewHolder, Coupon>(context, data) {

    /**
     * Each lookup depends on the ids assigned in getUIComponent. Binding writes only price and
     * time, so detail keeps its template text.
     */
    inner class CouponViewHolder(view: View) : ViewHolder(view) {
        val price: TextView = view.findViewById(R.id.price)
        private val detail: TextView = view.findViewById(R.id.detail)
        val time: TextView = view.findViewById(R.id.time)
    }

    override fun onCreateViewHolder(view: View, type: Int): CouponViewHolder {
        return CouponViewHolder(view)
    }

    override fun onBindViewHolder(holder: CouponViewHolder, position: Int, view: View) {
        val item = getItem(position)
        // The currency sign is a separate text view in the template, so rebate supplies only the
        // number, such as "2.5".
        holder.price.text = item.rebate
        // For example, startTime "2017-03-08" and endTime "2018-03-08" give
        // "有效期：2017-03-08至2018-03-08", with no spaces around 至.
        holder.time.text = "有效期：${item.startTime}至${item.endTime}"
        // In pick mode a click closes the coupon list and hands the chosen coupon over via the event bus
        if (closeOnUse) {
            // The listener captures this bind's item. Because a reused view gets a new listener on
            // each bind, a tap always posts the coupon currently shown.
            holder.view.onClick {
                (context as CouponActivity).finish()
                // finish() only schedules teardown, so this post still runs on the same click. It is
                // sticky because the screen that opened the list reads it on resume.
                EventBus.getDefault().postSticky(item)
            }
        }
    }

    /**
     * Row template: a card with the coupon background, holding the amount group on the left and
     * the detail and date group on the right. The sample texts are replaced or left as
     * placeholders.
     */
    override fun getUIComponent(): AnkoComponent<BaseAdapter> {
        return object : AnkoComponent<BaseAdapter> {
            override fun createView(ui: AnkoContext<BaseAdapter>): View {
                return with(ui) {
                    verticalLayout {
                        relativeLayout {
                            id = R.id.coupon
                            backgroundResource = R.drawable.coupon_bg
                            linearLayout {
                                orientation = LinearLayout.HORIZONTAL
                                // Bottom gravity lines up the 14sp "￥" with the base of the 32sp
                                // amount, so the two read as one price.
                                gravity = Gravity.BOTTOM
                                textView {
                                    text = "￥"
                                    textColor = Color.parseColor("#ff0208")
                                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                                }
                                textView {
                                    id = R.id.price
                                    textColor = Color.parseColor("#ff0208")
                                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 32f)
                                    text = "2.5"
                                }.lparams(wrapContent, wrapContent) { leftMargin = dip(5) }
                            }.lparams(wrapContent, wrapContent) {
                                // The amount group is vertically centered and placed 30dp from the
                                // card's left edge.
                                centerVertically()
                                leftMargin = dip(30)
                            }
                            // The vertical column stacks the detail line above the validity date,
                            // with 10dp between them.
                            linearLayout {
                                orientation = LinearLayout.VERTICAL
                                textView {
                                    id = R.id.detail
                                    textColor = Color.parseColor("#666666")
                                    text = "满7.00-12.00可用"
                                }
                                textView {
                                    id = R.id.time
                                    textColor = Color.parseColor("#999999")
                                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                                    text = "有效期：2017-03-08 至 2018-03-08"
                                }.lparams(wrapContent, wrapContent) { topMargin = dip(10) }
                            }.lparams(wrapContent, wrapContent) {
                                centerVertically()
                                // The column is pinned to the card's right edge, 30dp in, so it
                                // stays right-aligned whatever the amount's width.
                                alignParentRight()
                                rightMargin = dip(30)
                            }
                        }.lparams(matchParent, wrapContent) {
                            // The side and vertical margins inset each card so that neighbouring
                            // coupon backgrounds stay separated.
                            leftMargin = dip(10)
                            rightMargin = dip(10)
                            topMargin = dip(5)
                            bottomMargin = dip(5)
                        }
                    }
                }
            }
        }
    }
}
