/*
 * Base back-navigating activity that fulfils the home view contract with empty callbacks, so
 * subclasses override only the home results they actually display. The presenter arrives through
 * setPresenter and is kept for subclasses to call.
 */
package com.selnebex.dingchong.module.user.ui.abs

import com.selnebex.dingchong.base.AppAnkoBackActivity
import com.selnebex.dingchong.module.home.HomeContract
import com.selnebex.dingchong.module.home.domain.EnergyAndLogistericDetail
import com.selnebex.dingchong.module.home.domain.Home
import com.selnebex.dingchong.module.home.domain.Record
import com.selnebex.dingchong.module.home.domain.Station
import com.selnebex.dingchong.module.home.domain.usecase.LoadEnergyLogisticsCase

abstract class AnkoHomeBackActivity : AppAnkoBackActivity(), HomeContract.HomeActivityView {

    /**
     * Set only by setPresenter; a subclass that reads it before that call gets an
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mPresenter: HomeContract.Presenter

    /**
     * Errors and results are silently dropped unless a subclass overrides these callbacks.
     */
    override fun showError(operate: HomeContract.View.Operate, message: String?) {
    }

    override fun showResult(operate: HomeContract.View.Operate, message: String?) {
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

    override fun setPresenter(presenter: HomeContract.Presenter) {
        this.mPresenter = presenter
    }
}
