/*
 * Fetches a user's detail record for a token through the repository and returns its Flowable
 * directly. The response carries one UserInfo in data.
 */
package com.selnebex.dingchong.module.user.domain.usecase

import com.zennoren.proa.rx.SchedulerProvider
import com.zennoren.proa.usecase.BaseUseCase
import com.zennoren.proa.usecase.UseCase
import com.selnebex.dingchong.repository.UserRepository
import com.selnebex.dingchong.repository.BaseResponse
import io.reactivex.Flowable

class UserDetailInfoCase(val userRepository: UserRepository, val schedulerProvider: SchedulerProvider) :
    UseCase<UserDetailInfoCase.RequestValues,
            UserDetailInfoCase.ResponseValues>(
        schedulerProvider.ioScheduler()
        , schedulerProvider.mainThreadScheduler()
    ) {
    override fun buildUseCase(requestValues: RequestValues): Flowable<ResponseValues> {
        return userRepository.getUserDetailInfo(requestValues.token)

    }

    data class RequestValues(
        val token: String
    ) : BaseUseCase.RequestValues

    data class ResponseValues(
        val data: UserInfo
    ) : BaseResponse()

    /**
     * Every field except vipStatus is nullable, so callers must handle absent values. vipStatus is
     * 1 only when a constructor call omits it. Unlike UserInfoCase.UserInfo, this type also
     * carries phone and userName.
     */
    data class UserInfo(
        val phone: String?,
        val vipDegree: String?,
        val nickName: String?,
        val headImage: String?,
        val vipRebate: Int?,/*返点*/
        val vipStatus: Int = 1,//VIP状态 1正常 2 过期
        val userName: String?/*真实姓名*/
    )

}
