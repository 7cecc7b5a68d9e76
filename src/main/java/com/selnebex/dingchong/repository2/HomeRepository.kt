/*
 * Implements the HomeDataSource interface by forwarding every call, with its arguments unchanged,
 * to the remote source passed in at construction. Each method returns the remote source's Flowable
 * as it is, so threading, errors and retries all come from that source. Because this class keeps
 * the same interface, it can stand wherever a HomeDataSource is expected.
 */
package com.selnebex.dingchong.repository2

import com.amap.api.maps.model.LatLng
import com.selnebex.dingchong.module.home.domain.usecase.LoadChargeRecordCase
import com.selnebex.dingchong.module.home.domain.usecase.LoadChargeRecordsCase
import com.selnebex.dingchong.module.home.domain.usecase.LoadChargesCase
import com.selnebex.dingchong.module.home.domain.usecase.LoadCollectionsCase
import com.selnebex.dingchong.module.home.domain.usecase.LoadEnergyLogisticCase
import com.selnebex.dingchong.module.home.domain.usecase.LoadEnergyLogisticsCase
import com.selnebex.dingchong.module.home.domain.usecase.LoadHomeCase
import com.selnebex.dingchong.repository.HomeRepository as HomeDataSource
import io.reactivex.Flowable

/**
 * from local data source and remote data source
 */
class HomeRepository(private val homeLocalDataSource: HomeDataSource,
                     private val homeRemoteDataSource: HomeDataSource)
    : HomeDataSource {

    /**
     * Nothing is cached here, so every subscription depends on the remote source.
     */
    override fun loadHome(): Flowable<LoadHomeCase.ResponseValues> {
        return homeRemoteDataSource.loadHome()
    }

    /**
     * page and pageSize are passed on unchecked; any paging limits are enforced by the remote
     * source.
     */
    override fun loadCollections(token: String, latLng: LatLng, page: Int, pageSize: Int): Flowable<LoadCollectionsCase.ResponseValues> {
        return homeRemoteDataSource.loadCollections(token, latLng, page, pageSize)
    }

    override fun loadChargeRecord(token: String, id: String): Flowable<LoadChargeRecordCase.ResponseValues> {
        return homeRemoteDataSource.loadChargeRecord(token, id)
    }

    override fun loadChargeRecords(token: String): Flowable<LoadChargeRecordsCase.ResponseValues> {
        return homeRemoteDataSource.loadChargeRecords(token)
    }

    /**
     * A null filters map is passed on as null.
     */
    override fun loadCharges(latLng: LatLng, filters: Map<String, String>?): Flowable<LoadChargesCase.ResponseValues> {
        return homeRemoteDataSource.loadCharges(latLng, filters)
    }

    override fun loadEnergyLogistics(newEnergy: Boolean): Flowable<LoadEnergyLogisticsCase.ResponseValues> {
        return homeRemoteDataSource.loadEnergyLogistics(newEnergy)
    }

    override fun loadEnergyLogistic(id: String): Flowable<LoadEnergyLogisticCase.ResponseValues> {
        return homeRemoteDataSource.loadEnergyLogistic(id)
    }

    /**
     * This shares the LoadEnergyLogisticCase response type with loadEnergyLogistic but calls a
     * different remote method.
     */
    override fun loadEnergyLogisticDetail(id: String): Flowable<LoadEnergyLogisticCase.ResponseValues> {
        return homeRemoteDataSource.loadEnergyLogisticDetail(id)
    }
}
