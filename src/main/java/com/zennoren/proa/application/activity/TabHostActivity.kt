/*
 * Builds a FragmentTabHost from the fixed fragmenttabs layout, adding one tab for each position
 * from 0 to getTabCount() - 1, each with the subclass's tag, indicator view, fragment class and
 * arguments. Setup runs right after TitleActivity.onCreate, so the content view and toolbar
 * already exist. On each tab change, pending fragment transactions are run before onTabChanged is
 * called.
 */
package com.zennoren.proa.application.activity

import android.os.Build
import android.os.Bundle
import android.support.v4.app.FragmentTabHost
import android.view.View
import android.widget.LinearLayout
import com.zennoren.proa.R

abstract class TabHostActivity : TitleActivity() {
    protected lateinit var mTabHost: FragmentTabHost

    override fun getLayoutId(): Int {
        return R.layout.fragmenttabs//同样需要固定的tabhost对应的layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTabs()
    }

    private fun setupTabs() {
        // The layout must hold a FragmentTabHost with android.R.id.tabhost and a realtabcontent
        // container, where tab fragments are shown.
        mTabHost = findViewById<FragmentTabHost>(android.R.id.tabhost)
        mTabHost.setup(this, supportFragmentManager, R.id.realtabcontent)
        // With getTabCount() = 3, positions 0, 1 and 2 are each asked for tag, view, fragment and
        // bundle in that order.
        for (i in 0 until getTabCount()) {
            val tabSpec = mTabHost.newTabSpec(getTabTag(i))
                    .setIndicator(getTabItemView(i))
            mTabHost.addTab(tabSpec, getTabFragment(i), getTabBundle(i))
        }

        mTabHost.setOnTabChangedListener { tabId ->
            val fragmentManager = supportFragmentManager
            // Running pending transactions here means the fragment for the new tab is attached by
            // the time onTabChanged runs.
            fragmentManager?.executePendingTransactions()

            this@TabHostActivity.onTabChanged(tabId)
        }


        // showDividers exists only from Honeycomb on.
        if (!showDivider() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mTabHost.tabWidget.showDividers = LinearLayout.SHOW_DIVIDER_NONE
        }
    }

    abstract fun getTabCount(): Int


    abstract fun getTabTag(position: Int): String

    abstract fun getTabItemView(position: Int): View

    abstract fun getTabFragment(position: Int): Class<*>

    abstract fun getTabBundle(position: Int): Bundle?

    abstract fun showDivider(): Boolean

    abstract fun onTabChanged(tag: String)
}
