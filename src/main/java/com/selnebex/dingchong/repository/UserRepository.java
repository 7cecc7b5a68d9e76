package com.selnebex.dingchong.repository;

import com.selnebex.dingchong.module.user.domain.usecase.LoginCase;
import com.selnebex.dingchong.module.user.domain.usecase.RegisterCase;
import com.selnebex.dingchong.module.user.domain.usecase.SmsCase;
import com.selnebex.dingchong.module.user.domain.usecase.UpdatePhoneCase;
import com.selnebex.dingchong.module.user.domain.usecase.UpdatePwdCase;
import com.selnebex.dingchong.module.user.domain.usecase.UpdateUserInfoCase;
import com.selnebex.dingchong.module.user.domain.usecase.UserDetailInfoCase;
import com.selnebex.dingchong.module.user.domain.usecase.UserInfoCase;

import io.reactivex.Flowable;

import retrofit2.Response;

/**
 * 用户仓库
 */

public interface UserRepository {

    /**
     * 发送验证码
     * @param phone 手机号
     */
    Flowable<Response<SmsCase.ResponseValues>> sendSms(String phone);

    /**
     * 完善用户信息
     */
    Flowable<UpdateUserInfoCase.ResponseValues> updateUserInfo(String token, int type, String content);

    /**
     * 登录
     * @param phone 手机号
     * @param password 密码
     */
    Flowable<LoginCase.ResponseValues> login(String phone, String password);

    /**
     * 新用户注册
     * @param phone 手机号
     * @param password 密码
     * @param checkCode 验证码
     * @param inviteCode 邀请码
     */
    Flowable<RegisterCase.ResponseValues> register(String phone, String password, String checkCode, String inviteCode);

    /**
     * 忘记密码
     * @param phone 手机号
     * @param password 密码
     * @param code 验证码
     */
    Flowable<UpdatePwdCase.ResponseValues> updatePassword(String phone, String password, String code);

    /**
     * 用户信息
     * @param token 用户token
     */
    Flowable<UserInfoCase.ResponseValues> getUserInfo(String token);

    /**
     * 用户更换手机号码
     */
    Flowable<UpdatePhoneCase.ResponseValues> updatePhone(String token, String phone, String code);

    /**
     * 用户详细信息
     */
    Flowable<UserDetailInfoCase.ResponseValues> getUserDetailInfo(String token);
}
