/*
 * Login use case: buildUseCase hands phone and password to UserRepository.login and returns that
 * Flowable as is. The constructor passes the io and main-thread schedulers from SchedulerProvider
 * to the UseCase base.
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
 * 登陆逻辑
 *
 */
class LoginCase(
    val userRepository: UserRepository,
    val schedulerProvider: SchedulerProvider
) :
    UseCase<LoginCase.RequestValues, LoginCase.ResponseValues>(
        schedulerProvider.ioScheduler(),
        schedulerProvider.mainThreadScheduler()
    ) {


    /**
     * No mapping happens here, so login must already emit ResponseValues.
     */
    override fun buildUseCase(requestValues: RequestValues): Flowable<ResponseValues> {

        return userRepository.login(requestValues.phone, requestValues.password)
    }

    data class RequestValues(val phone: String, val password: String) : BaseUseCase.RequestValues

    /**
     * The reply's data is read as Data, so it has to carry a token string.
     */
    data class ResponseValues(val data: Data) : BaseResponse()
    data class Data(val token: String)

}
