/*
 * Verification-code use case: buildUseCase asks UserRepository.sendSms for the given phone and
 * unwraps each emission with body(). The io and main-thread schedulers are handed to the UseCase
 * base.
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
 * 发送验证码逻辑
 *
 */
class SmsCase(
    val userRepository: UserRepository,
    val schedulerProvider: SchedulerProvider
) :
    UseCase<SmsCase.RequestValues, SmsCase.ResponseValues>(
        schedulerProvider.ioScheduler(),
        schedulerProvider.mainThreadScheduler()
    ) {
    override fun buildUseCase(requestValues: RequestValues): Flowable<ResponseValues> {
        // sendSms emits a wrapper rather than ResponseValues, so body() is mapped out. If body()
        // returns null, RxJava 2's map ends the stream with a NullPointerException.
        return userRepository.sendSms(requestValues.phone).map { it.body() }
    }

    data class RequestValues(val phone: String) : BaseUseCase.RequestValues

    class ResponseValues : BaseResponse()

}
