/*
 * Implements UserDataSource by passing every call straight to the remote data source: each of the
 * eight methods forwards its arguments unchanged and returns that source's Flowable as is. Retry
 * settings, errors and the thread the work runs on therefore all come from the remote
 * implementation. Nothing is subscribed here, so no request starts until a caller subscribes.
 */
package com.selnebex.dingchong.data.user.di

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
 * Both sources share the UserDataSource interface, so this class can stand wherever a single
 * source is expected.
 */
class UserRepository(private val userLocalDataSource: UserDataSource,private val userRemoteDataSource: UserDataSource) : UserDataSource{
    override fun getUserDetailInfo(token: String): Flowable<UserDetailInfoCase.ResponseValues> =
            userRemoteDataSource.getUserDetailInfo(token)

    override fun updateUserInfo(token: String, type: Int, content: String): Flowable<UpdateUserInfoCase.ResponseValues> =
            userRemoteDataSource.updateUserInfo(token, type, content)

    override fun updatePhone(token: String, phone: String, checkCode: String): Flowable<UpdatePhoneCase.ResponseValues> =
            userRemoteDataSource.updatePhone(token, phone, checkCode)

    override fun getUserInfo(token: String): Flowable<UserInfoCase.ResponseValues> =
            userRemoteDataSource.getUserInfo(token)

    override fun updatePassword(phone: String, password: String, checkCode: String): Flowable<UpdatePwdCase.ResponseValues> =
            userRemoteDataSource.updatePassword(phone, password, checkCode)

    override fun register(phone: String, password: String, checkCode: String, inviteCode: String?): Flowable<RegisterCase.ResponseValues> =
            userRemoteDataSource.register(phone, password, checkCode, inviteCode)

    /**
     * Unlike the other methods, this returns the Retrofit Response wrapper, so callers can read
     * the HTTP status and handle a non-success code themselves.
     */
    override fun sendSms(phone: String): Flowable<Response<SmsCase.ResponseValues>> =
            userRemoteDataSource.sendSms(phone)

    override fun login(phone: String, password: String): Flowable<LoginCase.ResponseValues> =
            userRemoteDataSource.login(phone, password)

}
