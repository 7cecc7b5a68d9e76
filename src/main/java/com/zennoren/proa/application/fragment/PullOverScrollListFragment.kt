/*
 * Specializes the generic pull-to-refresh list fragment to a ListView and styles that list without
 * row dividers.
 */
package com.zennoren.proa.application.fragment

import android.widget.ListView
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase

/**
 * 去掉分割线的 ListView 下拉刷新 Fragment
 */
abstract class PullOverScrollListFragment<U> : PullAbsListFragment<ListView, U>() {
    override fun initPullStyle(pullView: PullToRefreshAdapterViewBase<ListView>) {
        // A null divider removes the line drawn between rows.
        pullView.refreshableView.divider = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
