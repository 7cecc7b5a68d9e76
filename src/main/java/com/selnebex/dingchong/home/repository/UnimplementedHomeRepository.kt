package com.selnebex.dingchong.home.repository

import com.amap.api.maps.model.LatLng
import com.selnebex.dingchong.module.home.domain.usecase.LoadChargeRecordCase
import com.selnebex.dingchong.module.home.domain.usecase.LoadChargeRecordsCase
import com.selnebex.dingchong.module.home.domain.usecase.LoadChargesCase
import com.selnebex.dingchong.module.home.domain.usecase.LoadCollectionsCase
import com.selnebex.dingchong.module.home.domain.usecase.LoadEnergyLogisticCase
import com.selnebex.dingchong.module.home.domain.usecase.LoadEnergyLogisticsCase
import com.selnebex.dingchong.module.home.domain.usecase.LoadHomeCase
import com.selnebex.dingchong.repository.HomeRepository

import io.reactivex.Flowable

class UnimplementedHomeRepository : HomeRepository {
    /**
     * The token, location, page and pageSize arguments are never read before the throw.
     */
    override fun loadCollections(token: String, latLng: LatLng, page: Int, pageSize: Int): Flowable<LoadCollectionsCase.ResponseValues> {
        TODO("not implemented")
    }

    override fun loadChargeRecord(token: String, id: String): Flowable<LoadChargeRecordCase.ResponseValues> {
        TODO("not implemented")
    }

    override fun loadChargeRecords(token: String): Flowable<LoadChargeRecordsCase.ResponseValues> {
        TODO("not implemented")
    }

    /**
     * A null map and a non-null map take the same path here, unlike DefaultHomeRepository, which
     * picks one of two endpoints based on it.
     */
    override fun loadCharges(latLng: LatLng, map: Map<String, String>?): Flowable<LoadChargesCase.ResponseValues> {
        TODO("not implemented")
    }

    override fun loadEnergyLogistics(newEnergy: Boolean): Flowable<LoadEnergyLogisticsCase.ResponseValues> {
        TODO("not implemented")
    }

    override fun loadEnergyLogistic(id: String): Flowable<LoadEnergyLogisticCase.ResponseValues> {
        TODO("not implemented")
    }

    override fun loadEnergyLogisticDetail(id: String): Flowable<LoadEnergyLogisticCase.ResponseValues> {
        TODO("not implemented")
    }

    override fun loadHome(): Flowable<LoadHomeCase.ResponseValues> {
        TODO("not implemented")
    }
}
