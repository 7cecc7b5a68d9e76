/*
 * Dagger factory for UserInfoCase: get() takes one value from each of the repository and scheduler
 * providers, passes them to the UserInfoCase constructor, then lets the members injector finish
 * the object before returning it.
 */
package com.selnebex.dingchong.module.user.domain.usecase;

import com.zennoren.proa.rx.SchedulerProvider;
import com.selnebex.dingchong.repository.UserRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class UserInfoCase_Factory
        implements Factory<UserInfoCase> {
    private final MembersInjector<UserInfoCase>
            userInfoCaseMembersInjector;

    private final Provider<UserRepository> userRepositoryProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    /**
     * With assertions disabled these checks do nothing, and a null provider is found only when
     * get() calls it.
     */
    public UserInfoCase_Factory(
            MembersInjector<UserInfoCase>
                    userInfoCaseMembersInjector,
            Provider<UserRepository> userRepositoryProvider,
            Provider<SchedulerProvider> schedulerProvider) {
        assert userInfoCaseMembersInjector != null;
        this.userInfoCaseMembersInjector = userInfoCaseMembersInjector;
        assert userRepositoryProvider != null;
        this.userRepositoryProvider = userRepositoryProvider;
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * A new UserInfoCase comes from every call, and its injected members are filled only after its
     * constructor has returned.
     */
    @Override
    public UserInfoCase get() {
        return MembersInjectors.injectMembers(
                userInfoCaseMembersInjector,
                new UserInfoCase(
                        userRepositoryProvider.get(), schedulerProvider.get()));
    }

    /**
     * Static counterpart of the constructor, returning the factory typed as Factory<UserInfoCase>.
     */
    public static Factory<UserInfoCase> create(
            MembersInjector<UserInfoCase>
                    userInfoCaseMembersInjector,
            Provider<UserRepository> userRepositoryProvider,
            Provider<SchedulerProvider> schedulerProvider) {
        return new UserInfoCase_Factory(
                userInfoCaseMembersInjector, userRepositoryProvider, schedulerProvider);
    }
}
