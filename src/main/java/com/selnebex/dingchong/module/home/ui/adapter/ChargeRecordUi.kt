/*
 * Builds the card row that ChargeRecordAdapter uses for each charge record. The row is a white
 * rounded card holding a vertical stack: station title with status, pile number, start time, end
 * time, and an amount line. The texts set here on views with ids are overwritten by
 * onBindViewHolder. The amount label has no id, so it keeps the text written here. All sizes pass
 * through dip, so margins, elevation and radius scale with screen density.
 */
package com.selnebex.dingchong.module.home.ui.adapter

import android.graphics.Color
import android.widget.BaseAdapter
import android.widget.LinearLayout
import com.selnebex.dingchong.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * Row layout for ChargeRecordAdapter. Each id set here must match a lookup in RecordViewHolder,
 * whose non-null lookups throw if a view is missing.
 */
class ChargeRecordUi : AnkoComponent<BaseAdapter> {
    /**
     * Inside with(ui), the frameLayout built below is the root view, and createView returns it as
     * the row.
     */
    override fun createView(ui: AnkoContext<BaseAdapter>) = with(ui) {
        // The card's margins below are layout params of this frame, so each card has 10dp side
        // gaps and 5dp above and below, which puts 10dp between neighbouring cards.
        frameLayout {
            cardView {
                setCardBackgroundColor(Color.WHITE)
                cardElevation = dip(5).toFloat()
                maxCardElevation = dip(10).toFloat()
                radius = dip(5).toFloat()
                linearLayout {
                    // Each side gets 10dp of padding, so no text touches the card's rounded edge.
                    setPadding(dip(10), dip(10), dip(10), dip(10))
                    orientation = LinearLayout.VERTICAL

                    // Heading row: the status is pinned to the right edge and centred vertically.
                    // The title has no placement rule, so it sits at the row's top left.
                    relativeLayout {
                        textView {
                            id = R.id.status
                            textSize = 12f
                            textColor = Color.parseColor("#FB2A3A")
                            text = "进行中"
                        }.lparams(width = wrapContent, height = wrapContent) {
                            alignParentRight()
                            centerVertically()
                        }
                        textView {
                            id = com.zennoren.proa.R.id.title
                            textSize = 14f
                            textColor = resources.getColor(R.color.text_black)
                            text = "示例市示例区示例路1号xxx充电站"
                        }
                    }.lparams(width = matchParent, height = wrapContent)

                    // The 20dp top margin separates the details block from the heading. Each
                    // following line uses only 5dp.
                    textView {
                        id = R.id.chargeNum
                        textColor = Color.parseColor("#9E9E9E")
                        textSize = 10f
                        text = "电桩编号: 20103365889756"
                    }.lparams(width = matchParent, height = wrapContent) {
                        topMargin = dip(20)
                    }

                    textView {
                        id = R.id.startTime
                        textColor = Color.parseColor("#9E9E9E")
                        textSize = 10f
                        text = "开始时间: 20103365889756"
                    }.lparams(width = matchParent, height = wrapContent) {
                        topMargin = dip(5)
                    }

                    textView {
                        id = R.id.endTime
                        textColor = Color.parseColor("#9E9E9E")
                        textSize = 10f
                        text = "电桩编号: 20103365889756"
                    }.lparams(width = matchParent, height = wrapContent) {
                        topMargin = dip(5)
                    }

                    // Amount row: the label has no id and no placement rule, so it stays at the
                    // left. The price view is aligned to the right edge of the same line, 20dp
                    // below the end time.
                    relativeLayout {
                        textView {
                            textColor = resources.getColor(R.color.theme_text)
                            text = "消费金额:"
                        }
                        textView {
                            id = R.id.price
                            textColor = Color.parseColor("#FB2A3A")
                            text = "21.5元"
                        }.lparams(width = wrapContent, height = wrapContent) {
                            alignParentRight()
                        }
                    }.lparams(width = matchParent, height = wrapContent) {
                        topMargin = dip(20)
                    }
                }
            }.lparams(width = matchParent, height = wrapContent) {
                leftMargin = dip(10)
                rightMargin = dip(10)
                topMargin = dip(5)
                bottomMargin = dip(5)
            }
        }
    }

}
