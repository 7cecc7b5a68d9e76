/*
 * Fetches a user's summary profile for a token through the repository and returns its Flowable
 * unchanged. The response holds one UserInfo in data.
 */
package com.selnebex.dingchong.module.user.domain.usecase

import com.zennoren.proa.rx.SchedulerProvider
import com.zennoren.proa.usecase.BaseUseCase
import com.zennoren.proa.usecase.UseCase
import com.selnebex.dingchong.repository.UserRepository
import com.selnebex.dingchong.repository.BaseResponse
import io.reactivex.Flowable

class UserInfoCase(val userRepository: UserRepository, val schedulerProvider: SchedulerProvider) :
        UseCase<UserInfoCase.RequestValues,
                UserInfoCase.ResponseValues>(
                schedulerProvider.ioScheduler()
                , schedulerProvider.mainThreadScheduler()
        ) {
    override fun buildUseCase(requestValues: RequestValues): Flowable<ResponseValues> {
        return userRepository.getUserInfo(requestValues.token)

    }

    data class RequestValues(
            val token: String
    ) : BaseUseCase.RequestValues

    data class ResponseValues(
            val data: UserInfo
    ) : BaseResponse()

    /**
     * Unlike the detail variant, these fields are non-nullable and there is no phone or userName,
     * so every value must be present when a UserInfo is built. vipStatus is 1 only when a
     * constructor call omits it.
     */
    data class UserInfo(
            val vipDegree: String,
            val nickName: String,
            val headImage: String,
            val vipRebate: Int,/*返点*/
            val vipStatus: Int = 1//VIP状态 1正常 2 过期
    )

}
