/*
 * Registration use case: buildUseCase forwards phone, password, check code and optional invitation
 * code to UserRepository.register and returns its Flowable unchanged. The io and main-thread
 * schedulers from SchedulerProvider go to the UseCase base.
 */
package com.selnebex.dingchong.module.user.domain.usecase

import com.zennoren.proa.rx.SchedulerProvider
import com.zennoren.proa.usecase.BaseUseCase
import com.zennoren.proa.usecase.UseCase
import com.selnebex.dingchong.repository.UserRepository
import com.selnebex.dingchong.repository.BaseResponse

import io.reactivex.Flowable

/**
 *
 * 注册逻辑
 *
 */
class RegisterCase(
    val userRepository: UserRepository,
    val schedulerProvider: SchedulerProvider
) : UseCase<RegisterCase.RequestValues, RegisterCase.ResponseValues>(
    schedulerProvider.ioScheduler(),
    schedulerProvider.mainThreadScheduler()
) {
    override fun buildUseCase(requestValues: RequestValues): Flowable<ResponseValues> {
        // Arguments are positional in the order phone, password, checkCode, invitationCode, so
        // they must match register's parameter order.
        return userRepository.register(
            requestValues.phone, requestValues.password, requestValues
                .checkCode, requestValues.invitationCode
        )
    }

    /**
     * invitationCode defaults to null and is passed through as null when omitted.
     */
    data class RequestValues(
        val phone: String,
        val password: String,
        val checkCode: String,
        val invitationCode: String? = null
    ) : BaseUseCase.RequestValues

    /**
     * Carries no fields beyond those of BaseResponse.
     */
    class ResponseValues : BaseResponse()
}
