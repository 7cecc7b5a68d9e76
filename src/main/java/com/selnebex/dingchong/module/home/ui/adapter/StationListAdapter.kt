/*
 * Shows a list of saved charging stations, given as LoadCollectionsCase.Favorite items, as card
 * rows whose views are built in code with Anko. StationItemLayout builds each row,
 * StationViewHolder looks up that row's child views by id, and onBindViewHolder puts the item's
 * name in the title and sets the click handlers. The ids set in StationItemLayout and the ids
 * looked up in StationViewHolder must stay in step, because the holder finds views only by those
 * ids. Tapping a row opens ChargeDetailActivity and passes the item's _id under the key "id".
 */
package com.selnebex.dingchong.module.home.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.cengalabs.flatui.views.FlatButton
import com.zennoren.proa.application.adapter.anko.AnkoProaAdapter
import com.selnebex.dingchong.R
import com.selnebex.dingchong.module.home.domain.usecase.LoadCollectionsCase
import com.selnebex.dingchong.module.home.ui.ChargeDetailActivity
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.include
import org.jetbrains.anko.leftOf
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

/**
 * The base class takes the data as List<*> with item type Any?, so the compiler does not enforce
 * the item type here; onBindViewHolder casts each item itself.
 */
class StationListAdapter(context: Context,
                         data: List<*>) : AnkoProaAdapter<StationListAdapter.StationViewHolder, Any?>(context, data) {
    override fun getUIComponent(): AnkoComponent<BaseAdapter> {
        // A new StationItemLayout is returned on each call; it holds no state, so every instance
        // builds the same row.
        return StationItemLayout()
    }


    override fun onBindViewHolder(holder: StationViewHolder, position: Int, view: View) {
        // The cast uses "as", so any item that is not a Favorite makes binding throw
        // ClassCastException instead of showing an empty row.
        val item = getItem(position) as LoadCollectionsCase.Favorite
        with(holder) {
            titleView.text = item._name
            navButton.onClick {

            }
            // Listeners are set again on every bind, so a recycled row opens the station it
            // currently shows and not the one it was first bound to.
            holder.view.onClick {
                // ChargeDetailActivity receives the id as an intent extra named "id"; the key must
                // match the name that activity reads.
                context.startActivity<ChargeDetailActivity>("id" to item._id)
            }

        }
    }

    /**
     * The holder depends only on the view, so the position argument plays no part in building it.
     */
    override fun onCreateViewHolder(view: View, position: Int): StationViewHolder {
        return StationViewHolder(view)
    }


    inner class StationViewHolder(view: View) : ViewHolder(view) {
        /**
         * The title id comes from com.zennoren.proa.R, not the app's R, so it must match the id set
         * on the title TextView in StationItemLayout.
         */
        val titleView = view.find<TextView>(com.zennoren.proa.R.id.title)
        /**
         * Anko's find casts the lookup result, so each id here must exist in the row built by
         * StationItemLayout, or creating the holder fails.
         */
        private val fastView = view.find<TextView>(R.id.fast)
        private val slowView = view.find<TextView>(R.id.slow)
        val navButton = view.find<FlatButton>(R.id.navBt)
    }


    class StationItemLayout : AnkoComponent<BaseAdapter> {
        override fun createView(ui: AnkoContext<BaseAdapter>): View {
            return with(ui) {
                frameLayout {
                    cardView {
                        setCardBackgroundColor(Color.WHITE)
                        cardElevation = dip(5).toFloat()
                        maxCardElevation = dip(10).toFloat()
                        radius = dip(5).toFloat()
                        frameLayout {
                            relativeLayout {
                                horizontalPadding = dip(10)
                                verticalPadding = dip(10)
                                // include inflates R.layout.green_bt and casts its root to
                                // FlatButton, so that layout's root must be a FlatButton.
                                include<FlatButton>(R.layout.green_bt) {
                                    id = R.id.navBt
                                    text = "导航"
                                    padding = dip(0)
                                }.lparams(width = dip(60), height = dip(35)) {
                                    alignParentRight()
                                    centerVertically()
                                    horizontalMargin = dip(10)
                                }
                                linearLayout {
                                    orientation = LinearLayout.VERTICAL
                                    textView {
                                        // This id comes from the library's R class to match the
                                        // lookup in StationViewHolder, unlike the other ids, which
                                        // use the app's R.
                                        id = com.zennoren.proa.R.id.title
                                        // Sample text only; onBindViewHolder replaces it with the item
                                        // name.
                                        text = "顺城大街充电站"
                                        textColor = Color.parseColor("#3C3C3C")
                                        textSize = 14f
                                    }
                                    textView {
                                        id = R.id.distance
                                        text = ""
                                        textColor = Color.parseColor("#999999")
                                        textSize = 12f
                                    }.lparams(){
                                        topMargin = dip(10)
                                    }
                                    // The whole fast/slow row is GONE, so it takes no space,
                                    // although the holder still finds R.id.fast and R.id.slow
                                    // inside it.
                                    linearLayout {
                                        orientation = LinearLayout.HORIZONTAL
                                        visibility = View.GONE
                                        linearLayout {
                                            orientation = LinearLayout.HORIZONTAL
                                            textView() {
                                                text = "快："
                                                textColor = Color.parseColor("#449DE7")
                                                textSize = 12f
                                            }
                                            textView {
                                                id = R.id.fast
                                                textColor = Color.parseColor("#999999")
                                                textSize = 12f
                                                text = "空闲3/共10个"
                                            }
                                        }.lparams(width = dip(0), height = wrapContent) {
                                            weight = 1f
                                        }

                                        linearLayout {
                                            orientation = LinearLayout.HORIZONTAL
                                            textView() {
                                                text = "慢："
                                                textColor = Color.parseColor("#449DE7")
                                                textSize = 12f
                                            }
                                            textView {
                                                id = R.id.slow
                                                textColor = Color.parseColor("#999999")
                                                textSize = 12f
                                                text = "空闲3/共10个"
                                            }
                                        }.lparams(width = dip(0), height = wrapContent) {
                                            weight = 1f
                                        }
                                    }.lparams(width = matchParent, height = wrapContent)
                                }.lparams(width = matchParent, height = wrapContent) {
                                    centerVertically()
                                    // leftOf ties the text column to the button's id, so long
                                    // titles stop before the button instead of running under it.
                                    leftOf(R.id.navBt)
                                    leftMargin=dip(10)
                                    topMargin=dip(10)
                                }
                            }.lparams(width = matchParent, height = wrapContent)
                        }
                    }.lparams(width = matchParent, height = wrapContent) {
                        // Each card has 5dp above and below, so two neighbouring cards end up 10dp
                        // apart, which matches the 10dp side margins.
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
