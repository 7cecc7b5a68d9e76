/*
 * Shows the user's two saved common addresses in a list. onCreate attaches an AddressAdapter to
 * the list view that AddressUiComponent built under R.id.list. onResume fetches the addresses
 * again each time the screen comes to the front and refills the one shared list in place. The
 * adapter holds that same list instance, so refilling it and invalidating the adapter is what
 * updates the rows.
 */
package com.selnebex.dingchong.module.user.ui

import android.app.Activity
import android.os.Bundle
import android.widget.ListView

import com.zennoren.proa.usecase.network.RetrofitClient
import com.zennoren.proa.usecase.rx.RxUtils
import com.selnebex.dingchong.R
import com.selnebex.dingchong.api.ApiService
import com.selnebex.dingchong.module.home.domain.Address
import com.selnebex.dingchong.module.home.domain.CommonAddressResponse
import com.selnebex.dingchong.module.user.ui.abs.AnkoUserBackActivity
import com.selnebex.dingchong.module.user.ui.adapter.AddressAdapter
import com.selnebex.dingchong.net.ApiSubscriber
import com.selnebex.dingchong.session.UserSession

import org.jetbrains.anko.AnkoComponent

class AddressActivity : AnkoUserBackActivity() {
    /**
     * 15-second timeout with retry on connection failure.
     */
    private var apiService = RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(true).setTimeoutSeconds(15L).create(ApiService::class.java)
    /**
     * Passed to the adapter as is, so it is only cleared and refilled, never replaced; after a
     * successful load it holds exactly two entries, address1 then address2.
     */
    private val addresses = mutableListOf<Address?>()

    private var adapter: AddressAdapter? = null

    override fun getUIComponent(): AnkoComponent<Activity> = AddressUiComponent()

    override fun getTopTitle(): String = "常用地址"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        adapter = AddressAdapter(this, addresses)

        // Found by the id that AddressUiComponent gives its ListView.
        findViewById<ListView>(R.id.list).adapter = adapter
    }

    /**
     * Reloading on every resume shows changes made on another screen as soon as the user returns.
     */
    override fun onResume() {
        super.onResume()

        val user = UserSession.findLoggedInUser()
        // With no logged-in user, no request is made and the list keeps its previous contents.
        user?.let {
            val token = user.token!!
            RxUtils.subscribeWithActivityLifecycle(this, apiService.getCommonAddress(token), object : ApiSubscriber<CommonAddressResponse>(true) {
                override fun onSuccess(errorMessage: String?, response: CommonAddressResponse) {
                    addresses.clear()

                    // an empty slot keeps its place in the list
                    if (response.data.address1 != null)
                        addresses.add(response.data.address1)
                    else
                        addresses.add(null)

                    if (response.data.address2 != null)
                        addresses.add(response.data.address2)
                    else
                        addresses.add(null)

                    // Makes the ListView rebuild its rows from the refilled list.
                    adapter?.notifyDataSetInvalidated()
                }

                override fun onFailure(errorMessage: String?) {

                }
            })
        }
    }
}
