/*
 * Wraps the home repository's energy and logistics request as a use case that the base UseCase
 * runs with the IO and main-thread schedulers taken from SchedulerProvider. The request flag goes
 * straight to the repository, and the reply reaches subscribers as ResponseValues holding two
 * lists of EnergyAndLogisteric, one for energy and one for logistics.
 */
package com.selnebex.dingchong.module.home.domain.usecase

import android.support.annotation.Keep
import com.zennoren.proa.usecase.BaseUseCase
import com.zennoren.proa.usecase.UseCase
import com.zennoren.proa.rx.SchedulerProvider
import com.selnebex.dingchong.module.home.domain.EnergyAndLogisteric
import com.selnebex.dingchong.repository.BaseResponse
import com.selnebex.dingchong.repository.HomeRepository
import io.reactivex.Flowable

@Keep
class LoadEnergyLogisticsCase (
        val homeRepository: HomeRepository,
        val schedulerProvider: SchedulerProvider) :
        UseCase<LoadEnergyLogisticsCase.RequestValues, LoadEnergyLogisticsCase.ResponseValues>(
                schedulerProvider.ioScheduler(), schedulerProvider.mainThreadScheduler()) {

    /**
     * isEnergy is the only input and is passed to the repository without change.
     */
    data class RequestValues(val isEnergy: Boolean) : BaseUseCase.RequestValues

    /**
     * 服务器响应报文
     */
    @Keep
    data class ResponseValues(val data:EnergyAndLogistericData) : BaseResponse()

    /**
     * 物流与能源
     */
    data class EnergyAndLogistericData(val energyList:List<EnergyAndLogisteric>,
                                       val logisticsList:List<EnergyAndLogisteric>)

    /**
     * 构造RxJava 订阅关系
     */
    override fun buildUseCase(requestValues: RequestValues): Flowable<ResponseValues> {
        /**
         * No mapping or filtering happens here, so subscribers get the repository's Flowable
         * exactly as it is.
         */
        return homeRepository.loadEnergyLogistics(requestValues.isEnergy)
    }
}
