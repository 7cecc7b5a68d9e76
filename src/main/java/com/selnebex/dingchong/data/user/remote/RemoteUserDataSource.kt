/*
 * Sends each user request to the server. Every method fetches the shared RetrofitClient, sets
 * whether a dropped connection is retried, builds an ApiService proxy and calls the matching
 * endpoint, returning its Flowable unchanged. The retry flag is set on every call rather than
 * once, so each method picks its own value regardless of which method ran before.
 */
package com.selnebex.dingchong.data.user.remote

import com.zennoren.proa.usecase.network.RetrofitClient
import com.selnebex.dingchong.api.ApiService
import com.selnebex.dingchong.repository.UserRepository as UserDataSource
import com.selnebex.dingchong.module.user.domain.usecase.LoginCase
import com.selnebex.dingchong.module.user.domain.usecase.RegisterCase
import com.selnebex.dingchong.module.user.domain.usecase.SmsCase
import com.selnebex.dingchong.module.user.domain.usecase.UpdatePhoneCase
import com.selnebex.dingchong.module.user.domain.usecase.UpdatePwdCase
import com.selnebex.dingchong.module.user.domain.usecase.UpdateUserInfoCase
import com.selnebex.dingchong.module.user.domain.usecase.UserDetailInfoCase
import com.selnebex.dingchong.module.user.domain.usecase.UserInfoCase
import io.reactivex.Flowable
import retrofit2.Response

/**
 * Remote implement of Repo.
 * It uses retrofit to communicate with the sever.
 */
class RemoteUserDataSource : UserDataSource {
    /**
     * Retry is on only here and in getUserInfo, the two token-based reads. Every call that changes
     * data, logs in or sends a code turns it off, so a lost connection does not make it resend
     * automatically.
     */
    override fun getUserDetailInfo(token: String): Flowable<UserDetailInfoCase.ResponseValues> =
            RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(true).create(ApiService::class.java)
                    .getUserDetailInfo(token)

    /**
     * As in every method, the !! throws NullPointerException synchronously if getInstance returns
     * null, before any Flowable exists.
     */
    override fun updateUserInfo(token: String, type: Int, content: String): Flowable<UpdateUserInfoCase.ResponseValues> =
            RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(false).create(ApiService::class.java)
                    .updateUserContent(token, type, content)

    override fun updatePhone(token: String, phone: String, checkCode: String): Flowable<UpdatePhoneCase.ResponseValues> =
            RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(false).create(ApiService::class.java)
                    .changePhone(token, phone, checkCode)

    override fun getUserInfo(token: String): Flowable<UserInfoCase.ResponseValues> =
            RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(true).create(ApiService::class.java)
                    .getUserInfo(token)

    override fun updatePassword(phone: String, password: String, checkCode: String): Flowable<UpdatePwdCase.ResponseValues> =
            RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(false).create(ApiService::class.java)
                    .updatePassword(phone,password,checkCode)

    override fun register(phone: String, password: String, checkCode: String, inviteCode: String?): Flowable<RegisterCase.ResponseValues> =
            RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(false).create(ApiService::class.java)
                    .register(phone,password,checkCode,inviteCode)

    /**
     * Maps to the getVerifyCode endpoint and keeps the Retrofit Response wrapper, so a failed HTTP
     * status arrives as a value rather than only as an error.
     */
    override fun sendSms(phone: String): Flowable<Response<SmsCase.ResponseValues>> =
            RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(false).create(ApiService::class.java)
                    .getVerifyCode(phone)

    override fun login(phone: String, password: String): Flowable<LoginCase.ResponseValues> =
            RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(false).create(ApiService::class.java)
            .login(phone, password)

}
