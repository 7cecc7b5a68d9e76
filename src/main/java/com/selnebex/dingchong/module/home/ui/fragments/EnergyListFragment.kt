/*
 * Shows either energy or logistics entries in a plain ListView, chosen by the "isEnergy" argument,
 * which defaults to true. onAttach reads that flag and builds the adapter over energyList.
 * onActivityCreated then injects dependencies through Dagger, attaches the adapter to the list
 * made by AnkoListUi and asks the presenter to load data for the flag. The result comes back
 * through showEnergyLogisticsData, which fills energyList and notifies the adapter.
 */
package com.selnebex.dingchong.module.home.ui.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.ListView
import com.selnebex.dingchong.R
import com.selnebex.dingchong.app.DingChongApp
import com.selnebex.dingchong.module.home.DaggerHomeComponent
import com.selnebex.dingchong.module.home.HomePresenter
import com.selnebex.dingchong.module.home.HomeViewWrapper
import com.selnebex.dingchong.module.home.domain.EnergyAndLogisteric
import com.selnebex.dingchong.module.home.domain.usecase.LoadEnergyLogisticsCase
import com.selnebex.dingchong.module.home.ui.adapter.EnergyLogisticsAdapter
import com.selnebex.dingchong.module.home.ui.fragments.energy.EnergyLogisticsFragment
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.listView
import javax.inject.Inject

/**
 * 能源或物流列表
 */
class EnergyListFragment : EnergyLogisticsFragment() {

    @Inject
    lateinit var homePresenter: HomePresenter

    private var isEnergy: Boolean = true
    class AnkoListUi : AnkoComponent<Fragment> {
        override fun createView(ui: AnkoContext<Fragment>): View = with(ui) {
            linearLayout {
                listView {
                    // onActivityCreated finds this list by R.id.list, so changing the id breaks
                    // that lookup.
                    id = R.id.list
                    dividerHeight = dip(0)
                    divider = resources.getDrawable(R.drawable.translate_divider)
                }
            }
        }
    }
    private var adapter: EnergyLogisticsAdapter? = null
    private val energyList = mutableListOf<EnergyAndLogisteric>()
    override fun getUIComponent(): AnkoComponent<Fragment> = AnkoListUi()

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        arguments?.let { isEnergy = it.getBoolean("isEnergy", true) }
        // The adapter is built here, after isEnergy is read, because it takes the flag when it is
        // constructed; the context must be non-null.
        adapter = EnergyLogisticsAdapter(context!!, energyList, isEnergy)
    }

    override fun initView(view: View?) {
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val app = (context as Activity).application as DingChongApp
        // The component gets the app's repository and scheduler components and wraps this fragment
        // as the view; inject then fills the @Inject fields such as homePresenter.
        DaggerHomeComponent.builder()
                .homeRepositoryComponent(app.homeRepositoryComponent)
                .schedulerProviderComponent(app.schedulerProviderComponent)
                .homeViewWrapper(HomeViewWrapper(this))
                .build()
                .inject(this)
        (view?.findViewById(R.id.list) as ListView).adapter = adapter
        presenter.loadEnergyLogistics(isEnergy)

    }

    override fun showEnergyLogisticsData(energyAndLogistericData: LoadEnergyLogisticsCase.EnergyAndLogistericData) {
        // The new list replaces the entries shown, so a load repeated when the view is made again
        // does not add them twice.
        energyList.clear()
        // With isEnergy false, the logistics list from the same response is shown instead.
        energyList.addAll(if (isEnergy) energyAndLogistericData.energyList else energyAndLogistericData.logisticsList)
        adapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
