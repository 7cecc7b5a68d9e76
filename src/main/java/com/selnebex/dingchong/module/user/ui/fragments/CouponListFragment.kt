/*
 * Lists the logged-in user's coupons in a pull-to-refresh list by filling in the hooks of
 * PullListFragment. getApi builds the request from the session token, getDataSize counts the
 * coupons in a response, and loadAll appends them to coupons. That same list is handed to
 * CouponAdapter and returned by getListData. The "choice" argument is read in onAttach and reaches
 * the adapter only when getAdapter builds it.
 */
package com.selnebex.dingchong.module.user.ui.fragments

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
import com.selnebex.dingchong.session.UserSession
import com.selnebex.dingchong.module.user.domain.Coupon
import com.selnebex.dingchong.module.user.domain.CouponResponse
import com.selnebex.dingchong.module.user.ui.adapter.CouponAdapter
import io.reactivex.Flowable
import kotlinx.android.synthetic.main.pull_refresh_frame.*

class CouponListFragment : PullListFragment<CouponResponse>() {

    // False unless the "choice" argument is true. It takes effect only through the adapter that
    // getAdapter builds.
    private var choiceMode: Boolean = false
    // Built once per fragment instance; the !! throws if getInstance returns null.
    private val api = RetrofitClient.getInstance()!!
            .setRetryOnConnectionFailure(true)
            .create(ApiService::class.java)
    // One list shared by the adapter and getListData, so coupons appended here reach the list view
    // through the same reference.
    private val coupons = mutableListOf<Coupon>()

    private var adapter: CouponAdapter? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        arguments?.let {
            choiceMode = it.getBoolean("choice", false)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.pull_refresh_frame
    }

    override fun initView(view: View) {

    }

    override fun getAdapter(): BaseAdapter {
        adapter = CouponAdapter(context, coupons, choiceMode)
        return adapter!!
    }

    // page and limit are ignored. Returns null when no user is logged in. The inner return leaves
    // getApi directly, and token!! throws if the user has no token.
    override fun getApi(page: Int, limit: Int): Flowable<CouponResponse>? {
        return UserSession.findLoggedInUser()?.let {
            return api.getCoupons(it.token!!)
        }
    }

    override fun getDataSize(data: CouponResponse): Int {
        return countCoupons(data)
    }

    fun countCoupons(data: CouponResponse): Int {
        return data.data.myCoupon.size
    }

    override fun getListData(): MutableList<*> {
        return coupons
    }

    override fun loadAll(data: CouponResponse) {
        addCoupons(data)
    }

    override fun getPullView(): PullToRefreshAdapterViewBase<ListView> {
        return refreshListView
    }

    // Appends without clearing, so existing entries stay in the list.
    fun addCoupons(data: CouponResponse) {
        coupons.addAll(data.data.myCoupon)
    }

    // Both settings are made before super runs, so they are already in place when the base class's
    // onActivityCreated executes.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        setDevState(PullAbsListFragment.DevState.PUBLIC)
        // info/coupon answers the whole list at once, so it is the only page and a pull-up
        // asks for nothing more.
        setPageTotal(1)
        super.onActivityCreated(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
