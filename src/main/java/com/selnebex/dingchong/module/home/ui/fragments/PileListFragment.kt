/*
 * Loads a paged list of charging piles for one charge id and keeps them in the piles list that
 * both the adapter and the PullListFragment base class read. The base class calls getApi with page
 * and limit, sizes each response with getDataSize and appends it with loadAll. onAttach reads the
 * "position" and "charge_id" arguments. A filter arrives as a sticky EventBus Sift event, which
 * onResume takes, removes and applies through refreshData. getApi turns the sort position and
 * filter into a query map and returns null when there is no charge id.
 */
package com.selnebex.dingchong.module.home.ui.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.BaseAdapter
import android.widget.ListView
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.zennoren.proa.application.fragment.PullAbsListFragment
import com.zennoren.proa.application.fragment.PullListFragment
import com.zennoren.proa.usecase.network.RetrofitClient
import com.selnebex.dingchong.R
import com.selnebex.dingchong.api.ApiService
import com.selnebex.dingchong.module.home.domain.Pile
import com.selnebex.dingchong.module.home.domain.PileResponse
import com.selnebex.dingchong.module.home.domain.Sift
import com.selnebex.dingchong.module.home.ui.adapter.PileListAdapter
import io.reactivex.Flowable
import kotlinx.android.synthetic.main.pull_refresh_frame.*
import org.greenrobot.eventbus.EventBus

class PileListFragment : PullListFragment<PileResponse>() {
    /**
     * Built once in init from the RetrofitClient singleton with retry on connection failure, then
     * used for every page request.
     */
    private val api: ApiService
    /**
     * Sort index sent as "orderBy"; it stays 0 when the argument or the whole arguments bundle is
     * absent.
     */
    private var position = 0
    private var sift: Sift? = null
    /**
     * Must hold a decimal integer, because getApi calls toInt on it, which throws
     * NumberFormatException otherwise.
     */
    private var chargeId: String? = null
    private var pileAdapter: PileListAdapter? = null
    /**
     * One list is handed to the adapter and returned by getListData, so loadAll's appends are what
     * the list view shows.
     */
    private val piles = mutableListOf<Pile>()
    init {
        api = RetrofitClient.getInstance()!!
                .setRetryOnConnectionFailure(true)
                .create(ApiService::class.java)
    }

    @SuppressLint("MissingSuperCall")
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (arguments != null) {
            position = arguments!!.getInt("position", 0)
            chargeId = arguments!!.getString("charge_id")
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.pull_refresh_frame
    }

    override fun initView(view: View) {

    }

    @SuppressLint("MissingSuperCall")
    override fun onResume() {
        super.onResume()
        // Removing the sticky event after reading it means a later resume refreshes only when a
        // new Sift has been posted since.
        val sift = EventBus.getDefault().getStickyEvent(Sift::class.java)
        if (sift != null) {
            this.sift = sift
            EventBus.getDefault().removeStickyEvent(sift)
            refreshData()
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onPause() {
        super.onPause()
        // The filter is kept over a pause, so later page loads and refreshes send it until a new
        // Sift is posted.
    }

    override fun getAdapter(): BaseAdapter {
        // context!! throws if the fragment is not attached, so this must run only while attached.
        pileAdapter = PileListAdapter(context!!, piles)
        return pileAdapter!!
    }

    override fun getApi(page: Int, limit: Int): Flowable<PileResponse>? {
        val map = mutableMapOf<String, String>()

        // Filter values from the sift screen; "-1" means the filter is not set
        map["orderBy"] = "" + position
        if (sift != null) {
            // Each filter maps to a code or "-1": "2011" gives "0", any other non-null value gives
            // "1", and null gives "-1".
            if (sift!!.international != null) {
                map["interfaceType"] = when (sift!!.international) {
                    "2011" -> "0"
                    else -> "1"
                }
            } else {
                map["interfaceType"] = "-1"
            }
            if (sift!!.type != null) {
                map["chargeType"] = when (sift!!.type) {
                    "fast" -> "0"
                    else -> "1"
                }
            } else {
                map["chargeType"] = "-1"
            }
            if (sift!!.voltage != null) {
                map["voltageType"] = when (sift!!.voltage) {
                    "12" -> "0"
                    else -> "1"
                }
            } else {
                map["voltageType"] = "-1"
            }
            if (sift!!.status != null) {
                // Any status other than the three named strings, such as an unknown one, falls
                // through to "3".
                map["pile_status"] = when (sift!!.status) {
                    "empty" -> "0"
                    "charging" -> "1"
                    "repair" -> "2"
                    else -> "3"
                }
            } else {
                map["pile_status"] = "-1"
            }
        } else {
            // Before any Sift has been received, all four filters are sent as not set.
            map["interfaceType"] = "-1"
            map["chargeType"] = "-1"
            map["voltageType"] = "-1"
            map["pile_status"] = "-1"
        }
        if (chargeId != null) {
            return api.getPiles(chargeId!!.toInt(), map)
        }
        // Without a charge id no request is built.
        return null
    }

    override fun getDataSize(data: PileResponse): Int {
        // A null pileList counts as an empty page of size 0.
        return if (data.data.pileList != null) {
            data.data.pileList!!.size
        } else {
            0
        }
    }

    override fun getListData(): MutableList<*> {
        return piles
    }

    override fun getPullView(): PullToRefreshAdapterViewBase<ListView> {
        // refreshListView comes from the synthetic import of the pull_refresh_frame layout
        // returned by getLayoutId.
        return refreshListView
    }

    override fun loadAll(data: PileResponse) {
        // Assumes pileList is non-null, unlike getDataSize. It appends and never clears piles.
        piles.addAll(data.data.pileList!!)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        setDevState(PullAbsListFragment.DevState.PUBLIC)
        super.onActivityCreated(savedInstanceState)
        // PULL_FROM_START lets only a pull from the top trigger a gesture.
        getPullView().mode = PullToRefreshBase.Mode.PULL_FROM_START
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
