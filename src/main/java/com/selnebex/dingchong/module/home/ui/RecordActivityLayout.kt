/*
 * Builds the record detail screen in code with the Anko DSL. A vertical root holds an included
 * title bar and a RelativeLayout in which a full-width button is pinned to the bottom and the
 * content column sits above it. The column has a status line, a white card with station and
 * session details, and label/value rows for the charge breakdown. Views that carry data get ids
 * and start with empty text. RecordActivity.bindRecord finds them by those ids and fills them, so
 * renaming or dropping an id here breaks that binding.
 */
package com.selnebex.dingchong.module.home.ui

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.selnebex.dingchong.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.above
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.button
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.include
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class RecordActivityLayout : AnkoComponent<Activity> {
    /**
     * ui.run makes the AnkoContext the receiver, so verticalLayout attaches to it and becomes the
     * returned root view.
     */
    override fun createView(ui: AnkoContext<Activity>) = ui.run {
        verticalLayout {
            backgroundResource = R.drawable.record_bg
            // Inflates the XML title bar as the first child; the empty block applies no extra
            // settings.
            include<ViewGroup>(R.layout.layout_title_bar_with_bg) {}
            // Fills the rest of the vertical root below the title bar. A RelativeLayout is needed
            // for the bottom alignment of the button and the above() rule on the content column.
            relativeLayout {//底部查看充电按钮
                button {
                    // Referenced by above(R.id.detailBt) further down and by bindRecord, which
                    // sets its click handler and shows it only while charging.
                    id = R.id.detailBt
                    text = "查看充电详情"
                    textColor = resources.getColor(R.color.theme_text)
                    textSize = 14f
                    backgroundColor = Color.WHITE
                }.lparams(width = matchParent, height = dip(40)) {
                    // Pins the 40dp button to the bottom edge of the RelativeLayout.
                    alignParentBottom()
                }

                linearLayout {
                    orientation = LinearLayout.VERTICAL
                    textView {
                        // bindRecord sets this text and an icon above it according to the charge
                        // status.
                        id = R.id.status_top
                        text = ""
                        gravity = Gravity.CENTER_HORIZONTAL
                        // A negative padding of 20dp removes the gap between the icon and the text
                        // and goes past zero, so the text overlaps the lower part of the icon.
                        compoundDrawablePadding = dip(-20)
                        textColor = Color.parseColor("#EC3C33")
                    }.lparams(width = matchParent, height = wrapContent) { topMargin = dip(5) }
                    // The FrameLayout wraps the card so that the card's margins, set in its
                    // lparams below, leave a 10dp band on each side of it.
                    frameLayout {
                        cardView {
                            setCardBackgroundColor(Color.WHITE)
                            // dip returns whole pixels as an Int, while CardView takes these
                            // values as Float, hence the toFloat calls.
                            cardElevation = dip(5).toFloat()
                            maxCardElevation = dip(10).toFloat()
                            radius = dip(5).toFloat()
                            // Inner column with 10dp padding on every side; it holds the station
                            // name and the session lines.
                            linearLayout {
                                topPadding = dip(10)
                                bottomPadding = dip(10)
                                leftPadding = dip(10)
                                rightPadding = dip(10)
                                orientation = LinearLayout.VERTICAL
                                relativeLayout {
                                    textView {
                                        id = com.zennoren.proa.R.id.title
                                        textSize = 14f
                                        textColor = resources.getColor(R.color.text_black)
                                        text = ""
                                    }
                                }.lparams(matchParent, wrapContent)
                                // chargeNum, type, startTime and endTime each receive a label plus
                                // a value from bindRecord. endTime is set to GONE when the record
                                // has no end time.
                                textView {
                                    id = R.id.chargeNum
                                    textColor = Color.parseColor("#9E9E9E")
                                    textSize = 10f
                                    text = ""
                                }.lparams(matchParent, wrapContent) { topMargin = dip(10) }
                                textView {
                                    id = R.id.type
                                    textColor = Color.parseColor("#9E9E9E")
                                    textSize = 10f
                                    text = ""
                                }.lparams(matchParent, wrapContent) { topMargin = dip(5) }
                                textView {
                                    id = R.id.startTime
                                    textColor = Color.parseColor("#9E9E9E")
                                    textSize = 10f
                                    text = ""
                                }.lparams(matchParent, wrapContent) {
                                    topMargin = dip(5)
                                }
                                textView {
                                    id = R.id.endTime
                                    textColor = Color.parseColor("#9E9E9E")
                                    textSize = 10f
                                    text = ""
                                }.lparams(matchParent, wrapContent) { topMargin = dip(5) }
                                // This row starts GONE, so it takes up no space in the card; the
                                // value view inside it carries R.id.price.
                                relativeLayout {
                                    visibility = View.GONE
                                    textView {
                                        text = "消费金额:"
                                        textColor = resources.getColor(R.color.theme_text)
                                    }
                                    // The value view is right-aligned through alignParentRight in
                                    // its lparams, while the label keeps the default top-left
                                    // position. This gives a label on the left and its value on
                                    // the right.
                                    textView {
                                        id = R.id.price
                                        text = ""
                                        textColor = Color.parseColor("#FB2A3A")
                                    }.lparams { alignParentRight() }
                                }.lparams(width = matchParent, height = wrapContent) {
                                    topMargin = dip(10)
                                }
                            }
                        }.lparams(width = matchParent, height = wrapContent) {
                            leftMargin = dip(10)
                            rightMargin = dip(10)
                            topMargin = dip(10)
                            bottomMargin = dip(10)
                        }
                    }
                    // Static heading for the cost breakdown rows; it has no id, so bindRecord does
                    // not touch it.
                    textView {
                        text = "实际消费："
                        textColor = resources.getColor(R.color.text_black)
                    }.lparams(matchParent, wrapContent) {
                        leftMargin = dip(15)
                        rightMargin = dip(15)
                        topMargin = dip(10)
                    }
                    // Each of the following rows repeats one pattern: a RelativeLayout with a
                    // fixed label on the left, a value view with an id aligned right, and 15dp
                    // side margins matching the heading above.
                    relativeLayout {
                        textView {
                            text = "充电单价:"
                            textSize = 12f
                            textColor = Color.parseColor("#5B5B5B")
                        }
                        textView {
                            // Receives record.price, or "0元" when it is null.
                            id = R.id.prePrice
                            text = ""
                            textSize = 12f
                            textColor = Color.parseColor("#5B5B5B")
                        }.lparams { alignParentRight() }
                    }.lparams(width = matchParent, height = wrapContent) {
                        leftMargin = dip(15)
                        rightMargin = dip(15)
                        topMargin = dip(10)
                    }
                    relativeLayout {
                        textView {
                            text = "充电度数:"
                            textSize = 12f
                            textColor = Color.parseColor("#5B5B5B")
                        }
                        textView {
                            // Receives electricDegree as text through a string template.
                            id = R.id.degree
                            text = ""
                            textSize = 12f
                            textColor = Color.parseColor("#5B5B5B")
                        }.lparams { alignParentRight() }
                    }.lparams(width = matchParent, height = wrapContent) {
                        leftMargin = dip(15)
                        rightMargin = dip(15)
                        topMargin = dip(10)
                    }
                    relativeLayout {
                        textView {
                            text = "会员折扣:"
                            textSize = 12f
                            textColor = Color.parseColor("#5B5B5B")
                        }
                        textView {
                            // Receives vipDiscount as text through a string template.
                            id = R.id.rebate_level
                            text = ""
                            textSize = 12f
                            textColor = Color.parseColor("#5B5B5B")
                        }.lparams { alignParentRight() }
                    }.lparams(width = matchParent, height = wrapContent) {
                        leftMargin = dip(15)
                        rightMargin = dip(15)
                        topMargin = dip(10)
                    }
                    relativeLayout {
                        textView {
                            text = "优惠券抵扣金额:"
                            textSize = 12f
                            textColor = Color.parseColor("#5B5B5B")
                        }
                        textView {
                            // Receives record.coupon, or "0元" when it is null. It uses the same
                            // text colour as total_price instead of the one used by the rows
                            // above.
                            id = R.id.coupon
                            text = ""
                            textSize = 12f
                            textColor = Color.parseColor("#F9000F")

                        }.lparams { alignParentRight() }
                    }.lparams(width = matchParent, height = wrapContent) {
                        leftMargin = dip(15)
                        rightMargin = dip(15)
                        topMargin = dip(10)
                    }
                    relativeLayout {
                        textView {
                            text = "共计:"
                            textSize = 14f
                            textColor = resources.getColor(R.color.theme_text)
                        }
                        textView {
                            // Receives record.money, or "0元" when it is null.
                            id = R.id.total_price
                            text = ""
                            textSize = 14f
                            textColor = Color.parseColor("#F9000F")
                        }.lparams { alignParentRight() }
                    }.lparams(width = matchParent, height = wrapContent) {
                        leftMargin = dip(15)
                        rightMargin = dip(15)
                        // The total row sits 15dp below the previous row, 5dp more than the other
                        // rows.
                        topMargin = dip(15)
                    }
                }.lparams(width = matchParent, height = matchParent) {
                    // A matchParent height together with this rule makes the column fill the space
                    // from the top of the RelativeLayout down to the button. Without the rule the
                    // column would run under the button, because RelativeLayout children overlap
                    // by default.
                    above(R.id.detailBt)
                }
            }.lparams(width = matchParent, height = matchParent)
        }
    }
}
