/*
 * Supplies a no-op base for home views: it stores the presenter passed to setPresenter and leaves
 * every display callback empty, so subclasses override only the callbacks they need.
 */
package com.selnebex.dingchong.module.home.ui.fragments.energy

import com.zennoren.proa.application.fragment.anko.AnkoProaFragment
import com.selnebex.dingchong.module.home.HomeContract
import com.selnebex.dingchong.module.home.domain.EnergyAndLogistericDetail
import com.selnebex.dingchong.module.home.domain.Home
import com.selnebex.dingchong.module.home.domain.Record
import com.selnebex.dingchong.module.home.domain.Station
import com.selnebex.dingchong.module.home.domain.usecase.LoadEnergyLogisticsCase

/**
 * Base fragment for the home view; every view callback does nothing by default.
 */

abstract class EnergyLogisticsFragment : AnkoProaFragment(), HomeContract.HomeView
{

    // The setter is renamed on the JVM because the default setter for presenter would have the
    // same signature as the overridden setPresenter method below and would not compile. Reading
    // presenter before setPresenter runs throws UninitializedPropertyAccessException.
    @set:JvmName("assignPresenter") protected lateinit var presenter: HomeContract.Presenter

    override fun setPresenter(presenter: HomeContract.Presenter) {
        this.presenter = presenter
    }

    override fun showHome(home: Home?) {
    }

    override fun showEnergyLogisticsData(energyAndLogistericData: LoadEnergyLogisticsCase.EnergyAndLogistericData) {

    }

    override fun showEnergyAndLogistics(energyAndLogisteric: EnergyAndLogistericDetail) {

    }

    override fun showStations(charges: List<Station>) {
    }

    override fun showRecords(records: List<Record>) {

    }

    override fun showResult(operate: HomeContract.View.Operate, extra: String?) {
    }

    override fun showError(operate: HomeContract.View.Operate, extra: String?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
