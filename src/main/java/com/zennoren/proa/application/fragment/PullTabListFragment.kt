/*
 * Adapts the pull-to-refresh list fragment to a divider-free ListView used as a tab page. It
 * reports auto-refresh as enabled and lets the tab marked first call refreshData once its activity
 * is created.
 */
package com.zennoren.proa.application.fragment

import android.os.Bundle
import android.widget.ListView
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase

/**
 * 用于 Tab 的 ListView 下拉刷新 Fragment, 首个 Tab 在 Activity 创建后刷新数据
 */
abstract class PullTabListFragment<U> : PullAbsListFragment<ListView, U>() {

    private var firstTab = false

    override fun initPullStyle(pullView: PullToRefreshAdapterViewBase<ListView>) {
        pullView.refreshableView.divider = null
    }

    override fun isAutoRefresh(): Boolean {
        return true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The flag is read only here, so setFirstTab must be called before the activity is created
        // for it to have any effect.
        if (firstTab) {
            refreshData()
        }
    }

    fun setFirstTab(firstTab: Boolean) {
        this.firstTab = firstTab
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
