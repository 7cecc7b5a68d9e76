/*
 * Wraps the repository's password update as a use case. The caller's phone, new password and check
 * code go to the repository unchanged, and the repository's Flowable is returned as the result
 * stream, with both schedulers handed to the UseCase base class.
 */
package com.selnebex.dingchong.module.user.domain.usecase

import com.zennoren.proa.rx.SchedulerProvider
import com.zennoren.proa.usecase.BaseUseCase
import com.zennoren.proa.usecase.UseCase
import com.selnebex.dingchong.repository.UserRepository
import com.selnebex.dingchong.repository.BaseResponse
import io.reactivex.Flowable

/**
 * Passes the I/O scheduler first and the UI scheduler second.
 */
class UpdatePwdCase(val userRepository: UserRepository, val schedulerProvider: SchedulerProvider) :
    UseCase<UpdatePwdCase.RequestValues,
            UpdatePwdCase.ResponseValues>(
        schedulerProvider.ioScheduler()
        , schedulerProvider.mainThreadScheduler()
    ) {
    /**
     * No validation happens here, so an empty phone or check code reaches the repository as is.
     */
    override fun buildUseCase(requestValues: RequestValues): Flowable<ResponseValues> {
        return userRepository.updatePassword(requestValues.phone, requestValues.password, requestValues.checkCode)

    }

    data class RequestValues(
        val phone: String,
        val password: String,
        val checkCode: String
    ) : BaseUseCase.RequestValues

    class ResponseValues : BaseResponse()

}
