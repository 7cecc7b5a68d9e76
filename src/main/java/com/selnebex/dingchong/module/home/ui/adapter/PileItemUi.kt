/*
 * Builds, with the Anko layout DSL, the view for one row of the pile list. The row has a card
 * holding a relative layout on top, then a row with the charge-type tag and an interface-tag flow
 * layout, and then a thin divider. Status and price sit on the right of the relative layout, and
 * the number and name block sits on the left. The flow layout is inflated from an XML layout
 * rather than built in the DSL, so its id comes from that file.
 */
package com.selnebex.dingchong.module.home.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.BaseAdapter
import android.widget.LinearLayout
import com.selnebex.dingchong.R
import com.zhy.view.flowlayout.TagFlowLayout
import org.jetbrains.anko.*

class PileItemUi : AnkoComponent<BaseAdapter> {
    // Builds one pile row. The ids set here are the ones PileViewHolder looks up, so renaming
    // either side breaks the binding. The preset texts are placeholders that onBindViewHolder overwrites.
    override fun createView(ui: AnkoContext<BaseAdapter>): View {
        // with(ui) makes the AnkoContext the receiver, so each builder below adds itself to its
        // enclosing layout, and the outer verticalLayout becomes the returned root.
        return with(ui) {
            verticalLayout {
                linearLayout {
                    orientation = LinearLayout.VERTICAL
                    // The children are placed by relative rules, not by the order they are
                    // declared in. The status view's id is the anchor that both the price row and
                    // the info block refer to.
                    relativeLayout {

                        textView {
                            id = R.id.status
                            textSize = 12f
                            textColor = Color.parseColor("#3ECD53")
                            text = "空闲"
                        }.lparams {
                            alignParentRight()
                        }
                        linearLayout {
                            orientation = LinearLayout.HORIZONTAL
                            textView {
                                id = R.id.price
                                textSize = 12f
                                textColor=Color.parseColor("#FB252C")
                                text="空闲"

                            }.lparams()
                            // This unit label sits beside the price in the same horizontal row. A
                            // bound price of "1.5元" is therefore shown as "1.5元／度".
                            textView {
                                textSize = 12f
                                textColor=Color.parseColor("#A8A8A8")
                                text="／度"
                            }.lparams()
                        }.lparams {
                            alignParentRight()
                            // The price row goes under the status view with a 5dp gap and stays
                            // right-aligned with it.
                            below(R.id.status)
                            topMargin = dip(5)

                        }
                        linearLayout {
                            orientation = LinearLayout.VERTICAL
                            linearLayout {
                                orientation = LinearLayout.HORIZONTAL
                                textView {
                                    textSize = 14f
                                    textColor = Color.parseColor("#6F6F6F")
                                    text = "电桩编号："
                                }
                                textView {
                                    id = R.id.num
                                    textSize = 14f
                                    textColor = Color.parseColor("#539EFC")
                                    text = "201029283833001"
                                }
                            }.lparams(width = matchParent, height = wrapContent)
                            linearLayout {
                                orientation = LinearLayout.HORIZONTAL
                                textView {
                                    textSize = 14f
                                    textColor = Color.parseColor("#6F6F6F")
                                    text = "电桩名称："
                                }
                                textView {
                                    id = R.id.item_name
                                    textSize = 14f
                                    textColor = Color.parseColor("#539EFC")
                                    text = "201029283833001"
                                }
                            }.lparams(width = matchParent, height = wrapContent)
                        }.lparams(width = matchParent, height = wrapContent) {
                            // toLeftOf stops a long number or name from running under the status
                            // text. With matchParent width, the block spans from the parent's left
                            // edge up to the status view. alignParentBottom lines its bottom up
                            // with the relative layout's bottom.
                            toLeftOf(R.id.status)
                            alignParentBottom()

                        }
                    }.lparams(width = matchParent, height = wrapContent)
                    linearLayout {
                        orientation = LinearLayout.HORIZONTAL
                        textView {
                            id = R.id.type
                            textColor = Color.WHITE
                            text = "快充"
                            textSize = 12f
                            leftPadding = dip(10)
                            rightPadding = dip(10)
                            topPadding = dip(15)
                            bottomPadding = dip(15)
                            // The 10dp side padding and 15dp vertical padding set how much of the
                            // tag background shows around the short label.
                            backgroundResource = R.drawable.type_tag_bg
                        }.lparams(width = wrapContent, height = wrapContent)
                        // Passing this as the parent with attachToRoot false gives the inflated
                        // view layout params for this linear layout, without adding it yet; it is
                        // added explicitly on the next line. The cast throws if the layout's root
                        // is not a TagFlowLayout.
                        val view = (context
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                                ).inflate(R.layout.layout_charge_gun_flow, this, false) as TagFlowLayout
                        addView(view)
                        // The lparams are applied after addView and replace the inflated params
                        // with full width and a 5dp gap after the type tag.
                        view.lparams(width = matchParent, height = wrapContent) {
                            leftMargin = dip(5)
                        }
                    }.lparams(width = matchParent, height = wrapContent) {
                        // These margins separate the tag row from the info block above (15dp) and
                        // from the divider below (5dp).
                        topMargin = dip(15)
                        bottomMargin = dip(5)
                    }
                }.lparams(width = matchParent, height = wrapContent) {
                    // The 10dp margin on all sides insets the whole card from the row edges and
                    // from the divider.
                    margin = dip(10)
                }
                // The divider is an image view whose image is a color resource. It is 0.5dp
                // converted to whole pixels high and inset 10dp on each side.
                imageView {
                    imageResource = R.color.divider
                }.lparams(width = matchParent, height = dip(0.5f)) {
                    leftMargin = dip(10)
                    rightMargin = dip(10)
                }
            }
        }
    }
}
