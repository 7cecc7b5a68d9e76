/*
 * Lists user guide entries. onCreate binds a GuideAdapter to the shared guides list and requests
 * the guide through ApiService without any user token. On success it replaces the list contents in
 * place and notifies the adapter, and RxUtils ties the request to the activity lifecycle.
 */
package com.selnebex.dingchong.module.user.ui

import android.app.Activity
import android.os.Bundle
import android.widget.ListView
import com.zennoren.proa.usecase.network.RetrofitClient
import com.zennoren.proa.usecase.rx.RxUtils
import com.selnebex.dingchong.R
import com.selnebex.dingchong.api.ApiService
import com.selnebex.dingchong.base.AppAnkoBackActivity
import com.selnebex.dingchong.module.user.domain.Guide
import com.selnebex.dingchong.module.user.domain.GuideResponse
import com.selnebex.dingchong.module.user.ui.adapter.GuideAdapter
import com.selnebex.dingchong.net.ApiSubscriber
import org.jetbrains.anko.AnkoComponent

class UserGuideActivity : AppAnkoBackActivity() {
    private val api = RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(true).create(ApiService::class.java)
    private var adapter: GuideAdapter? = null
    /**
     * The adapter holds this list by reference, so it must be cleared and refilled, never
     * reassigned.
     */
    private val guides: MutableList<Guide> = mutableListOf()

    override fun getUIComponent(): AnkoComponent<Activity> = UserGuideActivityLayout()

    override fun getTopTitle(): String = "用户指南"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = GuideAdapter(this, guides)
        findViewById<ListView>(R.id.list).adapter = adapter
        RxUtils.subscribeWithActivityLifecycle(this, api.getGuide(), object : ApiSubscriber<GuideResponse>(false) {
            // Nothing happens on failure, so the list keeps its previous contents, which are empty
            // on first load.
            override fun onFailure(errorMessage: String?) {
            }

            override fun onSuccess(msg: String?, response: GuideResponse) {
                guides.clear()
                guides.addAll(response.data.guidList)
                adapter?.notifyDataSetChanged()
            }
        })
    }
}
