/*
 * Lists the logged-in user's wallet records in a pull-to-refresh list, following the same hook
 * pattern as the coupon list. getApi asks for the records with the session token. getDataSize
 * counts the accountDetail entries of a response, and loadAll appends them to records. records is
 * also the list given to WalletRecordAdapter and returned by getListData. onActivityCreated sets a
 * single page before calling super.
 */
package com.selnebex.dingchong.module.user.ui.fragments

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
import com.selnebex.dingchong.session.UserSession
import com.selnebex.dingchong.module.user.domain.WalletRecord
import com.selnebex.dingchong.module.user.domain.WalletRecordResponse
import com.selnebex.dingchong.module.user.ui.adapter.WalletRecordAdapter
import io.reactivex.Flowable
import kotlinx.android.synthetic.main.pull_refresh_frame.*

class WalletRecordListFragment : PullListFragment<WalletRecordResponse>() {

    // Built once per fragment instance; the !! throws if getInstance returns null.
    private val api = RetrofitClient.getInstance()!!
            .setRetryOnConnectionFailure(true)
            .create(ApiService::class.java)
    // Backing list for both the adapter and getListData. Records added here show through that
    // shared reference.
    private val records = mutableListOf<WalletRecord>()

    // Replaced with a new adapter each time getAdapter is called.
    private var adapter: WalletRecordAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.pull_refresh_frame
    }

    override fun initView(view: View) {

    }

    override fun getAdapter(): BaseAdapter {
        adapter = WalletRecordAdapter(context, records)
        return adapter!!
    }

    // page and limit are unused. The result is null when nobody is logged in, and token!! throws
    // if the logged-in user has no token.
    override fun getApi(page: Int, limit: Int): Flowable<WalletRecordResponse>? {
        return UserSession.findLoggedInUser()?.let {
            return api.getWalletRecords(it.token!!)
        }
    }

    override fun getDataSize(data: WalletRecordResponse): Int {
        return countRecords(data)
    }

    fun countRecords(data: WalletRecordResponse): Int {
        return data.data.accountDetail.size
    }

    override fun getListData(): MutableList<*> {
        return records
    }

    override fun loadAll(data: WalletRecordResponse) {
        addRecords(data)
    }

    override fun getPullView(): PullToRefreshAdapterViewBase<ListView> {
        return refreshListView
    }

    // Adds to whatever records are already held; nothing here removes old ones.
    fun addRecords(data: WalletRecordResponse) {
        records.addAll(data.data.accountDetail)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        setDevState(PullAbsListFragment.DevState.PUBLIC)
        // info/accountDetail answers the whole list at once, so it is the only page and a pull-up
        // asks for nothing more.
        setPageTotal(1)
        super.onActivityCreated(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
