/*
 * Builds a UserPresenterImpl on each get from one view provider, eight use-case providers and a
 * members injector. createPresenter calls get on each provider once, in the constructor's
 * parameter order. It passes the results to new UserPresenterImpl and then hands the instance to
 * the members injector, which calls attach, before returning it. Nothing is cached, so every get
 * yields a new presenter with freshly fetched dependencies.
 */
package com.selnebex.dingchong.module.user;

import com.selnebex.dingchong.module.user.domain.usecase.LoginCase;
import com.selnebex.dingchong.module.user.domain.usecase.RegisterCase;
import com.selnebex.dingchong.module.user.domain.usecase.SmsCase;
import com.selnebex.dingchong.module.user.domain.usecase.UpdatePhoneCase;
import com.selnebex.dingchong.module.user.domain.usecase.UpdatePwdCase;
import com.selnebex.dingchong.module.user.domain.usecase.UpdateUserInfoCase;
import com.selnebex.dingchong.module.user.domain.usecase.UserDetailInfoCase;
import com.selnebex.dingchong.module.user.domain.usecase.UserInfoCase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class UserPresenterFactory implements Factory<UserPresenterImpl> {
    /**
     * Runs after construction; in this module it is UserPresenterMembersInjector, which calls
     * attach.
     */
    private final MembersInjector<UserPresenterImpl> presenterMembersInjector;
    /**
     * Fetched once per presenter, so each new presenter asks the view holder again.
     */
    private final Provider<UserContract.View> viewProvider;
    private final Provider<LoginCase> loginCaseProvider;
    private final Provider<SmsCase> smsCaseProvider;
    private final Provider<RegisterCase> registerCaseProvider;
    private final Provider<UpdatePwdCase> updatePwdCaseProvider;
    private final Provider<UserInfoCase> userInfoCaseProvider;
    private final Provider<UpdatePhoneCase> updatePhoneCaseProvider;
    private final Provider<UpdateUserInfoCase> updateUserInfoCaseProvider;
    private final Provider<UserDetailInfoCase> userDetailInfoCaseProvider;

    /**
     * Delegates to createPresenter, so get and createPresenter behave the same.
     */
    @Override
    public UserPresenterImpl get() {
        return this.createPresenter();
    }

    public UserPresenterFactory(
            MembersInjector<UserPresenterImpl> presenterMembersInjector,
            Provider<UserContract.View> viewProvider,
            Provider<LoginCase> loginCaseProvider,
            Provider<SmsCase> smsCaseProvider,
            Provider<RegisterCase> registerCaseProvider,
            Provider<UpdatePwdCase> updatePwdCaseProvider,
            Provider<UserInfoCase> userInfoCaseProvider,
            Provider<UpdatePhoneCase> updatePhoneCaseProvider,
            Provider<UpdateUserInfoCase> updateUserInfoCaseProvider,
            Provider<UserDetailInfoCase> userDetailInfoCaseProvider) {
        // The assert checks run only when Java assertions are enabled; otherwise a null provider
        // is stored and fails later, in createPresenter.
        assert presenterMembersInjector != null;

        this.presenterMembersInjector = presenterMembersInjector;
        assert viewProvider != null;

        this.viewProvider = viewProvider;
        assert loginCaseProvider != null;

        this.loginCaseProvider = loginCaseProvider;

        assert smsCaseProvider != null;
        this.smsCaseProvider = smsCaseProvider;

        assert registerCaseProvider != null;
        this.registerCaseProvider = registerCaseProvider;

        assert updatePwdCaseProvider != null;
        this.updatePwdCaseProvider = updatePwdCaseProvider;

        assert userInfoCaseProvider != null;
        this.userInfoCaseProvider = userInfoCaseProvider;

        assert updatePhoneCaseProvider != null;
        this.updatePhoneCaseProvider = updatePhoneCaseProvider;

        assert updateUserInfoCaseProvider != null;
        this.updateUserInfoCaseProvider = updateUserInfoCaseProvider;

        assert userDetailInfoCaseProvider != null;
        this.userDetailInfoCaseProvider = userDetailInfoCaseProvider;
    }

    /**
     * The providers are called in argument order, view first and user detail info case last. If
     * any get throws, no presenter is built and the members injector never runs.
     * MembersInjectors.injectMembers calls the injector on the new instance and returns that same
     * instance, so attach has already run when the caller receives the presenter.
     */
    public UserPresenterImpl createPresenter() {
        return MembersInjectors.injectMembers(this.presenterMembersInjector, new UserPresenterImpl(
                this.viewProvider.get()
                , this.loginCaseProvider.get()
                , this.smsCaseProvider.get()
                , this.registerCaseProvider.get()
                , this.updatePwdCaseProvider.get()
                , this.userInfoCaseProvider.get()
                , this.updatePhoneCaseProvider.get()
                , this.updateUserInfoCaseProvider.get()
                , this.userDetailInfoCaseProvider.get()
        ));
    }

    /**
     * Returns the Factory type rather than the class, so callers see only get. DaggerUserComponent
     * stores the result as a Provider of UserPresenterImpl.
     */
    public static Factory<UserPresenterImpl> create(MembersInjector<UserPresenterImpl> presenterMembersInjector,
                                                    Provider<UserContract.View> viewProvider,
                                                    Provider<LoginCase> loginCaseProvider,
                                                    Provider<SmsCase> smsCaseProvider,
                                                    Provider<RegisterCase> registerCaseProvider,
                                                    Provider<UpdatePwdCase> updatePwdCaseProvider,
                                                    Provider<UserInfoCase> userInfoCaseProvider,
                                                    Provider<UpdatePhoneCase> updatePhoneCaseProvider,
                                                    Provider<UpdateUserInfoCase> updateUserInfoCaseProvider,
                                                    Provider<UserDetailInfoCase> userDetailInfoCaseProvider) {
        return new UserPresenterFactory(presenterMembersInjector
                , viewProvider
                , loginCaseProvider
                , smsCaseProvider
                , registerCaseProvider
                , updatePwdCaseProvider
                , userInfoCaseProvider
                , updatePhoneCaseProvider
                , updateUserInfoCaseProvider
                , userDetailInfoCaseProvider
        );
    }
}
