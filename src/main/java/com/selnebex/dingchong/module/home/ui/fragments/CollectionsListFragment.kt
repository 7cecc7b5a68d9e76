/*
 * Shows the logged-in user's favorite stations as a paged, pull-to-refresh list. The pull-list
 * base class pages through getApi and sizes each page with getDataSize. loadAll appends each page
 * to favorites, the list that both getListData and the adapter hold.
 */
package com.selnebex.dingchong.module.home.ui.fragments

import android.os.Bundle
import android.view.View
import android.widget.BaseAdapter
import android.widget.ListView
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase
import com.zennoren.proa.application.fragment.PullAbsListFragment
import com.zennoren.proa.application.fragment.PullListFragment
import com.zennoren.proa.usecase.network.RetrofitClient
import com.selnebex.dingchong.R
import com.selnebex.dingchong.api.ApiService
import com.selnebex.dingchong.app.AppConfig
import com.selnebex.dingchong.session.UserSession
import com.selnebex.dingchong.module.home.domain.usecase.LoadCollectionsCase
import com.selnebex.dingchong.module.home.ui.adapter.StationListAdapter
import io.reactivex.Flowable
import kotlinx.android.synthetic.main.pull_refresh_frame.*

/**
 * 我的收藏列表
 */
class CollectionsListFragment : PullListFragment<LoadCollectionsCase.ResponseValues>() {

    private var stationAdapter: StationListAdapter? = null
    private val favorites = mutableListOf<LoadCollectionsCase.Favorite>()

    private val service = RetrofitClient.getInstance()!!
            .setRetryOnConnectionFailure(true)
            .create(ApiService::class.java)

    override fun getLayoutId(): Int
        = R.layout.pull_refresh_frame
    override fun initView(view: View) {}

    // The adapter is built over the favorites list itself, so it sees the entries that loadAll
    // adds.
    override fun getAdapter(): BaseAdapter = StationListAdapter(context, favorites).also {stationAdapter = it}
    // Returns null instead of a request when no user is logged in or no current location is known;
    // the location is only checked, not sent.
    override fun getApi(page: Int, limit: Int): Flowable<LoadCollectionsCase.ResponseValues>? {
        val user = UserSession.findLoggedInUser()
        return if (user == null || AppConfig.currentLocation == null) {
            null
        } else {
            // The user's token is required here, so a logged-in user with a null token throws.
            service.getFavoritesPage(user.token!!, page, limit)
        }
    }

    override fun getListData(): MutableList<*>
        = favorites
    override fun getPullView(): PullToRefreshAdapterViewBase<ListView>
        = refreshListView
    override fun loadAll(data: LoadCollectionsCase.ResponseValues) {
        // This requires myFavorite to be non-null, even though getDataSize counts a null list
        // as 0. A null list throws here.
        favorites.addAll(data.data.myFavorite!!)
    }

    override fun getDataSize(data: LoadCollectionsCase.ResponseValues): Int = data.data.myFavorite?.size ?: 0

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Set before the super call, as in the charges list, so the base class sees it when its
        // onActivityCreated runs.
        setDevState(PullAbsListFragment.DevState.PUBLIC)
        super.onActivityCreated(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
