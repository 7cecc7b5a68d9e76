/*
 * Shows a strip of four tabs above a ViewPager of pile pages for one charge id. The view is built
 * with Anko as a vertical layout holding a 50dp MagicIndicator and a full-size ViewPager. In
 * onActivityCreated, which runs after that view exists, a CommonNavigator using
 * TabNavigatorAdapter is set on the indicator, the pager gets a ChargeFragmentPagerAdapter, and
 * ViewPagerHelper links the two so swipes move the indicator. Tapping any of the first three
 * titles selects its page, while the fourth opens SiftActivity instead.
 */
package com.selnebex.dingchong.module.home.ui.fragments

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewManager
import com.zennoren.proa.application.fragment.anko.AnkoProaFragment
import com.selnebex.dingchong.R
import com.selnebex.dingchong.module.home.ui.SiftActivity
import com.selnebex.dingchong.module.home.ui.adapter.ChargeFragmentPagerAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.TriangularPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout

class PileTabsFragment : AnkoProaFragment() {
    /**
     * Both views are null until createView runs; the safe calls in onActivityCreated and the click
     * handlers rely on that.
     */
    private var indicator: MagicIndicator? = null
    private var pager: ViewPager? = null
    private var chargeId: String? = null
    /**
     * List order is tab index order; index 3, the last title, is the filter tab tested in
     * getTitleView.
     */
    private val tabTitles = listOf<String>("空闲优先", "快充优先", "慢充优先", "筛选")

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // When there are no arguments, chargeId stays null and is still passed to the pager
        // adapter.
        if (arguments != null) {
            // The "id" argument is passed on to the pager adapter as the charge id.
            chargeId = arguments!!.getString("id")
        }
    }

    override fun getUIComponent() = object : AnkoComponent<Fragment> {
        override fun createView(ui: AnkoContext<Fragment>): View = with(ui) {
            verticalLayout {
                indicator = magicIndicator {
                    backgroundColor = Color.TRANSPARENT
                }.lparams(matchParent, dip(50))
                pager = viewPager{
                    // A fixed id is given because fragment-based pager adapters attach their pages
                    // to the container by its view id.
                    id = R.id.pager
                    backgroundColor = Color.WHITE
                }.lparams(matchParent, matchParent)
            }
        }
    }

    override fun initView(view: View?) {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = TabNavigatorAdapter()
        // Adjust mode spreads the four titles evenly across the width instead of making the strip
        // scroll.
        commonNavigator.isAdjustMode = true
        indicator?.navigator = commonNavigator
        // childFragmentManager makes the page fragments children of this fragment rather than of
        // the activity.
        pager?.adapter = ChargeFragmentPagerAdapter(childFragmentManager, chargeId)
        // Binding happens after both the navigator and the pager adapter are set, so page changes
        // drive the indicator.
        ViewPagerHelper.bind(indicator, pager)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class TabNavigatorAdapter : CommonNavigatorAdapter() {
        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            return SimplePagerTitleView(context).apply {
                // index runs from 0 to getCount() - 1, so it always falls within tabTitles.
                text = tabTitles[index]
                normalColor = Color.WHITE
                selectedColor = Color.parseColor("#298BE0")
                onClick {
                    // The last tab opens the filter screen instead of a page
                    if (index == 3) {
                        // Here the pager keeps its current page, and the filter screen opens on
                        // top.
                        this@PileTabsFragment.startActivity<SiftActivity>()
                    } else {
                        // Setting the page moves the indicator through the ViewPagerHelper
                        // binding.
                        pager?.currentItem = index
                    }
                }
            }
        }

        override fun getCount(): Int {
            // This returns 4 titles, which is one more than the pages reachable by tapping, since
            // index 3 is the filter tab.
            return tabTitles.size
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            return TriangularPagerIndicator(context).apply {
                lineColor = Color.WHITE
                // The triangle marking the selected tab is drawn 10dp tall in white.
                triangleHeight = context.dip(10)
            }
        }
    }
}

/** Anko builder for the MagicIndicator tab strip in the layout above. */
private inline fun ViewManager.magicIndicator(init: MagicIndicator.() -> Unit): MagicIndicator =
        ankoView({ MagicIndicator(it) }, theme = 0, init = init)
