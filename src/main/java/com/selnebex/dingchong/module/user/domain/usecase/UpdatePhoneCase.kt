/*
 * Phone-change use case: buildUseCase forwards token, new phone and check code to
 * UserRepository.updatePhone and returns its Flowable unchanged. The io and main-thread schedulers
 * from SchedulerProvider go to the UseCase base.
 */
package com.selnebex.dingchong.module.user.domain.usecase

import com.zennoren.proa.rx.SchedulerProvider
import com.zennoren.proa.usecase.BaseUseCase
import com.zennoren.proa.usecase.UseCase
import com.selnebex.dingchong.repository.UserRepository
import com.selnebex.dingchong.repository.BaseResponse

import io.reactivex.Flowable

class UpdatePhoneCase(
    val userRepository: UserRepository,
    val schedulerProvider: SchedulerProvider
) : UseCase<UpdatePhoneCase.RequestValues, UpdatePhoneCase.ResponseValues>(
    schedulerProvider.ioScheduler(),
    schedulerProvider.mainThreadScheduler()
) {
    override fun buildUseCase(requestValues: RequestValues): Flowable<ResponseValues> {
        // The order is token, phone, checkCode and must match updatePhone's parameters.
        return userRepository.updatePhone(
            requestValues.token,
            requestValues.phone,
            requestValues.checkCode
        )
    }

    data class RequestValues(val token: String, val phone: String, val checkCode: String) :
        BaseUseCase.RequestValues

    /**
     * Holds nothing beyond BaseResponse.
     */
    class ResponseValues : BaseResponse()
}
