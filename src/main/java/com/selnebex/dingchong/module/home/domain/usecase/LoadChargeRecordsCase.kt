/*
 * Loads the charge record list for one token. buildUseCase passes only the token to
 * HomeRepository.loadChargeRecords and returns that Flowable unchanged. The UseCase base class
 * runs it with the provider's io and main-thread schedulers, the same pair the single-record use
 * case uses.
 */
package com.selnebex.dingchong.module.home.domain.usecase

import com.zennoren.proa.rx.SchedulerProvider
import com.zennoren.proa.usecase.BaseUseCase
import com.zennoren.proa.usecase.UseCase
import com.selnebex.dingchong.module.home.domain.Record
import com.selnebex.dingchong.repository.BaseResponse
import com.selnebex.dingchong.repository.HomeRepository

import io.reactivex.Flowable

class LoadChargeRecordsCase(
        val homeRepository: HomeRepository,
        val schedulerProvider: SchedulerProvider
) : UseCase<LoadChargeRecordsCase.RequestValues, LoadChargeRecordsCase.ResponseValues>(
        schedulerProvider.ioScheduler(),
        schedulerProvider.mainThreadScheduler()) {
    override fun buildUseCase(requestValues: RequestValues): Flowable<ResponseValues> {
        // There is no paging or filter argument; the token alone selects which records come back.
        return homeRepository.loadChargeRecords(requestValues.token)
    }

    data class RequestValues(
            val token: String
    ) : BaseUseCase.RequestValues

    /**
     * The list sits inside ChargeRecordsData, not directly in the response.
     */
    data class ResponseValues(val data: ChargeRecordsData) : BaseResponse()

    /**
     * Building this without an argument gives a fresh empty list; its entries are nullable Record
     * values, so consumers must skip nulls.
     */
    data class ChargeRecordsData(
            var chargeRecordList: MutableList<Record?> = mutableListOf()
    )
}
