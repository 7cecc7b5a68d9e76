/*
 * Lets the user pick one address from a list and send it to the server as common address slot 1 or
 * 2. The slot comes from the intent extra "type". A single mutable list backs the adapter and is
 * refilled in place from two sources. Clearing the search query fills it with addresses stored
 * locally through DBFlow. Submitting a query fills it with results from the server's address
 * search. Tapping a row calls saveAddress, which posts the address with the user's token and
 * closes the screen only when the post succeeds.
 */
package com.selnebex.dingchong.module.home.ui

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.SearchView
import android.text.TextUtils
import android.view.View
import android.widget.ListView
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.zennoren.proa.usecase.network.RetrofitClient
import com.zennoren.proa.usecase.rx.RxUtils
import com.selnebex.dingchong.R
import com.selnebex.dingchong.api.ApiService
import com.selnebex.dingchong.app.AppConfig
import com.selnebex.dingchong.session.UserSession
import com.selnebex.dingchong.module.home.domain.Address
import com.selnebex.dingchong.module.home.domain.AddressResponse
import com.selnebex.dingchong.module.home.domain.Address_Table
import com.selnebex.dingchong.module.home.ui.adapter.AddressAdapter
import com.selnebex.dingchong.module.user.domain.User
import com.selnebex.dingchong.module.user.ui.abs.AnkoUserBackActivity
import com.selnebex.dingchong.net.ApiSubscriber
import com.selnebex.dingchong.repository.BaseResponse
import com.selnebex.dingchong.weight.MySearchView
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.include
import org.jetbrains.anko.dip
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.listView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.verticalLayout

class AddAddressActivity : AnkoUserBackActivity(){

    override fun getTopTitle(): String = ""

    private var addressAdapter:AddressAdapter ?= null

    private var addressListView : ListView? = null

    private var searchView : MySearchView? = null

    /**
     * Chooses the key suffix in saveAddress: 1 gives address1/lng1/lat1 and 2 gives
     * address2/lng2/lat2. Any other value matches no branch, so an empty map is sent.
     */
    private var addressType : Int = 1

    /**
     * Passed to the adapter when it is built. Every update clears and refills this same list, then
     * calls notifyDataSetChanged.
     */
    private var addresses : MutableList<Address>  = ArrayList()

    /**
     * Built when the field is initialised, with retry on connection failure turned on and a
     * 15-second timeout.
     */
    private var apiService: ApiService = RetrofitClient.getInstance()!!
            .setRetryOnConnectionFailure(true)
            .setTimeoutSeconds(15)
            .create<ApiService>(ApiService::class.java)

    override fun getUIComponent(): AnkoComponent<Activity> {
        return object:AnkoComponent<Activity>{
            /**
             * Assigns addressListView as a side effect, and onCreate relies on that after
             * super.onCreate.
             */
            override fun createView(ui: AnkoContext<Activity>): View = with(ui, {
                verticalLayout{
                    backgroundResource = R.drawable.app_bg
                    include<View>(R.layout.layout_title_bar_with_bg)
                    relativeLayout {
                        addressListView = listView {
                            dividerHeight = dip(0)
                        }.lparams(width = matchParent, height = matchParent)
                    }
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addressAdapter = AddressAdapter(this, addresses)
        addressListView?.adapter = addressAdapter
        // Falls back to slot 1 when the extra is missing.
        addressType = intent.getIntExtra("type",1);
        addressListView?.onItemClickListener = object : android.widget.AdapterView.OnItemClickListener {
            override fun onItemClick(parent: android.widget.AdapterView<*>?, view: android.view.View?, position: Int, id: Long) {
                // Indexes the list's current contents, so after a search the tapped item is a
                // server result, not a stored address.
                val address = addresses.get(position)
                saveAddress(address)
            }
        }
        searchView  = MySearchView(this)
        addIconToActionBarRight(searchView)
        // Sets the left title button to 30 dp wide once the search view is in the action bar; the
        // safe calls skip this if there is no button.
        val layoutParams = top_left_bt?.layoutParams
        layoutParams?.width = dip(30)
        top_left_bt?.layoutParams = layoutParams
        // Read once here; the change listener keeps this snapshot and does not look the user up
        // again.
        val loggedUser: User? = UserSession.findLoggedInUser()
        searchView?.setOnQueryTextListener(object :SearchView.OnQueryTextListener{
            override fun onQueryTextChange(text: String?): Boolean {
                if(TextUtils.isEmpty(text)){
                    // An empty query shows the locally stored addresses again
                    addresses.clear()
                    // With a logged-in user, only rows whose user_id equals the user's id
                    // converted with toInt() are loaded; with no user, every stored row is loaded.
                    val address = if(loggedUser != null) {
                        SQLite.select().from(Address::class.java).where(Address_Table.user_id.eq(loggedUser.user_id.toInt())).queryList()
                    }else{
                        SQLite.select().from(Address::class.java).queryList()
                    }
                    addresses.addAll(address)
                    addressAdapter ?.notifyDataSetChanged()
                }
                // True tells SearchView the change was handled; typing a non-empty query changes
                // nothing until it is submitted.
                return true
            }

            override fun onQueryTextSubmit(text: String?): Boolean {
                if(!TextUtils.isEmpty(text)){
                    val address = AppConfig.getCurrentAddress()
                    // The query and the current address from AppConfig are both forced non-null,
                    // so a null current address throws here.
                    var observable = apiService.searchAddress(text!!, address!!, 1, 25)
                    RxUtils.subscribeWithActivityLifecycle(this@AddAddressActivity,observable, object:ApiSubscriber<AddressResponse>(true){
                        override fun onSuccess(message: String?, t: AddressResponse) {
                            addresses.clear()
                            // A null result list leaves the list empty after the clear above, so
                            // the view shows no rows.
                            if(t.data.adressList != null){
                                addresses.addAll(t.data.adressList)
                            }
                            addressAdapter?.notifyDataSetChanged()
                        }

                        // On failure the list keeps whatever it showed before.
                        override fun onFailure(message: String?) {
                        }
                    })
                }
                // False lets SearchView carry out its default submit handling after the request
                // starts.
                return false
            }

        })
    }

    /**
     * Does nothing when no user is logged in: no request is sent and the screen stays open.
     */
    private fun saveAddress(address: Address){
        val loggedUser: User? = UserSession.findLoggedInUser()
        if(loggedUser != null){
            val addressParams = mutableMapOf<String, String>()
            when(addressType){
                1->{
                    addressParams.put("address1", address.address!!)
                    // Coordinates are sent as strings made with toString().
                    addressParams.put("lng1", address.lng.toString())
                    addressParams.put("lat1", address.lat.toString())
                }
                2->{
                    addressParams.put("address2", address.address!!)
                    addressParams.put("lng2", address.lng.toString())
                    addressParams.put("lat2", address.lat.toString())
                }
            }
            val token = loggedUser.token
            // The token is forced non-null, so a logged-in user without a token throws before any
            // request.
            RxUtils.subscribeWithActivityLifecycle(this,apiService.setCommonAddress(token!!,addressParams), object:ApiSubscriber<BaseResponse>(true){
                override fun onSuccess(message: String?, t: BaseResponse) {
                   // The screen closes only on success; after a failure it stays open so another
                   // address can be picked.
                   this@AddAddressActivity.finish()
                }
                override fun onFailure(message: String?) {
                }
            })
        }
    }
}
