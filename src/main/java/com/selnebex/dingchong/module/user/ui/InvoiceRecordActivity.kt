/*
 * Shows the logged-in user's invoice history in a list with sticky headers. The UI places a title
 * bar above a full-size StickyListHeadersListView. onCreate attaches an InvoiceAdapter built on
 * the activity's invoices list and then requests the records using the user's token. A successful
 * response refills that same list and notifies the adapter. When no user is logged in, no request
 * is made and the list stays empty.
 */
package com.selnebex.dingchong.module.user.ui

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.zennoren.proa.usecase.network.RetrofitClient
import com.zennoren.proa.usecase.rx.RxUtils
import com.selnebex.dingchong.R
import com.selnebex.dingchong.api.ApiService
import com.selnebex.dingchong.base.AppAnkoBackActivity
import com.selnebex.dingchong.session.UserSession
import com.selnebex.dingchong.module.home.ui.adapter.InvoiceAdapter
import com.selnebex.dingchong.module.user.domain.Invoice
import com.selnebex.dingchong.module.user.domain.InvoiceResponse
import com.selnebex.dingchong.net.ApiSubscriber
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import se.emilsjolander.stickylistheaders.StickyListHeadersListView

class InvoiceRecordActivity : AppAnkoBackActivity() {
    override fun getUIComponent(): AnkoComponent<Activity> = InvoiceRecordActivityUi()

    class InvoiceRecordActivityUi : AnkoComponent<Activity> {
        override fun createView(ui: AnkoContext<Activity>): View = with(ui) {
            verticalLayout {
                backgroundResource = R.drawable.app_bg
                include<View>(R.layout.layout_title_bar_with_bg)
                addView(StickyListHeadersListView(context).apply {
                    id = R.id.list
                    setBackgroundColor(Color.WHITE)
                    // A zero divider height removes the separator lines between rows.
                    dividerHeight = dip(0)
                }, LinearLayout.LayoutParams(matchParent, matchParent))
            }
        }

    }

    override fun getTopTitle(): String = "发票记录"

    /**
     * This list instance is handed to InvoiceAdapter, and onSuccess refills this same instance
     * instead of assigning a new one.
     */
    private val invoices = mutableListOf<Invoice>()
    private var adapter: InvoiceAdapter? = null

    /**
     * Retries on connection failure are on, and no timeout is set here, unlike in
     * FeedBackActivity.
     */
    private val apiService: ApiService = RetrofitClient.getInstance()!!
            .setRetryOnConnectionFailure(true)
            .create(ApiService::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        adapter = InvoiceAdapter(this, invoices)
        find<StickyListHeadersListView>(R.id.list).adapter = adapter

        val user = UserSession.findLoggedInUser()
        if (user != null) {
            // With showToast = false and an empty onFailure, a failed load shows no message and
            // leaves the list as it was, which is empty on the first load.
            RxUtils.subscribeWithActivityLifecycle(this, apiService.getInvoiceRecords(user.token!!), object : ApiSubscriber<InvoiceResponse>(true, showToast = false) {
                override fun onSuccess(msg: String?, data: InvoiceResponse) {
                    // Clearing before addAll replaces the rows instead of appending them. A
                    // response with 3 records shows exactly 3 rows, whatever the list held before.
                    invoices.clear()
                    invoices.addAll(data.data)
                    adapter?.notifyDataSetChanged()
                }

                override fun onFailure(msg: String?) {
                }


            })


        }

    }


}
