/*
 * Builds the station detail screen in code with Anko for StationDetailFragment. A card at the top
 * holds the name, the address and the fast and slow counts beside a navigation button. Below it
 * are rows for price, opening time and phone, separated by thin dividers, and a final description
 * text. Every value field starts empty and carries an id that bindDetail looks up and fills after
 * the response arrives, while the labels stay fixed. Renaming or removing one of those ids, or
 * changing its view type, breaks the matching cast in bindDetail.
 */
package com.selnebex.dingchong.module.home.ui.fragments

import android.graphics.Color
import android.support.v4.app.Fragment
import android.view.Gravity
import android.widget.LinearLayout
import com.cengalabs.flatui.views.FlatButton
import com.selnebex.dingchong.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.include
import org.jetbrains.anko.leftOf
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * Holds no fields, so all of its state lives in the views that createView returns.
 */
class StationDetailUi : AnkoComponent<Fragment> {
    /**
     * with(ui) makes the AnkoContext the receiver, so the verticalLayout below becomes the root
     * view returned to the fragment.
     */
    override fun createView(ui: AnkoContext<Fragment>)= with(ui){
        verticalLayout {
            // The drawable shows behind the card margins and behind the rows, since none of the
            // rows sets its own background.
            backgroundResource=R.drawable.charge_bg
            cardView {
                setCardBackgroundColor(Color.WHITE)
                // dip converts density-independent pixels to whole pixels, and the card setters
                // take floats, so each value is converted; at density 2.0, dip(5) is 10 px.
                cardElevation=dip(5).toFloat()
                maxCardElevation=dip(10).toFloat()
                radius=dip(5).toFloat()
                frameLayout {
                    relativeLayout {
                        topPadding= dip(10)
                        bottomPadding= dip(10)

                        // Inflated from the green_bt layout to take its styling, then given navBt
                        // so the text block can be placed to its left and bindDetail can attach
                        // the click handler.
                        include<FlatButton>(R.layout.green_bt){
                            id=R.id.navBt
                            text="导航"
                            padding= dip(0)
                        }.lparams(width = dip(60), height = dip(35)){
                            // Pinned to the card's right edge and centred vertically, with 10 dip
                            // on every side at a fixed 60 by 35 dip size.
                            alignParentRight()
                            centerVertically()
                            margin= dip(10)
                        }

                        // Stacks the title, the address row and the fast and slow row; its
                        // position beside the button is set in the lparams at the end of this
                        // block.
                        linearLayout {
                            orientation=LinearLayout.VERTICAL
                            textView {
                                // This id comes from com.zennoren.proa.R, not the app's R. bindDetail
                                // looks it up through the same class, so the two must change
                                // together.
                                id=com.zennoren.proa.R.id.title
                                text=""
                                textColor=Color.parseColor("#3C3C3C")
                                textSize=14f
                            }

                            linearLayout {
                                orientation=LinearLayout.HORIZONTAL
                                // Bottom gravity lines up the label and the address text along
                                // their lower edges when the icon makes the label taller.
                                gravity= Gravity.BOTTOM

                                textView {
                                    gravity= Gravity.BOTTOM
                                    text="地址："
                                    textSize=10f
                                    compoundDrawablePadding= dip(5)
                                    textColor=Color.parseColor("#727272")
                                    // Puts the location icon at the label's left, 5 dip from the
                                    // text.
                                    setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_dinwei_l,0,0,0)
                                }

                                textView {
                                    id=R.id.address
                                    text=""
                                    textSize=10f
                                    textColor=Color.parseColor("#8B8B8B")
                                }
                            }.lparams(width = matchParent, height = wrapContent){
                                topMargin= dip(10)
                                // The right margin keeps the address text clear of the navigation
                                // button, because this row fills the block's width.
                                rightMargin= dip(5)
                            }

                            linearLayout {
                                orientation=LinearLayout.HORIZONTAL
                                linearLayout {
                                    orientation=LinearLayout.HORIZONTAL

                                    textView {
                                        text="快："
                                        textColor=Color.parseColor("#449DE7")
                                        textSize= 12f
                                    }

                                    textView {
                                        id=R.id.fast
                                        textColor=Color.parseColor("#999999")
                                        textSize= 12f
                                        text=""
                                    }

                                }.lparams(width = dip(0), height = wrapContent){
                                    weight=1f
                                }

                                linearLayout {
                                    orientation=LinearLayout.HORIZONTAL

                                    textView {
                                        text="慢："
                                        textColor=Color.parseColor("#449DE7")
                                        textSize= 12f
                                    }

                                    textView {
                                        id=R.id.slow
                                        textColor=Color.parseColor("#999999")
                                        textSize= 12f
                                        text=""
                                    }

                                }.lparams(width = dip(0), height = wrapContent){
                                    weight=1f
                                }
                            }.lparams(width = matchParent, height = wrapContent){
                                topMargin= dip(20)
                            }
                        }.lparams(width = matchParent, height = wrapContent){
                            // leftOf resolves navBt as a sibling in this RelativeLayout, so the
                            // block ends where the button begins and long text wraps instead of
                            // running under it.
                            centerVertically()
                            leftOf(R.id.navBt)
                            leftMargin= dip(10)
                            topMargin= dip(10)
                        }
                    }.lparams(width = matchParent, height = wrapContent)
                }
            }.lparams(width = matchParent, height = wrapContent){
                // The outer margins let the background show around the card, 5 dip above and below
                // and 10 dip at the sides.
                topMargin= dip(5)
                bottomMargin= dip(5)
                leftMargin= dip(10)
                rightMargin= dip(10)
            }

            // Each info row follows the same pattern: a fixed label on the left and a
            // right-aligned value, both centred vertically, inside 15 dip vertical and 10 dip
            // horizontal padding.
            relativeLayout {
                topPadding= dip(15)
                bottomPadding= dip(15)
                leftPadding= dip(10)
                rightPadding= dip(10)

                textView {
                    textColor=Color.parseColor("#666666")
                    text="充电费"
                }.lparams{
                    centerVertically()
                }

                textView {
                    // Receives _price followed by the unit suffix, or the suffix alone when the
                    // price is null.
                    id=R.id.price
                    text=""
                    textColor=Color.parseColor("#979797")
                    textSize=12f
                }.lparams{
                    centerVertically()
                    alignParentRight()
                }
            }.lparams(width = matchParent,height = wrapContent){
                // Only the first row gets a top margin, which separates the rows from the card.
                topMargin= dip(10)
            }

            // Acts as the divider between rows; dip(0.5f) multiplies by the screen density and
            // truncates, so at density 2.0 the line is 1 px high.
            view {
                backgroundColor=Color.parseColor("#eaeaea")
            }.lparams(width = matchParent, height = dip(0.5f))

            relativeLayout {
                topPadding= dip(15)
                bottomPadding= dip(15)
                leftPadding= dip(10)
                rightPadding= dip(10)

                textView {
                    textColor=Color.parseColor("#666666")
                    text="开放时间"
                }.lparams{
                    centerVertically()
                }

                textView {
                    // Receives _openTime, or an empty string when it is null.
                    id=R.id.time
                    text=""
                    textColor=Color.parseColor("#5aadeb")
                    textSize=12f
                }.lparams{
                    centerVertically()
                    alignParentRight()
                }
            }.lparams(width = matchParent,height = wrapContent)

            view {
                backgroundColor=Color.parseColor("#eaeaea")
            }.lparams(width = matchParent, height = dip(0.5f))

            relativeLayout {
                topPadding= dip(15)
                bottomPadding= dip(15)
                leftPadding= dip(10)
                rightPadding= dip(10)

                textView {
                    textColor=Color.parseColor("#666666")
                    text="服务电话"
                }.lparams{
                    centerVertically()
                }

                textView {
                    // Receives _phone, or an empty string when it is null.
                    id=R.id.phone
                    text=""
                    textColor=Color.parseColor("#5aadeb")
                    textSize=12f
                }.lparams{
                    centerVertically()
                    alignParentRight()
                }
            }.lparams(width = matchParent,height = wrapContent)

            view {
                backgroundColor=Color.parseColor("#eaeaea")
            }.lparams(width = matchParent, height = dip(0.5f))

            // Holds only a label, because the description goes in the separate text view below it
            // rather than at its right.
            relativeLayout {
                topPadding= dip(15)
                bottomPadding= dip(15)
                leftPadding= dip(10)
                rightPadding= dip(10)

                textView {
                    textColor=Color.parseColor("#666666")
                    text="充电说明："
                }.lparams{
                    centerVertically()
                }

            }.lparams(width = matchParent,height = wrapContent)

            // Placed below its label rather than beside it, so a long _chargeDesc wraps over
            // several lines.
            textView {
                id=R.id.detail
                leftPadding= dip(10)
                rightPadding= dip(10)
                textColor=Color.parseColor("#999999")
                textSize=12f
                bottomPadding= dip(10)
                text=""
            }.lparams()
        }
    }
}
