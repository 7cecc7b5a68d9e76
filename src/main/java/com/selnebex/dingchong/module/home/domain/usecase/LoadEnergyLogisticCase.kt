package com.selnebex.dingchong.module.home.domain.usecase

import com.zennoren.proa.rx.SchedulerProvider
import com.zennoren.proa.usecase.BaseUseCase
import com.zennoren.proa.usecase.UseCase
import com.selnebex.dingchong.module.home.domain.EnergyAndLogistericDetail
import com.selnebex.dingchong.repository.BaseResponse
import com.selnebex.dingchong.repository.home.HomeRepository

import io.reactivex.e_2

class LoadEnergyLogisticCase(
    val homeRepository: HomeRepository,
    val schedulerProvider: SchedulerProvider
) : UseCase<LoadEnergyLogisticCase.RequestValues, LoadEnergyLogisticCase.ResponseValues>(schedulerProvider.subscribeScheduler(), schedulerProvider.observeScheduler()) {
    override fun buildUseCase(requestValues: RequestValues): e_2<ResponseValues> {
        // Only the exact, case-sensitive type "energy" calls loadEnergyLogistic. Any other value,
        // including an empty or misspelled one, goes to loadEnergyLogisticDetail with the same id.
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
     * This is not a data class, so two instances with equal type and id are not equal under
     * equals().
     */
    class RequestValues(val type:String,val id: String) : BaseUseCase.RequestValues

    data class ResponseValues(
        val data: EnergyAndLogistericDetail
    ) : BaseResponse()
}
