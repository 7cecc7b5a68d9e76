/*
 * Lists the logged-in user's charge records. onCreate injects the presenter through Dagger, giving
 * it a HomeViewWrapper around this activity, and then binds a ChargeRecordAdapter to the shared
 * records list. Each onResume asks the presenter to load records, and results come back through
 * showRecords, which refills that list and refreshes the adapter.
 */
package com.selnebex.dingchong.module.home.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ListView

import com.selnebex.dingchong.R
import com.selnebex.dingchong.app.DingChongApp
import com.selnebex.dingchong.session.UserSession
import com.selnebex.dingchong.module.home.DaggerHomeComponent
import com.selnebex.dingchong.module.home.HomePresenter
import com.selnebex.dingchong.module.home.HomeViewWrapper
import com.selnebex.dingchong.module.home.domain.Record
import com.selnebex.dingchong.module.home.ui.adapter.ChargeRecordAdapter
import com.selnebex.dingchong.module.user.ui.abs.AnkoHomeBackActivity

import javax.inject.Inject

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.include
import org.jetbrains.anko.listView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class RecordsActivity : AnkoHomeBackActivity() {
    @Inject
    lateinit var presenter: HomePresenter
    private var adapter: ChargeRecordAdapter? = null
    /**
     * The adapter holds this same list instance, so it must be changed in place and never
     * reassigned.
     */
    private val records: MutableList<Record> = ArrayList()

    /**
     * Clear followed by addAll replaces the whole list: 5 old rows plus 3 new ones leave 3. If
     * adapter is still null, no refresh happens.
     */
    override fun showRecords(records: List<Record>) {
        this.records.clear();

        this.records.addAll(records)
        adapter?.notifyDataSetChanged()
    }

    override fun getUIComponent(): AnkoComponent<Activity> = object : AnkoComponent<Activity> {
        override fun createView(ui: AnkoContext<Activity>): View {
            return with(ui) {
                verticalLayout() {
                    backgroundResource = R.drawable.app_bg
                    include<View>(R.layout.layout_title_bar_with_bg) {}
                    listView() {
                        id = R.id.list
                        dividerHeight = dip(0)
                    }.lparams(width = matchParent, height = matchParent)
                }
            }
        }
    }

    override fun getTopTitle(): String = "充电记录"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val application = application as DingChongApp
        // Injection must finish before onResume, because reading the lateinit presenter earlier
        // throws.
        DaggerHomeComponent.builder()
                .homeRepositoryComponent(application.homeRepositoryComponent)
                .schedulerProviderComponent(application.schedulerProviderComponent)
                .homeViewWrapper(HomeViewWrapper(this)).build().inject(this)

        adapter = ChargeRecordAdapter(this, records);
        // R.id.list is the id given to the ListView in createView.
        val list = findViewById<ListView>(R.id.list)
        list.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        val user = UserSession.findLoggedInUser()
        // With no logged-in user, no load is made and the list keeps whatever it showed before.
        if (user != null)
            presenter.loadChargeRecords(user.token!!)
    }
}
