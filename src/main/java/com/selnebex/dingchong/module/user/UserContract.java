/*
 * Defines the contract between the user screens and their presenter. Presenter operations take raw
 * form values such as mobile number, password and SMS code. Results come back through
 * View.showOperateSuccess or showOperateError, tagged with an Operate value that names the
 * operation. ActivityView and FragmentView extend View with an rxlifecycle2 LifecycleProvider for
 * activity or fragment events.
 */
package com.selnebex.dingchong.module.user;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zennoren.proa.usecase.BasePresenter;
import com.zennoren.proa.usecase.BaseView;
import com.selnebex.dingchong.module.user.domain.User;

public interface UserContract {
    /**
     * Screens hosted by an activity expose their lifecycle as ActivityEvent values.
     */
    public interface ActivityView extends UserContract.View {
        LifecycleProvider<ActivityEvent> activityLifecycle();
    }

    /**
     * Fragment screens expose FragmentEvent values instead.
     */
    public interface FragmentView extends UserContract.View {

        LifecycleProvider<FragmentEvent> fragmentLifecycle();
    }

    /**
     * Every method returns void, so a caller sees the outcome only through the View callbacks.
     */
    public interface Presenter extends BasePresenter {

        void login(String mobile, String password);

        void sendSms(String mobile);

        void register(String mobile, String password, String code, String invitationCode);

        void updatePassword(String mobile, String newPassword, String code);

        /**
         * Takes a User rather than an id, and loadUserInfo is the counterpart to View.showUser.
         */
        void loadUserInfo(User info);

        void updatePhone(String token, String mobile, String code);

        void updateUserInfo(User info, int type, String modifyInfo);
    }

    public interface View extends BaseView<Presenter> {

        /**
         * 登录、修改密码等操作时，成功时的回调
         */
        void showOperateSuccess(Operate code, String message);

        /**
         * 登录、修改密码等操作时，失败时的回调
         */
        void showOperateError(Operate code, String message);

        /**
         * 更新用户信息UI
         */
        void showUser(User info);

        /**
         * Lets one pair of success and error callbacks serve every operation; a view switches on
         * this value to decide how to react.
         */
        public static enum Operate {
            LOGIN,//登录
            SMS,    //验证短信
            REGISTER,// 注册
            UPDATE_PWD,//修改密码
            USER_INFO,//获取用户信息
            UPDATE_PHONE,//修改手机号码
            UPDATE_USER_INFO;//修改用户信息
        }

    }
}
