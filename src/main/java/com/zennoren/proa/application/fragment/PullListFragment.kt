/*
 * Specializes the list fragment for ListView, removing row dividers and turning auto refresh on,
 * which is still gated by devState.
 */
package com.zennoren.proa.application.fragment

import android.widget.ListView

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase

/**
 * 列表封装Fragment，继承该类会自动请求网络和刷新列表
 */
abstract class PullListFragment<U> : PullAbsListFragment<ListView, U>() {

    override fun initPullStyle(pullView: PullToRefreshAdapterViewBase<ListView>) {
        pullView.getRefreshableView().setDivider(null)
    }

    /**
     * Always true here; the first load still waits for a non-DEBUG devState.
     */
    override fun isAutoRefresh(): Boolean = true


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
