/*
 * Shows a paged, pull-to-refresh list of charging stations, narrowed by an optional address and
 * filter. The pull-list base class asks getApi for each page and gets its size from getDataSize.
 * loadAll appends each page to stations, the same list that getListData returns and the adapter
 * shows. onResume picks up any sticky Address or Sift event posted elsewhere, keeps it in a field
 * and triggers a refresh. getApi then turns those fields into the request's coordinates and query
 * map.
 */
package com.selnebex.dingchong.module.home.ui.fragments

import android.content.Context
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
import com.selnebex.dingchong.module.home.domain.Address
import com.selnebex.dingchong.module.home.domain.Sift
import com.selnebex.dingchong.module.home.domain.Station
import com.selnebex.dingchong.module.home.domain.usecase.LoadChargesCase
import com.selnebex.dingchong.module.home.ui.adapter.StationAdapter
import io.reactivex.Flowable
import kotlinx.android.synthetic.main.pull_refresh_frame.*
import org.greenrobot.eventbus.EventBus

/**
 * 充电桩列表
 */
class ChargesListFragment : PullListFragment<LoadChargesCase.ResponseValues>() {
    private var stationAdapter: StationAdapter? = null
    private val stations = mutableListOf<Station>()
    private var position: Int = 0
    private var address: Address? = null
    private var sift: Sift? = null
    /**
     * One API proxy per fragment, built from the shared Retrofit client with retry on connection
     * failure turned on.
     */
    private val service = RetrofitClient.getInstance()!!
            .setRetryOnConnectionFailure(true)
            .create(ApiService::class.java)

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        arguments?.let { position = it.getInt("position", 0) }
    }

    override fun getLayoutId(): Int
        = R.layout.pull_refresh_frame //容器

    override fun initView(view: View){
    }

    override fun getAdapter(): BaseAdapter {
        // The adapter gets the same stations list that listData returns and loadAll fills.
        return StationAdapter(context, stations).also { stationAdapter = it }
    }

    override fun onResume() {
        super.onResume()
        // 取出并移除粘性事件中的筛选条件
        val address = EventBus.getDefault().getStickyEvent(Address::class.java)
        if (address != null) {
            this.address = address
            EventBus.getDefault().removeStickyEvent(address)
            refreshData() // 刷新数据
        }
        val sift = EventBus.getDefault().getStickyEvent(Sift::class.java)
        if (sift != null) {
            this.sift = sift
            EventBus.getDefault().removeStickyEvent(sift)
            refreshData() // 刷新数据
        }

    }

    override fun onPause() {
        super.onPause()
        // The chosen address and filter are kept over a pause, so later page loads and refreshes
        // send them until new ones are posted.
    }
    override fun getApi(page: Int, limit: Int): Flowable<LoadChargesCase.ResponseValues>? {
        // Every request sends mode "0" and a city; the filter keys below are added only when a
        // Sift is held.
        val mapSift = mutableMapOf<String, String>()
        mapSift["mode"] = "0"
        // The city is AppConfig.defaultCity when AppConfig.isEnabled() is true, else the current
        // address, falling back to "成都市" when that is null.
        mapSift["city"] = if (AppConfig.isEnabled()) AppConfig.defaultCity
        else AppConfig.currentAddress ?: "成都市" // 城市
        // A held filter goes out with the same keys and codes as on the map; a field left open is "-1".
        sift?.let { s ->
            mapSift["interfaceType"] = s.international?.let { if (it == "2011") "0" else "1" } ?: "-1"
            // For example, a Sift with type "fast", status "charging" and voltage null sends
            // chargeType "0", pile_status "1" and voltageType "-1". Any status other than the
            // three named ones sends "3".
            mapSift["chargeType"] = s.type?.let { if (it == "fast") "0" else "1" } ?: "-1"
            mapSift["voltageType"] = s.voltage?.let { if (it == "12") "0" else "1" } ?: "-1"
            mapSift["pile_status"] = s.status?.let { when (it) { "empty" -> "0"; "charging" -> "1"; "repair" -> "2"; else -> "3" } } ?: "-1"
        }
        // A held address's lat and lng take precedence; without one the request uses
        // AppConfig.currentLocation. A null coordinate on either path throws a
        // NullPointerException.
        if (address != null) {
            return service.getStationsFiltered(address!!.lat!!, address!!.lng!!, page, limit, mapSift)
        } else {
            return service.getStationsFiltered(AppConfig.currentLocation!!.latitude, AppConfig.currentLocation!!.longitude, page, limit, mapSift)
        }
    }

    override fun getListData(): MutableList<*>
        = stations
    override fun getPullView(): PullToRefreshAdapterViewBase<ListView>
        = refreshListView
    override fun loadAll(data: LoadChargesCase.ResponseValues) {
        stations.addAll(data.data.stationList)
    }

    override fun getDataSize(data: LoadChargesCase.ResponseValues): Int = data.data.stationList.size

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The dev state is set before the super call, so it is already in place when the base
        // class's onActivityCreated runs.
        setDevState(PullAbsListFragment.DevState.PUBLIC)
        super.onActivityCreated(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
