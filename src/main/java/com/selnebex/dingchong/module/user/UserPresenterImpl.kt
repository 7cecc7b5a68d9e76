/*
 * Drives the user screens by turning each view request into a use-case call and reporting the
 * outcome to the view under a UserContract.View.Operate value. Each call is bound to the view's
 * activity or fragment lifecycle. Its result arrives in an ApiSubscriber callback that calls
 * showOperateSuccess or showOperateError. Profile, info and login results are also written into
 * UserSession, so the stored user stays current. attach must run once after construction, because
 * that is the only place the view learns its presenter.
 */
package com.selnebex.dingchong.module.user

import com.selnebex.dingchong.session.UserSession
import com.selnebex.dingchong.module.user.domain.User
import com.selnebex.dingchong.module.user.domain.usecase.LoginCase
import com.selnebex.dingchong.module.user.domain.usecase.RegisterCase
import com.selnebex.dingchong.module.user.domain.usecase.SmsCase
import com.selnebex.dingchong.module.user.domain.usecase.UpdatePhoneCase
import com.selnebex.dingchong.module.user.domain.usecase.UpdatePwdCase
import com.selnebex.dingchong.module.user.domain.usecase.UpdateUserInfoCase
import com.selnebex.dingchong.module.user.domain.usecase.UserDetailInfoCase
import com.selnebex.dingchong.module.user.domain.usecase.UserInfoCase
import com.selnebex.dingchong.net.ApiSubscriber

/**
 * The view and all eight use cases are injected, and the presenter keeps no other state, so each
 * method call starts an independent request.
 */
class UserPresenterImpl(val view: UserContract.View, private val loginCase: LoginCase, private val smsCase: SmsCase, private val registerCase: RegisterCase, private val updatePwdCase: UpdatePwdCase, private val userInfoCase: UserInfoCase, private val updatePhoneCase: UpdatePhoneCase, private val updateUserInfoCase: UpdateUserInfoCase, private val userDetailInfoCase: UserDetailInfoCase) : UserContract.Presenter {


    /**
     * Registers this presenter with the view; the constructor does not do this, so the view has no
     * presenter until attach is called.
     */
    fun attach() {
        view.setPresenter(this)
    }


    /**
     * Sends one profile change, where kind picks the field: 0 is the head image, 1 the nickname
     * and 2 the user name. The user's token must be set, because token!! throws before any request
     * starts.
     */
    override fun updateUserInfo(user: User, kind: Int, content: String) {
        // Bind to the activity lifecycle if there is one, else to the fragment lifecycle
        val lifecycle = (view as? UserContract.ActivityView)?.activityLifecycle() ?: (view as? UserContract.FragmentView)?.fragmentLifecycle()
        updateUserInfoCase.execute(lifecycle, UpdateUserInfoCase.RequestValues(user.token!!, kind, content), object : ApiSubscriber<UpdateUserInfoCase.ResponseValues>(true) {
            override fun onSuccess(msg: String?, data: UpdateUserInfoCase.ResponseValues) {
                // Only the changed field is copied into the local user before the session is
                // synced. Any other kind updates nothing locally but still reports success, so
                // kind 3 yields a success message with the user unchanged.
                when (kind) {
                    0 -> {
                        user.headImage = content;UserSession.syncUserWithSession(user)
                    }
                    1 -> {
                        user.nickName = content;UserSession.syncUserWithSession(user)
                    }
                    2 -> {
                        user.userName = content;UserSession.syncUserWithSession(user)
                    }

                }
                view.showOperateSuccess(UserContract.View.Operate.UPDATE_USER_INFO, msg)

            }


            override fun onFailure(msg: String?) {
                view.showOperateError(UserContract.View.Operate.UPDATE_USER_INFO, msg)

            }

        })
    }

    /**
     * Unlike the other user calls, this one takes the token directly. On success it touches
     * neither the local user nor the session; only the view is told.
     */
    override fun updatePhone(token: String, phone: String, checkCode: String) {
        val lifecycle = (view as? UserContract.ActivityView)?.activityLifecycle() ?: (view as? UserContract.FragmentView)?.fragmentLifecycle()
        updatePhoneCase.execute(lifecycle, UpdatePhoneCase.RequestValues(token, phone, checkCode), object : ApiSubscriber<UpdatePhoneCase.ResponseValues>(true) {
            override fun onSuccess(msg: String?, data: UpdatePhoneCase.ResponseValues) {
                view.showOperateSuccess(UserContract.View.Operate.UPDATE_PHONE, msg)


            }


            override fun onFailure(msg: String?) {
                view.showOperateError(UserContract.View.Operate.UPDATE_PHONE, msg)

            }

        })
    }

    /**
     * Fetches the full profile and copies six fields, including the user name, into the given user
     * before syncing the session, so the view's success callback already sees the fresh values.
     */
    override fun loadUserInfo(user: User) {
        val lifecycle = (view as? UserContract.ActivityView)?.activityLifecycle() ?: (view as? UserContract.FragmentView)?.fragmentLifecycle()
        userDetailInfoCase.execute(lifecycle, UserDetailInfoCase.RequestValues(user.token!!), object : ApiSubscriber<UserDetailInfoCase.ResponseValues>(true) {
            override fun onSuccess(msg: String?, data: UserDetailInfoCase.ResponseValues) {
                user.headImage = data.data.headImage
                user.vipDegree = data.data.vipDegree
                user.nickName = data.data.nickName
                user.vipRebate = data.data.vipRebate
                user.vipStatus = data.data.vipStatus
                user.userName = data.data.userName
                UserSession.syncUserWithSession(user)

                view.showOperateSuccess(UserContract.View.Operate.USER_INFO, msg)


            }


            override fun onFailure(msg: String?) {
                view.showOperateError(UserContract.View.Operate.USER_INFO, msg)

            }

        })
    }

    /**
     * This method is not part of the presenter contract. It uses the shorter info call, which
     * copies five fields and leaves the user name alone.
     */
    fun loadUserSummary(user: User) {
        val lifecycle = (view as? UserContract.ActivityView)?.activityLifecycle() ?: (view as? UserContract.FragmentView)?.fragmentLifecycle()
        userInfoCase.execute(lifecycle, UserInfoCase.RequestValues(user.token!!), object : ApiSubscriber<UserInfoCase.ResponseValues>(true) {
            override fun onSuccess(msg: String?, data: UserInfoCase.ResponseValues) {
                // Success is reported before the fields are copied, so a view that reads the user
                // inside showOperateSuccess sees the old values; showUser, called last, gets the
                // updated user.
                view.showOperateSuccess(UserContract.View.Operate.USER_INFO, msg)
                user.headImage = data.data.headImage
                user.vipDegree = data.data.vipDegree
                user.nickName = data.data.nickName
                user.vipRebate = data.data.vipRebate
                user.vipStatus = data.data.vipStatus
                UserSession.syncUserWithSession(user)
                view.showUser(user)

            }


            override fun onFailure(msg: String?) {
                view.showOperateError(UserContract.View.Operate.USER_INFO, msg)

            }

        })
    }
    override fun updatePassword(phone: String, password: String, checkCode: String) {
        val lifecycle = (view as? UserContract.ActivityView)?.activityLifecycle() ?: (view as? UserContract.FragmentView)?.fragmentLifecycle()
        updatePwdCase.execute(lifecycle, UpdatePwdCase.RequestValues(phone, password, checkCode), object : ApiSubscriber<UpdatePwdCase.ResponseValues>(true) {
            override fun onSuccess(msg: String?, data: UpdatePwdCase.ResponseValues) {
                view.showOperateSuccess(UserContract.View.Operate.UPDATE_PWD, msg)
            }

            override fun onFailure(msg: String?) {
                view.showOperateError(UserContract.View.Operate.UPDATE_PWD, msg)
            }
        })
    }

    /**
     * On success the session gets a new user that holds only the phone number and the returned
     * token. Its profile fields stay unset until a later call such as loadUserInfo fills them.
     */
    override fun login(phone: String, password: String) {
        val lifecycle = (view as? UserContract.ActivityView)?.activityLifecycle() ?: (view as? UserContract.FragmentView)?.fragmentLifecycle()
        loginCase.execute(lifecycle, LoginCase.RequestValues(phone, password), object : ApiSubscriber<LoginCase.ResponseValues>(true) {
            override fun onSuccess(msg: String?, data: LoginCase.ResponseValues) {
                val token = data.data.token
                val user = User()
                user.phone = phone
                UserSession.saveLoginUser(user, token)
                view.showOperateSuccess(UserContract.View.Operate.LOGIN, msg)
            }
            override fun onFailure(msg: String?) {
                view.showOperateError(UserContract.View.Operate.LOGIN, msg)

            }
        })
    }


    /**
     * Requests a verification code for the phone; this presenter never sees the code itself, only
     * the success or failure message.
     */
    override fun sendSms(phone: String) {
        val lifecycle = (view as? UserContract.ActivityView)?.activityLifecycle() ?: (view as? UserContract.FragmentView)?.fragmentLifecycle()
        smsCase.execute(lifecycle, SmsCase.RequestValues(phone), object : ApiSubscriber<SmsCase.ResponseValues>(true) {
            override fun onSuccess(msg: String?, data: SmsCase.ResponseValues) {
                view.showOperateSuccess(UserContract.View.Operate.SMS, msg)
            }

            override fun onFailure(msg: String?) {
                view.showOperateError(UserContract.View.Operate.SMS, msg)

            }
        })
    }

    /**
     * Registration neither logs in nor creates a session user; invitationCode may be null and is
     * passed through unchanged.
     */
    override fun register(phone: String, password: String, checkCode: String, invitationCode: String?) {
        val lifecycle = (view as? UserContract.ActivityView)?.activityLifecycle() ?: (view as? UserContract.FragmentView)?.fragmentLifecycle()
        registerCase.execute(lifecycle, RegisterCase.RequestValues(phone, password, checkCode, invitationCode), object : ApiSubscriber<RegisterCase.ResponseValues>(true) {
            override fun onSuccess(msg: String?, data: RegisterCase.ResponseValues) {
                view.showOperateSuccess(UserContract.View.Operate.REGISTER, msg)
            }

            override fun onFailure(msg: String?) {
                view.showOperateError(UserContract.View.Operate.REGISTER, msg)
            }
        })
    }


}
