/*
 * Builds the station row view with the Anko DSL. A title and distance column sits beside a
 * right-aligned navigation button, a hidden row of fast and slow counts sits under the distance,
 * and a thin divider runs below. The ids set here are the ones StationViewHolder looks up, so a
 * change to one needs a matching change to the other. The title takes the library's id rather than
 * the app's.
 */
package com.selnebex.dingchong.module.home.ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.BaseAdapter
import android.widget.LinearLayout
import com.cengalabs.flatui.views.FlatButton
import com.selnebex.dingchong.R
import org.jetbrains.anko.*

class StationItemUi : AnkoComponent<BaseAdapter> {
    override fun createView(ui: AnkoContext<BaseAdapter>): View {
        return with(ui){
            verticalLayout {
                relativeLayout {
                    // The button is inflated from green_bt and then given the navBt id that the
                    // text column and the view holder rely on; zero padding keeps the label inside
                    // the 60 by 35 dp size.
                    include<FlatButton>(R.layout.green_bt) {
                        id = R.id.navBt
                        text = "导航"
                        padding = dip(0)
                    }.lparams(width = dip(60), height = dip(35)){
                        //相对于父控件
                        alignParentRight()
                        centerVertically()
                        horizontalMargin = dip(10)
                    }

                    // The column is matchParent wide, but leftOf below stops it at the button's
                    // left edge, so long station names don't run under the button.
                    linearLayout {
                        orientation = LinearLayout.VERTICAL

                        // This text shows only until the adapter binds a Station and overwrites it
                        // through this id.
                        textView("顺城大街充电站"){
                            id = com.zennoren.proa.R.id.title
                            textColor = Color.parseColor("#3C3C3C")
                            textSize = 14f
                        }

                        textView("12km"){
                            id = R.id.distance
                            textColor = Color.parseColor("#999999")
                            textSize = 12f
                        }.lparams(width = wrapContent, height = wrapContent){
                            topMargin = dip(10)
                        }

                        linearLayout {
                            orientation = LinearLayout.HORIZONTAL
                            // GONE, so this row takes no space; the fast and slow counts are laid
                            // out but not seen unless its visibility changes.
                            visibility = View.GONE
                            
                            linearLayout {
                                orientation = LinearLayout.HORIZONTAL
                                textView {
                                    text = "快："
                                    textColor = Color.parseColor("#449DE7")
                                    textSize = 12f
                                }
                                textView{
                                    id = R.id.fast
                                    textColor = Color.parseColor("#999999")
                                    textSize = 12f
                                    text = "空闲3/共10个"
                                }
                            }.lparams(width = dip(0), height = wrapContent){
                                // Zero width with weight 1 in both halves splits the row evenly;
                                // for example, a 300 px row gives each group 150 px.
                                weight = 1f
                            }

                            linearLayout {
                                orientation = LinearLayout.HORIZONTAL
                                textView {
                                    text = "慢："
                                    textColor = Color.parseColor("#449DE7")
                                    textSize = 12f
                                }
                                textView{
                                    id = R.id.slow
                                    textColor = Color.parseColor("#999999")
                                    textSize = 12f
                                    text = "空闲3/共10个"
                                }
                            }.lparams(width = dip(0), height = wrapContent){
                                weight = 1f
                            }
                        }.lparams(width = matchParent, height = wrapContent)
                    }.lparams(width = matchParent, height = wrapContent){
                        centerVertically()
                        leftOf(R.id.navBt)
                        leftMargin = dip(10)
                        topMargin = dip(10)
                    }

                }
                // The divider is an image filled with the divider colour, 0.5 dp tall and inset 10
                // dp on each side; dip truncates to whole pixels, so at density 3.0 the divider is
                // 1 pixel tall.
                imageView {
                    imageResource = R.color.divider
                }.lparams(width = matchParent, height = dip(0.5f)){
                    leftMargin = dip(10)
                    rightMargin = dip(10)
                }
            }
        }
    }
}
