/*
 * Use case that fetches charging stations near a map position. buildUseCase hands the coordinate
 * and the optional filter map straight to HomeRepository.loadCharges, and the UseCase base
 * receives the IO and main-thread schedulers taken from SchedulerProvider.
 */
package com.selnebex.dingchong.module.home.domain.usecase

import com.amap.api.maps.model.LatLng
import com.zennoren.proa.rx.SchedulerProvider
import com.zennoren.proa.usecase.BaseUseCase
import com.zennoren.proa.usecase.UseCase
import com.selnebex.dingchong.module.home.domain.Station
import com.selnebex.dingchong.repository.BaseResponse
import com.selnebex.dingchong.repository.HomeRepository

import io.reactivex.Flowable

class LoadChargesCase(
    val homeRepository: HomeRepository,
    val schedulerProvider: SchedulerProvider
) : UseCase<LoadChargesCase.RequestValues, LoadChargesCase.ResponseValues>(schedulerProvider.ioScheduler(), schedulerProvider.mainThreadScheduler()) {
    override fun buildUseCase(requestValues: RequestValues): Flowable<ResponseValues> {
        return homeRepository.loadCharges(requestValues.latLng, requestValues.params)
    }

    data class RequestValues(
        val latLng: LatLng,
        val params: Map<String, String>?
    ) : BaseUseCase.RequestValues

    data class ResponseValues(
        val data: ChargeResponse
    ) : BaseResponse()

    /**
     * stationList defaults to an empty mutable list, so a ChargeResponse built without stations
     * holds an empty list rather than null.
     */
    data class ChargeResponse(
        val stationList: MutableList<Station> = mutableListOf()
    )
}
