/*
 * Shows a filter screen with four groups of toggle chips: interface standard, charge type, BMS
 * voltage and terminal status. The nested SiftActivityLayout builds the views in code and stores
 * each chip into a private field of the activity. The chips' click handlers and onCreate's
 * handlers then share those fields. Each chip flips its own selected flag and clears the other
 * chips in its group, so a group has at most one selection or none. The top-right button clears
 * every chip. The confirm button turns the current selections into a Sift through collectSift,
 * posts it and closes the screen.
 */
package com.selnebex.dingchong.module.home.ui

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cengalabs.flatui.views.FlatButton
import com.jakewharton.rxbinding2.view.RxView
import com.selnebex.dingchong.R
import com.selnebex.dingchong.base.AppAnkoBackActivity
import com.selnebex.dingchong.module.home.domain.Sift
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class SiftActivity : AppAnkoBackActivity() {
    /**
     * Passes this activity to the layout so that createView can write each chip into the private
     * fields below. Kotlin lets a nested class reach its outer class's private members, so no
     * setters are needed.
     */
    override fun getUIComponent(): AnkoComponent<Activity> = SiftActivityLayout(this)

    override fun getTopTitle(): String  = "筛选"

    /**
     * Views
     */
    private var year2011Option: TextView? = null
    /**
     * The fields come in pairs, or in a group of four for status, and all start null until
     * createView assigns them. Click handlers reach sibling chips with ?. while collectSift uses
     * !!. So collectSift may only run after the layout has been built, which holds for clicks on
     * the confirm button.
     */
    private var year2015Option: TextView? = null
    private var fastOption: TextView? = null
    private var slowOption: TextView? = null
    private var volt12Option: TextView? = null
    private var volt24Option: TextView? = null
    private var emptyOption: TextView? = null
    private var chargingOption: TextView? = null
    private var maintainOption: TextView? = null
    private var noWifiOption: TextView? = null


    /**
     * The code after super.onCreate looks up views (top_right_bt and R.id.bt) and so expects the
     * base class to have set the content by then.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 重置
        top_right_bt?.text = "重新筛选"
        // Keeps the relabelled top-right text right-aligned and vertically centred within its
        // bounds.
        top_right_bt?.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        // The !! requires the base class to have created top_right_bt by now. throttleFirst passes
        // the first click and drops any others within the next 600 ms, so taps at 0 ms and 300 ms
        // reset once. RxView click streams are subscribed on the main thread, which is what
        // subscribeOn(mainThread) requests.
        RxView.clicks(top_right_bt!!).throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe {
            // Only the isSelected flags carry filter state, so clearing all ten makes a following
            // collectSift return a Sift with every field null.
            emptyOption?.isSelected = false
            chargingOption?.isSelected = false
            noWifiOption?.isSelected = false
            maintainOption?.isSelected = false

            volt24Option?.isSelected = false
            volt12Option?.isSelected = false

            slowOption?.isSelected = false
            fastOption?.isSelected = false

            year2011Option?.isSelected = false
            year2015Option?.isSelected = false
        }

        // This handler is attached to the FlatButton with id R.id.bt. The only FlatButton built in
        // createView is the included confirm button at the bottom of the screen.
        find<FlatButton>(R.id.bt).apply {
            // Sets the confirm button's label color. The label text itself comes from createView.
            textColor = Color.parseColor("#398FFF")
            // Uses the same 600 ms throttle as the reset button, so a quick double tap posts one
            // Sift and calls finish once.
            RxView.clicks(this).throttleFirst(600, TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                // The filter is left as a sticky event before finish; the map, station list and
                // pile list take it when they resume. Nothing is returned through an activity result.
                EventBus.getDefault().postSticky(collectSift())
                // Closes the screen right after the post, so readers of the Sift get it from the
                // sticky event and not from this activity.
                finish()
            }
        }
    }

    /**
     * Each group is an if-chain that returns the code of the first selected chip in chain order,
     * or null when none is selected. For example, with 2015 and 快充 selected and nothing else, the
     * result is Sift(international="2015", type="fast", voltage=null, status=null). The click
     * handlers keep groups exclusive, so chain order matters only if two flags were ever set
     * together. Note the status codes as written: the chip labelled 离网 (maintainOption) sends
     * "repair", and 离线 (noWifiOption) sends "no_wifi".
     */
    private fun collectSift() = Sift(
            international = if (year2011Option!!.isSelected) "2011"
            else if (year2015Option!!.isSelected) "2015"
            else null,
            type = if (slowOption!!.isSelected) "slow"
            else if (fastOption!!.isSelected) "fast"
            else null,
            voltage = if (volt12Option!!.isSelected) "12"
            else if (volt24Option!!.isSelected) "24"
            else null,
            status = if (emptyOption!!.isSelected) "empty"
            else if (chargingOption!!.isSelected) "charging"
            else if (maintainOption!!.isSelected) "repair"
            else if (noWifiOption!!.isSelected) "no_wifi"
            else null
    )

    /**
     * Holds the activity so that each chip built here can be stored straight into the activity's
     * fields as a side effect of building the view tree.
     */
    class SiftActivityLayout(
            private val activity: SiftActivity
    ) : AnkoComponent<Activity> {

        // Builds a vertical stack: the title bar from a layout resource, four filter cards of the
        // same shape, then a relative area that fills the rest of the height and holds the confirm
        // button.
        override fun createView(ui: AnkoContext<Activity>): View = with(ui) {

            verticalLayout {

                backgroundResource = R.drawable.app_bg

                include<View>(R.layout.layout_title_bar_with_bg)

                // 充电接口
                cardView {
                    // Every card uses the same elevation, radius and white background. Change them
                    // in all four cards to keep the look uniform.
                    cardElevation = dip(5).toFloat()
                    maxCardElevation = dip(10).toFloat()
                    radius = dip(5).toFloat()
                    setCardBackgroundColor(Color.WHITE)
                    frameLayout {
                        padding = dip(10)
                        verticalLayout {
                            textView {
                                textColor = Color.parseColor("#3C3C3C")
                                text = "充电接口"
                            }
                            linearLayout {
                                orientation = LinearLayout.HORIZONTAL

                                // The chip returned by textView is assigned to the activity field
                                // here. This assignment is the only link through which onCreate's
                                // reset and collectSift can see the chip's state.
                                activity.year2011Option = textView {
                                    backgroundResource = R.drawable.sift_bt_bg
                                    padding = dip(5)
                                    compoundDrawablePadding = dip(5)
                                    setTextColor(resources.getColorStateList(R.color.sift_text_color))
                                    text = "国标2011"
                                    textSize = 12f
                                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.interface_2011, 0, 0, 0)
                                    // Anko's sdk25 coroutines onClick runs this block for each
                                    // click. Toggling lets a second tap on a selected chip clear
                                    // it, leaving the group empty, which collectSift turns into
                                    // null.
                                    onClick {
                                        isSelected = !(isSelected)
                                        // year2015Option is still unassigned when this lambda is
                                        // created, but the lambda only runs on a click after
                                        // createView has finished, so by then the field holds the
                                        // 2015 chip.
                                        activity.year2015Option?.isSelected = false
                                    }
                                }

                                activity.year2015Option = textView {
                                    backgroundResource = R.drawable.sift_bt_bg
                                    padding = dip(5)
                                    compoundDrawablePadding = dip(5)
                                    setTextColor(resources.getColorStateList(R.color.sift_text_color))
                                    text = "国标2015"
                                    textSize = 12f
                                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.interface_2015, 0, 0, 0)
                                    onClick {
                                        isSelected = !(isSelected)
                                        activity.year2011Option?.isSelected = false
                                    }
                                }.lparams(wrapContent, wrapContent) {
                                   leftMargin = dip(10)
                                }

                            }.lparams(matchParent, wrapContent) {
                                // Leaves a 10dp gap between the group heading and its row of
                                // chips.
                                topMargin = dip(10)
                            }
                        }.lparams(matchParent, wrapContent)
                    }
                }.lparams(matchParent, wrapContent){
                    // Card margins of 5dp above and below mean neighbouring cards sit 10dp apart,
                    // since the margins add up.
                    leftMargin = dip(10)
                    rightMargin = dip(10)
                    topMargin = dip(5)
                    bottomMargin = dip(5)
                }

                // 充电类型
                cardView {
                    cardElevation = dip(5).toFloat()
                    maxCardElevation = dip(10).toFloat()
                    radius = dip(5).toFloat()
                    setCardBackgroundColor(Color.WHITE)
                    frameLayout {
                        padding = dip(10)
                        verticalLayout {
                            textView {
                                textColor = Color.parseColor("#3C3C3C")
                                text = "充电类型"
                            }
                            linearLayout {
                                orientation = LinearLayout.HORIZONTAL

                                // The fast chip clears the slow chip when tapped, and the slow
                                // chip does the reverse. collectSift checks slow first, but with
                                // this exclusivity the order has no effect.
                                activity.fastOption = textView {
                                    backgroundResource = R.drawable.sift_bt_bg
                                    padding = dip(5)
                                    compoundDrawablePadding = dip(5)
                                    setTextColor(resources.getColorStateList(R.color.sift_text_color))
                                    text = "快充"
                                    textSize = 12f
                                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.type_fast_icon, 0, 0, 0)
                                    onClick {
                                        isSelected = !(isSelected)
                                        activity.slowOption?.isSelected = false
                                    }
                                }

                                activity.slowOption = textView {
                                    backgroundResource = R.drawable.sift_bt_bg
                                    padding = dip(5)
                                    compoundDrawablePadding = dip(5)
                                    setTextColor(resources.getColorStateList(R.color.sift_text_color))
                                    text = "慢充"
                                    textSize = 12f
                                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.type_slow_icon, 0, 0, 0)
                                    onClick {
                                        isSelected = !(isSelected)
                                        activity.fastOption?.isSelected = false
                                    }
                                }.lparams(wrapContent, wrapContent) {
                                    leftMargin = dip(10)
                                }

                            }.lparams(matchParent, wrapContent) {
                                topMargin = dip(10)
                            }
                        }.lparams(matchParent, wrapContent)
                    }
                }.lparams(matchParent, wrapContent){
                    leftMargin = dip(10)
                    rightMargin = dip(10)
                    topMargin = dip(5)
                    bottomMargin = dip(5)
                }

                // BMS电压
                cardView {
                    cardElevation = dip(5).toFloat()
                    maxCardElevation = dip(10).toFloat()
                    radius = dip(5).toFloat()
                    setCardBackgroundColor(Color.WHITE)
                    frameLayout {
                        padding = dip(10)
                        verticalLayout {
                            textView {
                                textColor = Color.parseColor("#3C3C3C")
                                text = "BMS电压"
                            }
                            linearLayout {
                                orientation = LinearLayout.HORIZONTAL

                                // The voltage pair follows the same toggle-and-clear-sibling
                                // pattern. collectSift maps it to "12" or "24".
                                activity.volt12Option = textView {
                                    backgroundResource = R.drawable.sift_bt_bg
                                    padding = dip(5)
                                    compoundDrawablePadding = dip(5)
                                    setTextColor(resources.getColorStateList(R.color.sift_text_color))
                                    text = "12V"
                                    textSize = 12f
                                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.voltage_12, 0, 0, 0)
                                    onClick {
                                        isSelected = !(isSelected)
                                        activity.volt24Option?.isSelected = false
                                    }
                                }

                                activity.volt24Option = textView {
                                    backgroundResource = R.drawable.sift_bt_bg
                                    padding = dip(5)
                                    compoundDrawablePadding = dip(5)
                                    setTextColor(resources.getColorStateList(R.color.sift_text_color))
                                    text = "24V"
                                    textSize = 12f
                                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.voltage_24, 0, 0, 0)
                                    onClick {
                                        isSelected = !(isSelected)
                                        activity.volt12Option?.isSelected = false
                                    }
                                }.lparams(wrapContent, wrapContent) {
                                    leftMargin = dip(10)
                                }

                            }.lparams(matchParent, wrapContent) {
                                topMargin = dip(10)
                            }
                        }.lparams(matchParent, wrapContent)
                    }
                }.lparams(matchParent, wrapContent){
                    leftMargin = dip(10)
                    rightMargin = dip(10)
                    topMargin = dip(5)
                    bottomMargin = dip(5)
                }

                // 终端状态
                cardView {
                    cardElevation = dip(5).toFloat()
                    maxCardElevation = dip(10).toFloat()
                    radius = dip(5).toFloat()
                    setCardBackgroundColor(Color.WHITE)
                    frameLayout {
                        padding = dip(10)
                        verticalLayout {
                            textView {
                                textColor = Color.parseColor("#3C3C3C")
                                text = "终端状态"
                            }
                            linearLayout {
                                orientation = LinearLayout.HORIZONTAL

                                activity.emptyOption = textView {
                                    backgroundResource = R.drawable.sift_bt_bg
                                    padding = dip(5)
                                    compoundDrawablePadding = dip(5)
                                    setTextColor(resources.getColorStateList(R.color.sift_text_color))
                                    text = "有空"
                                    textSize = 12f
                                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.state_empty_icon, 0, 0, 0)
                                    // Status has four chips, so each handler clears the other
                                    // three. For example, tapping 有空 while 充电中 is selected leaves
                                    // only 有空 selected, and collectSift then gives status "empty".
                                    onClick {
                                        isSelected = !(isSelected)
                                        activity.maintainOption?.isSelected = false
                                        activity.chargingOption?.isSelected = false
                                        activity.noWifiOption?.isSelected = false
                                    }
                                }

                                activity.chargingOption = textView {
                                    backgroundResource = R.drawable.sift_bt_bg
                                    padding = dip(5)
                                    compoundDrawablePadding = dip(5)
                                    setTextColor(resources.getColorStateList(R.color.sift_text_color))
                                    text = "充电中"
                                    textSize = 12f
                                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.state_charging_icon, 0, 0, 0)
                                    onClick {
                                        isSelected = !(isSelected)
                                        activity.emptyOption?.isSelected = false
                                        activity.maintainOption?.isSelected = false
                                        activity.noWifiOption?.isSelected = false
                                    }
                                }.lparams(wrapContent, wrapContent) {
                                    leftMargin = dip(10)
                                }

                                // This chip is labelled 离网, and collectSift reports it as
                                // "repair".
                                activity.maintainOption = textView {
                                    backgroundResource = R.drawable.sift_bt_bg
                                    padding = dip(5)
                                    compoundDrawablePadding = dip(5)
                                    setTextColor(resources.getColorStateList(R.color.sift_text_color))
                                    text = "离网"
                                    textSize = 12f
                                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.state_maintain_icon, 0, 0, 0)
                                    onClick {
                                        isSelected = !(isSelected)
                                        activity.emptyOption?.isSelected = false
                                        activity.chargingOption?.isSelected = false
                                        activity.noWifiOption?.isSelected = false
                                    }
                                }.lparams(wrapContent, wrapContent) {
                                    leftMargin = dip(10)
                                }


                                // This chip is labelled 离线, and collectSift reports it as
                                // "no_wifi". It is the last in the status row and also gets the
                                // 10dp left gap.
                                activity.noWifiOption = textView {
                                    backgroundResource = R.drawable.sift_bt_bg
                                    padding = dip(5)
                                    compoundDrawablePadding = dip(5)
                                    setTextColor(resources.getColorStateList(R.color.sift_text_color))
                                    text = "离线"
                                    textSize = 12f
                                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.state_wifi_icon, 0, 0, 0)
                                    onClick {
                                        isSelected = !(isSelected)
                                        activity.emptyOption?.isSelected = false
                                        activity.chargingOption?.isSelected = false
                                        activity.maintainOption?.isSelected = false
                                    }
                                }.lparams(wrapContent, wrapContent) {
                                    leftMargin = dip(10)
                                }

                            }.lparams(matchParent, wrapContent) {
                                topMargin = dip(10)
                            }
                        }.lparams(matchParent, wrapContent)
                    }
                }.lparams(matchParent, wrapContent){
                    leftMargin = dip(10)
                    rightMargin = dip(10)
                    topMargin = dip(5)
                    bottomMargin = dip(5)
                }

                // The matchParent height takes up whatever space the four cards leave in the
                // vertical stack. alignParentBottom then pins the confirm card to the bottom of
                // the screen and not directly under the last card.
                relativeLayout {
                    cardView {
                        cardElevation = dip(5).toFloat()
                        maxCardElevation = dip(10).toFloat()
                        setCardBackgroundColor(Color.WHITE)
                        frameLayout {
                            // The button comes from the theme_fl_bt layout resource, and only its
                            // text is set here. Its click handling is attached in onCreate through
                            // find(R.id.bt).
                            include<FlatButton>(R.layout.theme_fl_bt) {
                                text = "确 定"
                            }
                        }
                    }.lparams(matchParent, wrapContent) {
                        alignParentBottom()
                    }
                }.lparams(matchParent, matchParent)
            }

        }

    }

}
