/*
 * Lets the user pick an address from saved search history, a server search or two stored common
 * addresses, and passes the choice to other screens through EventBus. On create, addressList is
 * filled from the local Address table, limited to the logged-in user when there is one, and the
 * adapter draws that same list. Submitting a query swaps the list for server results, clearing the
 * query reloads history, and the footer view deletes history. onResume fetches the two common
 * addresses and stores each Address on its header area's tag, where the click handlers read it.
 */
package com.selnebex.dingchong.module.home.ui

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.SearchView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ListView

import com.raizlabs.android.dbflow.sql.language.SQLite
import com.zennoren.proa.usecase.network.RetrofitClient
import com.zennoren.proa.usecase.rx.RxUtils
import com.selnebex.dingchong.R
import com.selnebex.dingchong.api.ApiService
import com.selnebex.dingchong.app.AppConfig
import com.selnebex.dingchong.base.AppAnkoBackActivity
import com.selnebex.dingchong.session.UserSession
import com.selnebex.dingchong.module.home.domain.Address
import com.selnebex.dingchong.module.home.domain.AddressResponse
import com.selnebex.dingchong.module.home.domain.Address_Table
import com.selnebex.dingchong.module.home.domain.CommonAddressResponse
import com.selnebex.dingchong.module.home.ui.adapter.SearchAddressAdapter
import com.selnebex.dingchong.module.user.ui.AddressActivity
import com.selnebex.dingchong.net.ApiSubscriber
import com.selnebex.dingchong.weight.MySearchView

import kotlinx.android.synthetic.main.layout_search_head.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.include
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.listView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class SearchActivity : AppAnkoBackActivity() {
    private var listView: ListView? = null
    private var adapter: SearchAddressAdapter? = null
    private var footerView: View? = null
    private var searchView: MySearchView? = null
    private var fromHome = false
    /**
     * The client retries on connection failure and gives up after a 15-second timeout; both the
     * search and the common-address calls go through it.
     */
    private val apiService = RetrofitClient.getInstance()!!
            .setRetryOnConnectionFailure(true)
            .setTimeoutSeconds(15)
            .create(ApiService::class.java)

    /**
     * Shared by the adapter and every handler below, so each change to it must be followed by
     * notifyDataSetChanged to keep the list view in step.
     */
    private val addressList = mutableListOf<Address>()
    /**
     * Only the value "home" makes a pick open MapActivity; any other source just finishes, and the
     * caller gets the address from the sticky event.
     */
    private var source = "home"
    /**
     * Stacks the title bar and the search header, which holds area1, area2 and searchHeaderArea,
     * above a white list that fills the rest of the screen.
     */
    override fun getUIComponent(): AnkoComponent<Activity> {
        return object : AnkoComponent<Activity> {
            override fun createView(ui: AnkoContext<Activity>): View {
                ui.run {
                    return verticalLayout {
                        backgroundResource = R.drawable.some_app_bg
                        include<View>(R.layout.layout_title_bar_with_bg)
                        include<View>(R.layout.layout_search_head)
                        relativeLayout {
                            listView = listView {
                                dividerHeight = dip(0)
                                backgroundColor = Color.WHITE
                            }.lparams(width = matchParent, height = matchParent)
                        }

                    }
                }
            }
        }

    }

    override fun getTopTitle() = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fromHome = intent.getBooleanExtra("isHome", false)
        // The map and the station list pass "operate"; the home screen passes none and stays "home".
        source = intent.getStringExtra("operate") ?: source
        searchView = MySearchView(this)
        addIconToActionBarRight(searchView)
        // Sets the left title-bar button to 30 dp wide so the search view added on the right has
        // more room.
        val layoutParams = top_left_bt?.layoutParams
        layoutParams?.width = dip(30)
        top_left_bt?.layoutParams = layoutParams

        adapter = SearchAddressAdapter(this, addressList)
        listView?.adapter = adapter
        listView?.setOnItemClickListener { _, _, position, _ ->
            val address = addressList[position]
            EventBus.getDefault().post(address)
            if (fromHome) {
                startActivity<ChargesActivity>()
            }
            finish()
        }

        // Read once here, so every listener below uses this snapshot of the login state.
        val user = UserSession.findLoggedInUser()

        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // Reloads history only when the box is emptied; typing does not search, and a
                // search happens only on submit.
                if (TextUtils.isEmpty(newText)) {
                    // Empty query: show the saved search history again
                    addressList.clear()
                    if (user != null) {
                        addressList.addAll(SQLite.select().from(Address::class.java)
                                .where(Address_Table.user_id.eq(user.user_id.toInt()))
                                .queryList())
                    }else{
                        addressList.addAll(SQLite.select().from(Address::class.java)
                                .queryList())
                    }
                    // The count check keeps the footer from being added twice when the query is
                    // cleared more than once.
                    if (addressList.size > 0 && listView?.footerViewsCount == 0)
                        listView?.addFooterView(footerView)
                    adapter?.notifyDataSetChanged()
                }
                return true
            }

            // The query travels with AppConfig.currentAddress and the fixed values 1 and 25 to the
            // search endpoint.
            override fun onQueryTextSubmit(query: String?): Boolean {
                if (!TextUtils.isEmpty(query)) {
                    RxUtils.subscribeWithActivityLifecycle(this@SearchActivity,
                            apiService.searchAddress(query!!, AppConfig.currentAddress!!, 1, 25), object : ApiSubscriber<AddressResponse>(true) {
                        override fun onSuccess(msg: String?, data: AddressResponse) {
                            addressList.clear()
                            if(data.data.adressList!=null)
                                addressList.addAll(data.data.adressList!!)
                            adapter?.notifyDataSetChanged()
                            // Server results are not history, so the clear-history footer is
                            // hidden; emptying the query puts it back if history exists.
                            listView?.removeFooterView(footerView)
                        }

                        override fun onFailure(error: String?) {}
                    })
                }
                // Returning false leaves the submit to SearchView's default handling after the
                // request starts.
                return false
            }

        })

        // The first fill of the list, before any query is typed, uses the same user-scoped query
        // as the empty-query branch.
        addressList.clear()
        if (user != null) {
            addressList.addAll(SQLite.select().from(Address::class.java)
                    .where(Address_Table.user_id.eq(user.user_id.toInt()))
                    .queryList())
        }else{
            addressList.addAll(SQLite.select().from(Address::class.java)
                    .queryList())
        }

        // Footer that clears the saved search history
        footerView = LayoutInflater.from(this).inflate(R.layout.layout_search_clear, null, false)
        // Deletes only the user's rows when logged in, otherwise the whole Address table, then
        // empties the list and hides the footer.
        footerView?.onClick {
            if (user != null) {
                SQLite.delete(Address::class.java).where(Address_Table.user_id.eq(
                        user.user_id.toInt())).execute()
            }else{
                SQLite.delete(Address::class.java).execute()
            }
            addressList.clear()
            adapter?.notifyDataSetChanged()
            listView?.removeFooterView(footerView)
        }
        // footerView is inflated just above, so it is never null here or in the query listener,
        // which only fires later.
        if (addressList.size > 0)
            listView?.addFooterView(footerView)
        else
            listView?.removeFooterView(footerView)
        adapter?.notifyDataSetChanged()
        listView?.setOnItemClickListener { _, _, position, _ ->
            val address = addressList[position]
            // Tags the picked address with the current user so it appears in that user's history
            // next time.
            if (user != null) {
                address.user_id=user.user_id.toInt()
            }
            // Saves the pick to the history table; when the row is already there, insertOrUpdate
            // updates it rather than adding a duplicate.
            address.insertOrUpdate()
            // Sticky, so a screen registering after this finish, such as the MapActivity started
            // next, still gets the address.
            EventBus.getDefault().postSticky(addressList[position])
            when (source) {
                "home" -> startActivity<MapActivity>()
            }
            finish()
        }

        area1.onClick {
            // The placeholder text means no usable address is stored, so this opens
            // AddressActivity to set one, but only after the login check passes.
            if (TextUtils.equals(detail1.text.toString(), "点击设置")) {
                if (UserSession.checkLoginOrPrompt(this@SearchActivity))
                    startActivity<AddressActivity>()
            } else {
                // The tag was set in onResume; when the server sent no address1 the tag is never
                // set, but the text is then the placeholder and this branch is not reached.
                EventBus.getDefault().postSticky(area1.tag as Address?)
                when (source) {
                    "home" -> startActivity<MapActivity>()
                }
                finish()
            }

        }
        area2.onClick {
            if (TextUtils.equals(detail2.text.toString(), "点击设置")) {
                if (UserSession.checkLoginOrPrompt(this@SearchActivity))
                    startActivity<AddressActivity>()
            } else {
                EventBus.getDefault().postSticky(area2.tag as Address?)
                when (source) {
                    "home" -> startActivity<MapActivity>()
                }
                finish()
            }

        }
    }

    /**
     * Runs on every return to this screen, so an address set in AddressActivity shows in the
     * header without restarting it.
     */
    override fun onResume() {
        super.onResume()
        var user = UserSession.findLoggedInUser()
        if (user != null) {
            RxUtils.subscribeWithActivityLifecycle(this, apiService.getCommonAddress(user.token!!), object : ApiSubscriber<CommonAddressResponse>(true) {
                override fun onSuccess(msg: String?, data: CommonAddressResponse) {
                    // The header appears only after a successful fetch, so it needs a logged-in
                    // user.
                    searchHeaderArea.visibility = View.VISIBLE
                    if (data.data.address1 != null) {
                        // An address with no text still shows the placeholder, though its object
                        // is kept on the tag; a click then goes to AddressActivity.
                        detail1.text = data.data.address1.address ?: "点击设置"
                        area1.tag = data.data.address1
                    } else {
                        detail1.text = "点击设置"
                    }
                    if (data.data.address2 != null) {
                        detail2.text = data.data.address2.address ?: "点击设置"
                        area2.tag = data.data.address2
                    } else {
                        detail2.text = "点击设置"
                    }

                }

                // A failed fetch changes nothing, so the header keeps whatever state it had
                // before.
                override fun onFailure(error: String?) {}
            })
        }
    }
}
