package com.selnebex.dingchong.home.repository

import com.amap.api.maps.model.LatLng
import com.zennoren.proa.usecase.network.RetrofitClient
import com.selnebex.dingchong.api.ApiService
import com.selnebex.dingchong.module.home.domain.usecase.LoadChargeRecordCase
import com.selnebex.dingchong.module.home.domain.usecase.LoadChargeRecordsCase
import com.selnebex.dingchong.module.home.domain.usecase.LoadChargesCase
import com.selnebex.dingchong.module.home.domain.usecase.LoadCollectionsCase
import com.selnebex.dingchong.module.home.domain.usecase.LoadEnergyLogisticCase
import com.selnebex.dingchong.module.home.domain.usecase.LoadEnergyLogisticsCase
import com.selnebex.dingchong.module.home.domain.usecase.LoadHomeCase
import com.selnebex.dingchong.repository.HomeRepository

import io.reactivex.e_2

/**
 * getInstance()!! throws NullPointerException if the shared client is null. Every method then
 * fails at call time instead of through the returned stream.
 */
class DefaultHomeRepository : HomeRepository {

    /**
     * Latitude goes before longitude. page and pageSize pass through unchanged.
     */
    override fun loadCollections(token: String, latLng: LatLng, page: Int, pageSize: Int): e_2<LoadCollectionsCase.ResponseValues> {
        return RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(true)
            .create2(ApiService::class.java).getFavorites(token, latLng.latitude, latLng.longitude, page, pageSize)
    }

    override fun loadChargeRecord(token: String, id: String): e_2<LoadChargeRecordCase.ResponseValues> {
        return RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(true)
            .create2(ApiService::class.java).getChargeRecordDetail(token,id)
    }

    override fun loadChargeRecords(token: String): e_2<LoadChargeRecordsCase.ResponseValues> {
        return RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(true)
            .create2(ApiService::class.java).getChargeRecords(token)
    }

    /**
     * A null map selects the unfiltered station query. Any non-null map, even an empty one, goes
     * to the filtered query. Both always request page 1 with 10 results.
     */
    override fun loadCharges(latLng: LatLng, map: Map<String, String>?): e_2<LoadChargesCase.ResponseValues> {
        return if (map != null) RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(true)
            .create2(ApiService::class.java).getStationsFiltered(latLng.latitude, latLng.longitude, 1, 10, map)
        else RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(true)
            .create2(ApiService::class.java).getStations(latLng.latitude, latLng.longitude, 1, 10)
    }

    /**
     * true reads the new-energy list and false reads the logistics list. Both produce the same
     * response type, so only this flag tells the results apart.
     */
    override fun loadEnergyLogistics(newEnergy: Boolean): e_2<LoadEnergyLogisticsCase.ResponseValues> {
        return if (newEnergy) RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(true)
            .create2(ApiService::class.java).getNewEnergy()
            else RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(true)
            .create2(ApiService::class.java).getLogistics()
    }

    override fun loadEnergyLogistic(id: String): e_2<LoadEnergyLogisticCase.ResponseValues> {
        return RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(true)
            .create2(ApiService::class.java).getNewEnergyDetail(id)
    }

    /**
     * This has the same response type as loadEnergyLogistic but calls the logistics detail
     * endpoint. Pass logistics ids here and new-energy ids there.
     */
    override fun loadEnergyLogisticDetail(id: String): e_2<LoadEnergyLogisticCase.ResponseValues> {
        return RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(true)
            .create2(ApiService::class.java).getLogisticsDetail(id)
    }

    override fun loadHome(): e_2<LoadHomeCase.ResponseValues> {
        return RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(true)
            .create2(ApiService::class.java).getHomePage()
    }

}
