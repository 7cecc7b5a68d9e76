/*
 * Builds a screen from a title bar with a search button, a row of three titles and a white pager
 * of fragment pages below it. The layout is built in code and stores the indicator and the pager
 * in fields. onCreate reads those fields after super.onCreate, then attaches a navigator adapter
 * to the indicator, gives the pager its adapter and binds the two so the indicator follows page
 * changes. The first two titles switch pages, and the third starts another screen.
 */
package com.selnebex.dingchong.module.home.ui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.View
import com.selnebex.dingchong.R
import com.selnebex.dingchong.app.DingChongApp
import com.selnebex.dingchong.base.AppAnkoBackActivity
import com.selnebex.dingchong.module.home.ui.adapter.HomePagerAdapter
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
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout

class ChargesActivity : AppAnkoBackActivity() {
    /**
     * Set while the layout is built and read in onCreate, so its ?. calls do nothing if the layout
     * has not been built yet.
     */
    private var indicator: MagicIndicator? = null

    override fun getUIComponent(): AnkoComponent<Activity> = object : AnkoComponent<Activity> {
        override fun createView(ui: AnkoContext<Activity>): View = with(ui) {
            verticalLayout {
                backgroundResource = R.drawable.app_bg
                include<View>(R.layout.layout_title_bar_with_bg)
                // A theme of 0 creates the view without a theme wrapper.
                indicator = ankoView({ MagicIndicator(it) }, theme = 0) {
                    backgroundColor = Color.TRANSPARENT
                    // Shown, so the titles switch pages and the third opens the filter screen.
                    visibility = View.VISIBLE
                }.lparams(width = matchParent, height = dip(50))
                // The pager gets an id because its adapter hosts fragments from the fragment
                // manager, and fragment pages need a container with an id.
                pager = viewPager {
                    id = R.id.pager
                    backgroundColor = Color.WHITE
                }.lparams(width = matchParent, height = matchParent)
            }
        }
    }
    /**
     * A single space, so the title bar shows no visible text.
     */
    override fun getTopTitle(): String = " "
    private val tabTitles = listOf("距离最近", "空闲优先", "筛选")
    /**
     * Shares the null-until-built rule of indicator, and the tab click handlers read it later.
     */
    private var pager:ViewPager?=null
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Clears the app's activity stack before adding this activity, so the add comes after the
        // clear.
        DingChongApp.instance?.clearActivityStack()
        DingChongApp.instance?.addActivityToStack(this)
        val navigator = CommonNavigator(this)
        navigator.adapter = ChargesNavigatorAdapter()
        // Adjust mode spreads the three titles evenly across the indicator's width.
        navigator.isAdjustMode = true
        indicator?.setNavigator(navigator)
        pager?.adapter= HomePagerAdapter(supportFragmentManager)
        // Binding makes the indicator follow swipes and page changes of the pager.
        ViewPagerHelper.bind(indicator,pager)
        // Puts the search icon at the right end of the button, and the gravity keeps it
        // right-aligned and vertically centred.
        top_right_bt?.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.icon_sousuo,0)
        top_right_bt?.gravity= Gravity.RIGHT or Gravity.CENTER_VERTICAL
        toolbar_title?.setTextColor(Color.WHITE)
        top_right_bt?.onClick {
            // Passes the extra "operate" with the value "charges" to the search screen.
            startActivity<SearchActivity>("operate" to "charges")
        }
    }

    internal inner class ChargesNavigatorAdapter : CommonNavigatorAdapter() {

        override fun getCount(): Int {
            // This count sets how many title views the navigator asks for, here three, with
            // indexes 0 to 2.
            return this@ChargesActivity.tabTitles.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val simplePagerTitleView = SimplePagerTitleView(context)
            simplePagerTitleView.text = this@ChargesActivity.tabTitles[index]
            simplePagerTitleView.normalColor = Color.WHITE
            simplePagerTitleView.selectedColor = Color.parseColor("#298BE0")
            // Tapping index 1, for example, sets the pager's current item to 1.
            simplePagerTitleView.onClick {
                // The third tab opens the filter screen instead of switching pages
                if (index==2){
                    startActivity<SiftActivity>()
                }else {
                    pager?.currentItem = index
                }
            }
            return simplePagerTitleView
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = TriangularPagerIndicator(context)
            indicator.lineColor=Color.WHITE
            // Converts 10 dp to pixels with the activity's display density.
            indicator.triangleHeight=this@ChargesActivity.dip(10)
            return indicator
        }
   }

}
