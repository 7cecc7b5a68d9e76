package com.selnebex.dingchong.module.user;

import com.selnebex.dingchong.module.user.ui.LoginActivity;
import com.selnebex.dingchong.module.user.ui.ModifyPhoneActivity;
import com.selnebex.dingchong.module.user.ui.PasswordBackActivity;
import com.selnebex.dingchong.module.user.ui.RegisterActivity;
import com.selnebex.dingchong.module.user.ui.UserInfoActivity;
import com.selnebex.dingchong.module.user.ui.UserInfoModifyActivity;
import com.selnebex.dingchong.module.user.ui.fragments.UserInfoFragment;

/**
 * Presenter 注入器
 */
public interface UserInjector {
    /**
     * 注入Activity登录
     */
    void injectLoginActivity(LoginActivity activity);

    /**
     * 注入Activity注册
     */
    void injectRegisterActivity(RegisterActivity activity);

    /**
     * 注入Activity -- 找回密码
     */
    void injectPasswordBackActivity(PasswordBackActivity activity);

    /**
     * 注入Activity -- 修改手机号码
     */
    void injectModifyPhoneActivity(ModifyPhoneActivity activity);

    /**
     * 注入Fragment -- 用户信息
     */
    void injectUserInfoFragment(UserInfoFragment fragment);

    /**
     * 注入Activity -- 用户信息
     */
    void injectUserInfoActivity(UserInfoActivity activity);

    /**
     * 注入Activity -- 用户信息修改
     */
    void injectUserInfoModifyActivity(UserInfoModifyActivity activity);
}
