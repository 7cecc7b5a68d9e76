/*
 * Builds one invoice row in code with the Anko DSL, and InvoiceAdapter returns it from
 * getUIComponent. The row is a horizontal strip holding a thin vertical line and a card. The
 * card's column shows the amount, type and head, then a divider, then recipient, phone and
 * address. InvoiceItemHolder finds the views that have ids here and onBindViewHolder fills them,
 * so an id or view type changed here must also change there. Label TextViews without ids keep the
 * text set in this file.
 */
package com.selnebex.dingchong.module.home.ui.adapter

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import com.selnebex.dingchong.R
import org.jetbrains.anko.*
import org.jetbrains.anko.cardview.v7.cardView

class InvoiceItemLayout: AnkoComponent<BaseAdapter> {
    override fun createView(ui: AnkoContext<BaseAdapter>): View {
        return with(ui)
        {
            verticalLayout {

                backgroundColor = Color.WHITE

                // Horizontal padding is zero; the side insets come from the margins on the inner
                // row and the card instead.
                leftPadding = dip(0)
                rightPadding = dip(0)

                linearLayout {
                    orientation = LinearLayout.HORIZONTAL

                    // The left_line view is half a dp wide and matches the row height, so it spans
                    // the full row. The adapter toggles its visibility by position.
                    imageView {
                        id = R.id.left_line

                        backgroundResource = R.color.theme_text

                        scaleType = ImageView.ScaleType.FIT_XY
                    }.lparams(dip(0.5f), height = matchParent)
                    {
                        // Horizontal offsets add up: 10dp row margin, 12dp line margin, the
                        // half-dp line and the 10dp card margin place the card's left edge about
                        // 32.5dp from the row edge.
                        leftMargin = dip(12)
                    }

                    cardView {

                        setCardBackgroundColor(Color.WHITE)

                        // CardView takes elevation and radius in pixels as floats, so each dip
                        // result is converted.
                        cardElevation = dip(5).toFloat()

                        maxCardElevation = dip(10).toFloat()

                        radius = dip(5).toFloat()

                        // The frame wraps the padded content column inside the card.
                        frameLayout {

                            linearLayout {

                                padding = dip(10)

                                orientation = LinearLayout.VERTICAL

                                linearLayout {
                                    orientation = LinearLayout.HORIZONTAL

                                    // Bottom gravity aligns the 12sp label and the 18sp amount
                                    // along their bottom edges.
                                    gravity = Gravity.BOTTOM

                                    textView("发票金额")
                                    {
                                        textColor = Color.parseColor("#585858")
                                        textSize = 12f
                                    }

                                    // The price id receives "￥" plus invoice_money at bind time;
                                    // its text is red and larger than the other lines.
                                    textView("￥60")
                                    {
                                        id = R.id.price

                                        textColor = Color.parseColor("#E0000A")
                                        textSize = 18f
                                    }.lparams(wrapContent, wrapContent)
                                    {
                                        leftMargin = dip(5)
                                    }
                                }

                                linearLayout {
                                    orientation = LinearLayout.HORIZONTAL

                                    gravity = Gravity.BOTTOM

                                    // Zero width with weight 1 on both this view and the head
                                    // group splits the row into two equal halves.
                                    textView("发票类型：公司")
                                    {
                                        id = R.id.type

                                        textColor = Color.parseColor("#585858")
                                        textSize = 12f
                                    }.lparams(dip(0), height = wrapContent, weight = 1f)

                                    linearLayout {

                                        orientation = LinearLayout.HORIZONTAL

                                        textView("发票抬头：")
                                        {

                                            textColor = Color.parseColor("#585858")
                                            textSize = 12f
                                        }

                                        // The space id receives invoice_head, shown after the
                                        // fixed head label.
                                        textView("什么什么科技公司")
                                        {
                                            id = R.id.space

                                            textColor = Color.parseColor("#585858")
                                            textSize = 12f
                                        }
                                    }.lparams(dip(0), height = wrapContent, weight = 1f)
                                }.lparams(matchParent)
                                {
                                    topMargin = dip(10)
                                }

                                // A half-dp grey divider separates the invoice fields from the
                                // recipient fields below.
                                view {
                                    backgroundColor = Color.parseColor("#eaeaea")
                                }.lparams(matchParent, height = dip(0.5f))
                                {
                                    topMargin = dip(10)
                                }

                                linearLayout {

                                    orientation = LinearLayout.HORIZONTAL

                                    gravity = Gravity.BOTTOM

                                    // The user_name and phone ids each take half the row through
                                    // zero width and weight 1. The adapter fills them with name
                                    // and phone.
                                    textView("收件人：张三")
                                    {
                                        id = R.id.user_name

                                        textColor = Color.parseColor("#585858")
                                        textSize = 12f
                                    }.lparams(dip(0), height = wrapContent, weight = 1f)

                                    textView("电话号码：13666666666")
                                    {
                                        id = R.id.phone

                                        textColor = Color.parseColor("#585858")
                                        textSize = 12f
                                    }.lparams(dip(0), height = wrapContent, weight = 1f)

                                }.lparams(matchParent, height = wrapContent)
                                {
                                    topMargin = dip(10)
                                }

                                linearLayout {
                                    orientation = LinearLayout.HORIZONTAL

                                    // The address label keeps its fixed text, while the empty
                                    // address TextView next to it gets invoice address data in
                                    // onBindViewHolder.
                                    textView("收件地址：")
                                    {
                                        textColor = Color.parseColor("#585858")
                                        textSize = 12f
                                    }

                                    textView()
                                    {
                                        id = R.id.address
                                        textColor = Color.parseColor("#585858")
                                        textSize = 12f
                                    }
                                }.lparams(matchParent, height = wrapContent)
                                {
                                    topMargin = dip(10)
                                }

                            }.lparams(matchParent, height = wrapContent)
                        }
                    }.lparams(matchParent, height = wrapContent)
                    {
                        // The 5dp top and bottom margins leave space between cards in adjacent
                        // rows. The left line still reaches the row edges, because it matches the
                        // parent height.
                        leftMargin = dip(10)
                        rightMargin = dip(10)
                        topMargin = dip(5)
                        bottomMargin = dip(5)
                    }
                }.lparams(matchParent, height = wrapContent)
                {
                    leftMargin = dip(10)
                    rightMargin = dip(10)
                }

            }
        }
    }
}
