/*
 * Implements HomeRepository by turning each request into one Retrofit ApiService call and
 * returning that Flowable unchanged. Every method follows the same path: get the shared
 * RetrofitClient instance, turn on retry after connection failures, create the ApiService, then
 * call one endpoint. The class keeps no state of its own. Only loadCharges and loadEnergyLogistics
 * choose between two endpoints, one by a nullable map and the other by a boolean.
 */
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

import io.reactivex.Flowable

class DefaultHomeRepository : HomeRepository {

    /**
     * getFavorites takes longitude before latitude. page and pageSize pass through unchanged.
     */
    override fun loadCollections(token: String, latLng: LatLng, page: Int, pageSize: Int): Flowable<LoadCollectionsCase.ResponseValues> {
        // The !! throws a NullPointerException here if the RetrofitClient instance is null, so no
        // Flowable is returned; every method below does the same.
        return RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(true)
            .create(ApiService::class.java).getFavorites(token, latLng.longitude, latLng.latitude, page, pageSize)
    }

    override fun loadChargeRecord(token: String, id: String): Flowable<LoadChargeRecordCase.ResponseValues> {
        return RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(true)
            .create(ApiService::class.java).getChargeRecordDetail(token,id)
    }

    override fun loadChargeRecords(token: String): Flowable<LoadChargeRecordsCase.ResponseValues> {
        return RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(true)
            .create(ApiService::class.java).getChargeRecords(token)
    }

    /**
     * Stations are requested with latitude first, the reverse of getFavorites. Page is fixed at 1
     * and size at 10, so only that first page comes back. Any non-null map, even an empty one,
     * goes to getStationsFiltered; only null uses getStations.
     */
    override fun loadCharges(latLng: LatLng, map: Map<String, String>?): Flowable<LoadChargesCase.ResponseValues> {
        return if (map != null) RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(true)
            .create(ApiService::class.java).getStationsFiltered(latLng.latitude, latLng.longitude, 1, 10, map)
        else RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(true)
            .create(ApiService::class.java).getStations(latLng.latitude, latLng.longitude, 1, 10)
    }

    /**
     * True reads getNewEnergy and false reads getLogistics; both lists come back as the same
     * response type.
     */
    override fun loadEnergyLogistics(newEnergy: Boolean): Flowable<LoadEnergyLogisticsCase.ResponseValues> {
        return if (newEnergy) RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(true)
            .create(ApiService::class.java).getNewEnergy()
            else RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(true)
            .create(ApiService::class.java).getLogistics()
    }

    /**
     * This method and loadEnergyLogisticDetail return the same LoadEnergyLogisticCase values, so
     * the caller picks the endpoint by choosing the method: getNewEnergyDetail here,
     * getLogisticsDetail below.
     */
    override fun loadEnergyLogistic(id: String): Flowable<LoadEnergyLogisticCase.ResponseValues> {
        return RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(true)
            .create(ApiService::class.java).getNewEnergyDetail(id)
    }

    override fun loadEnergyLogisticDetail(id: String): Flowable<LoadEnergyLogisticCase.ResponseValues> {
        return RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(true)
            .create(ApiService::class.java).getLogisticsDetail(id)
    }

    override fun loadHome(): Flowable<LoadHomeCase.ResponseValues> {
        return RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(true)
            .create(ApiService::class.java).getHomePage()
    }

}
