/*
 * Wraps the repository's user-info update as a use case. A token, an integer type and a content
 * string are forwarded in that order, and the repository's Flowable is returned directly.
 */
package com.selnebex.dingchong.module.user.domain.usecase

import com.zennoren.proa.rx.SchedulerProvider
import com.zennoren.proa.usecase.BaseUseCase
import com.zennoren.proa.usecase.UseCase
import com.selnebex.dingchong.repository.UserRepository
import com.selnebex.dingchong.repository.BaseResponse
import io.reactivex.Flowable

/**
 * Uses the same scheduler order as the other use cases: I/O, then UI.
 */
class UpdateUserInfoCase(val userRepository: UserRepository, val schedulerProvider: SchedulerProvider) :
    UseCase<UpdateUserInfoCase.RequestValues,
            UpdateUserInfoCase.ResponseValues>(
        schedulerProvider.ioScheduler()
        , schedulerProvider.mainThreadScheduler()
    ) {
    override fun buildUseCase(requestValues: RequestValues): Flowable<ResponseValues> {
        return userRepository.updateUserInfo(requestValues.token, requestValues.type, requestValues.content)

    }

    /**
     * type is a plain Int with no range check in this class, so the repository call decides what
     * each value selects.
     */
    data class RequestValues(val token: String, val type: Int, val content: String) : BaseUseCase.RequestValues

    class ResponseValues : BaseResponse()
}
