/*
 * Use case that loads an EnergyAndLogistericDetail by id, choosing between two repository calls by
 * a type string. Both branches return the same ResponseValues stream, and the UseCase base
 * receives the IO and main-thread schedulers.
 */
package com.selnebex.dingchong.module.home.domain.usecase

import com.zennoren.proa.rx.SchedulerProvider
import com.zennoren.proa.usecase.BaseUseCase
import com.zennoren.proa.usecase.UseCase
import com.selnebex.dingchong.module.home.domain.EnergyAndLogistericDetail
import com.selnebex.dingchong.repository.BaseResponse
import com.selnebex.dingchong.repository.HomeRepository

import io.reactivex.Flowable

class LoadEnergyLogisticCase(
    val homeRepository: HomeRepository,
    val schedulerProvider: SchedulerProvider
) : UseCase<LoadEnergyLogisticCase.RequestValues, LoadEnergyLogisticCase.ResponseValues>(schedulerProvider.ioScheduler(), schedulerProvider.mainThreadScheduler()) {
    override fun buildUseCase(requestValues: RequestValues): Flowable<ResponseValues> {
        // Only the exact string "energy" selects loadEnergyLogistic; any other type, such as
        // "Energy" or an empty string, goes to loadEnergyLogisticDetail.
        return when(requestValues.type){
            "energy" ->{
                homeRepository.loadEnergyLogistic(requestValues.id)
            }
            else -> {
                homeRepository.loadEnergyLogisticDetail(requestValues.id)
            }
        }

    }

    /**
     * This is a plain class rather than a data class, so two instances with the same type and id
     * are not equal.
     */
    class RequestValues(val type:String,val id: String) : BaseUseCase.RequestValues

    data class ResponseValues(
        val data: EnergyAndLogistericDetail
    ) : BaseResponse()
}
