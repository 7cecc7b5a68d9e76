/*
 * Wraps the home repository's home-page request as a use case, with the IO and main-thread
 * schedulers from SchedulerProvider handed to the base UseCase. The request carries no parameters,
 * and the reply's Home data is nullable, so callers must handle a missing value.
 */
package com.selnebex.dingchong.module.home.domain.usecase

import android.support.annotation.Keep
import com.zennoren.proa.usecase.BaseUseCase
import com.zennoren.proa.usecase.UseCase
import com.zennoren.proa.rx.SchedulerProvider
import com.selnebex.dingchong.module.home.domain.Home
import com.selnebex.dingchong.repository.BaseResponse
import com.selnebex.dingchong.repository.HomeRepository
import io.reactivex.Flowable

@Keep
class LoadHomeCase (
        val homeRepository: HomeRepository,
        val schedulerProvider: SchedulerProvider) :
        UseCase<LoadHomeCase.RequestValues, LoadHomeCase.ResponseValues>(
                schedulerProvider.ioScheduler(), schedulerProvider.mainThreadScheduler()) {

    /**
     * 构造参数
     */
    @Keep
    class RequestValues() : BaseUseCase.RequestValues {
    }

    /**
     * 服务器响应报文
     */
    @Keep
    class ResponseValues : BaseResponse() {
        //首页信息
        var data: Home ?= null
    }

    /**
     * 构造RxJava 订阅关系
     */
    override fun buildUseCase(requestValues: RequestValues): Flowable<ResponseValues> {
        // requestValues holds nothing, so it is ignored and the call always goes to loadHome().
        return homeRepository.loadHome()
    }
}
