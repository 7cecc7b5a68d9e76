/*
 * Runs the home screen's data loads and sends each outcome back to the view. Every load method
 * picks a lifecycle from the view, starts one use case with request values built from its
 * arguments, and handles the result in an ApiSubscriber callback. On success, the callback first
 * passes the server message to showError and then hands the response data to a view method for
 * that load. On failure, the callback passes the error string to showResult. Every callback tags
 * its view call with LOAD_HOME_DATA, so the operation value alone does not show which load
 * produced it.
 */
package com.selnebex.dingchong.module.home

import com.amap.api.maps.model.LatLng
import com.selnebex.dingchong.module.home.domain.usecase.LoadChargeRecordCase
import com.selnebex.dingchong.module.home.domain.usecase.LoadChargeRecordsCase
import com.selnebex.dingchong.module.home.domain.usecase.LoadChargesCase
import com.selnebex.dingchong.module.home.domain.usecase.LoadCollectionsCase
import com.selnebex.dingchong.module.home.domain.usecase.LoadEnergyLogisticCase
import com.selnebex.dingchong.module.home.domain.usecase.LoadEnergyLogisticsCase
import com.selnebex.dingchong.module.home.domain.usecase.LoadHomeCase
import com.selnebex.dingchong.module.user.UserContract
import com.selnebex.dingchong.net.ApiSubscriber

/**
 * Holds the view and one use case per load, and keeps no other state between calls.
 */
class HomePresenter(
    val homeView: HomeContract.View,
    private val loadHomeCase: LoadHomeCase,
    private val loadEnergyLogisticCase: LoadEnergyLogisticCase,
    private val loadEnergyLogisticsCase: LoadEnergyLogisticsCase,
    private val loadChargesCase: LoadChargesCase,
    private val loadChargeRecordsCase: LoadChargeRecordsCase,
    private val loadChargeRecordCase: LoadChargeRecordCase,
    private val loadCollectionsCase: LoadCollectionsCase
) : HomeContract.Presenter {

    override fun loadChargeRecords(token: String) {
        // Uses the activity lifecycle if the view is an ActivityView, otherwise the fragment
        // lifecycle. If the view is neither, lifecycle is null and is passed to execute as it is.
        val lifecycle = (homeView as? UserContract.ActivityView)?.activityLifecycle()
            ?: (homeView as? UserContract.FragmentView)?.fragmentLifecycle()
        // Only the token goes into the request; the records come back through the subscriber
        // below, not as a return value.
        loadChargeRecordsCase.execute(lifecycle, LoadChargeRecordsCase.RequestValues(token),
            object : ApiSubscriber<LoadChargeRecordsCase.ResponseValues>(true) {
                override fun onFailure(e: String?) {
                    // The error text goes to showResult, not showError. The view receives it even
                    // when e is null.
                    homeView.showResult(HomeContract.View.Operate.LOAD_HOME_DATA, e)
                }

                // ApiSubscriber calls this for status 0, the backend's success: the message goes to
                // showError and the returned records are rendered.
                override fun onSuccess(message: String?, t: LoadChargeRecordsCase.ResponseValues) {
                    homeView.showError(HomeContract.View.Operate.LOAD_HOME_DATA, message)
                    homeView.showRecords(t.data.chargeRecordList)
                }
            })
    }

    /**
     * The filter may be null and is passed unchanged to the use case, together with the map
     * position.
     */
    override fun loadCharges(latLng: LatLng, filter: Map<String, String>?) {
        val lifecycle = (homeView as? UserContract.ActivityView)?.activityLifecycle()
            ?: (homeView as? UserContract.FragmentView)?.fragmentLifecycle()
        // The lifecycle is looked up again on every call, so a view whose lifecycle changes gets
        // the current one.
        loadChargesCase.execute(lifecycle, LoadChargesCase.RequestValues(latLng, filter),
            object : ApiSubscriber<LoadChargesCase.ResponseValues>(true) {
                override fun onFailure(e: String?) {
                    homeView.showResult(HomeContract.View.Operate.LOAD_HOME_DATA, e)
                }

                // Success, as with records: the message first, then the returned station list.
                override fun onSuccess(message: String?, t: LoadChargesCase.ResponseValues) {
                    homeView.showError(HomeContract.View.Operate.LOAD_HOME_DATA, message)
                    homeView.showStations(t.data.stationList)
                }
            })
    }

    /**
     * The charger flag is forwarded unchanged. The view receives the whole data object, not a list
     * taken from it.
     */
    override fun loadEnergyLogistics(charger: Boolean) {
        val lifecycle = (homeView as? UserContract.ActivityView)?.activityLifecycle()
            ?: (homeView as? UserContract.FragmentView)?.fragmentLifecycle()
        loadEnergyLogisticsCase.execute(lifecycle, LoadEnergyLogisticsCase.RequestValues(charger),
            object : ApiSubscriber<LoadEnergyLogisticsCase.ResponseValues>(true) {
                // Here onSuccess is declared before onFailure; the order makes no difference to
                // which one runs.
                override fun onSuccess(message: String?, t: LoadEnergyLogisticsCase.ResponseValues) {
                    homeView.showError(HomeContract.View.Operate.LOAD_HOME_DATA, message)
                    homeView.showEnergyLogisticsData(t.data)
                }

                override fun onFailure(e: String?) {
                    homeView.showResult(HomeContract.View.Operate.LOAD_HOME_DATA, e)
                }
            })
    }

    override fun loadEnergyLogistic(id: String, type: String) {
        val lifecycle = (homeView as? UserContract.ActivityView)?.activityLifecycle()
            ?: (homeView as? UserContract.FragmentView)?.fragmentLifecycle()
        // RequestValues takes type before id, which is the reverse of this method's parameter
        // order. For example, loadEnergyLogistic("7", "a") builds RequestValues("a", "7").
        loadEnergyLogisticCase.execute(lifecycle, LoadEnergyLogisticCase.RequestValues(type, id),
            object : ApiSubscriber<LoadEnergyLogisticCase.ResponseValues>(true) {
                override fun onSuccess(message: String?, t: LoadEnergyLogisticCase.ResponseValues) {
                    homeView.showError(HomeContract.View.Operate.LOAD_HOME_DATA, message)
                    // The whole response data goes to showEnergyAndLogistics, a different view
                    // method from the list load above.
                    homeView.showEnergyAndLogistics(t.data)
                }

                override fun onFailure(e: String?) {
                    homeView.showResult(HomeContract.View.Operate.LOAD_HOME_DATA, e)
                }
            })
    }

    /**
     * The constructor does not register the presenter, so the view holds no reference to it until
     * attach calls setPresenter.
     */
    fun attach() {
        homeView.setPresenter(this)
    }

    /**
     * Takes no arguments and builds an empty RequestValues. Otherwise it follows the same
     * lifecycle lookup and callback routing as the other loads.
     */
    override fun loadHome() {
        val lifecycle = (homeView as? UserContract.ActivityView)?.activityLifecycle()
            ?: (homeView as? UserContract.FragmentView)?.fragmentLifecycle()
        loadHomeCase.execute(lifecycle, LoadHomeCase.RequestValues(),
            object : ApiSubscriber<LoadHomeCase.ResponseValues>(true) {
                // Success (status 0): the returned home data is passed to the view.
                override fun onSuccess(message: String?, t: LoadHomeCase.ResponseValues) {
                    homeView.showError(HomeContract.View.Operate.LOAD_HOME_DATA, message)
                    homeView.showHome(t.data)
                }

                override fun onFailure(e: String?) {
                    homeView.showResult(HomeContract.View.Operate.LOAD_HOME_DATA, e)
                }
            })
    }
}
