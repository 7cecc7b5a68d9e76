package com.selnebex.dingchong.user.repository

import com.selnebex.dingchong.module.user.domain.usecase.LoginCase
import com.selnebex.dingchong.module.user.domain.usecase.RegisterCase
import com.selnebex.dingchong.module.user.domain.usecase.SmsCase
import com.selnebex.dingchong.module.user.domain.usecase.UpdatePhoneCase
import com.selnebex.dingchong.module.user.domain.usecase.UpdatePwdCase
import com.selnebex.dingchong.module.user.domain.usecase.UpdateUserInfoCase
import com.selnebex.dingchong.module.user.domain.usecase.UserDetailInfoCase
import com.selnebex.dingchong.module.user.domain.usecase.UserInfoCase
import com.selnebex.dingchong.repository.UserRepository

import io.reactivex.Flowable

import retrofit2.Response

class UnimplementedUserRepository : UserRepository {
    override fun getUserDetailInfo(token: String): Flowable<UserDetailInfoCase.ResponseValues> {
        TODO("not implemented")
    }

    override fun updateUserInfo(token: String, type: Int, content: String): Flowable<UpdateUserInfoCase.ResponseValues> {
        TODO("not implemented")
    }

    override fun updatePhone(token: String, phone: String, checkCode: String): Flowable<UpdatePhoneCase.ResponseValues> {
        TODO("not implemented")
    }

    override fun getUserInfo(token: String): Flowable<UserInfoCase.ResponseValues> {
        TODO("not implemented")
    }

    override fun updatePassword(phone: String, password: String, checkCode: String): Flowable<UpdatePwdCase.ResponseValues> {
        TODO("not implemented")
    }

    /**
     * The signature allows a null inviteCode, but the value is never read, null or not, before the
     * throw.
     */
    override fun register(phone: String, password: String, checkCode: String, inviteCode: String?): Flowable<RegisterCase.ResponseValues> {
        TODO("not implemented")
    }

    /**
     * Only sendSms declares a Flowable of a Retrofit Response wrapper, a type that carries the
     * HTTP status and headers. This body still throws like the rest.
     */
    override fun sendSms(phone: String): Flowable<Response<SmsCase.ResponseValues>> {
        TODO("not implemented")
    }

    override fun login(phone: String, password: String): Flowable<LoginCase.ResponseValues> {
        TODO("not implemented")
    }
}
