/*
 * Use case that loads one page of saved favorites around a position. buildUseCase passes token,
 * coordinate, page and pageSize unchanged to HomeRepository.loadCollections, and the UseCase base
 * receives the IO and main-thread schedulers from SchedulerProvider.
 */
package com.selnebex.dingchong.module.home.domain.usecase

import com.amap.api.maps.model.LatLng
import com.zennoren.proa.rx.SchedulerProvider
import com.zennoren.proa.usecase.BaseUseCase
import com.zennoren.proa.usecase.UseCase
import com.selnebex.dingchong.repository.BaseResponse
import com.selnebex.dingchong.repository.HomeRepository

import io.reactivex.Flowable

class LoadCollectionsCase(
    val homeRepository: HomeRepository,
    val schedulerProvider: SchedulerProvider
) : UseCase<LoadCollectionsCase.RequestValues, LoadCollectionsCase.ResponseValues>(schedulerProvider.ioScheduler(), schedulerProvider.mainThreadScheduler()) {
    override fun buildUseCase(requestValues: RequestValues): Flowable<ResponseValues> {
        return homeRepository.loadCollections(requestValues.token, requestValues.latLng, requestValues.page, requestValues.pageSize)
    }

    data class RequestValues(
        val token: String,
        val latLng: LatLng,
        val page:Int,
        val pageSize: Int
    ) : BaseUseCase.RequestValues

    data class ResponseValues(
        val data: FavoriteData
    ) : BaseResponse()

    /**
     * myFavorite is nullable, so callers must handle a null list as well as an empty one.
     */
    data class FavoriteData(
        val myFavorite: List<Favorite>?
    )

    /**
     * Only _lng, _name, _lat and _id are non-null; phone, description, opening time, city,
     * province, price and address may each be null.
     */
    data class Favorite (
        val _lng :Double,
        val _name: String,
        val _lat: Double,
        val _phone:String?,
        val _id:String,
        val _chargeDesc:String?,
        val _openTime:String?,
        val _city:String?,
        val _province:String?,
        val _price:String?,
        val _address:String?
    )
}
