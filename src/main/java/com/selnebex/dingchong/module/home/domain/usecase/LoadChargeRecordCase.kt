/*
 * Loads a single charge record for a token and an id. buildUseCase forwards both request fields to
 * HomeRepository and returns the repository's Flowable as it is. The UseCase base class then runs
 * that Flowable on the scheduler pair passed to its constructor.
 */
package com.selnebex.dingchong.module.home.domain.usecase

import com.zennoren.proa.rx.SchedulerProvider
import com.zennoren.proa.usecase.BaseUseCase
import com.zennoren.proa.usecase.UseCase
import com.selnebex.dingchong.repository.BaseResponse
import com.selnebex.dingchong.repository.HomeRepository

import io.reactivex.Flowable

/**
 * Work runs on the provider's io scheduler and results arrive on its main-thread scheduler.
 */
class LoadChargeRecordCase(
        val homeRepository: HomeRepository,
        val schedulerProvider: SchedulerProvider
) : UseCase<LoadChargeRecordCase.RequestValues, LoadChargeRecordCase.ResponseValues>(
        schedulerProvider.ioScheduler(),
        schedulerProvider.mainThreadScheduler()) {
    override fun buildUseCase(requestValues: RequestValues): Flowable<ResponseValues> {
        // Token goes first and id second, matching the order of the repository call; no validation
        // or mapping happens here.
        return homeRepository.loadChargeRecord(requestValues.token,requestValues.id)
    }

    /**
     * Both values are non-null Strings, so a caller must supply a token and an id before the use
     * case can run.
     */
    data class RequestValues(
            val token: String,
            val id: String
    ) : BaseUseCase.RequestValues

    /**
     * The result is a BaseResponse subtype, so it carries the base response's state next to its
     * data field.
     */
    data class ResponseValues(val data: RecordDetailData) : BaseResponse()

    class RecordDetailData
}
