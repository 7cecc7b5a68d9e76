/*
 * Dagger factory for UserDetailInfoCase: get() obtains a UserRepository and a SchedulerProvider
 * from the providers, creates a new UserDetailInfoCase from them and then runs the members
 * injector on it, so each call returns a separately built and injected object.
 */
package com.selnebex.dingchong.module.user.domain.usecase;

import com.zennoren.proa.rx.SchedulerProvider;
import com.selnebex.dingchong.repository.UserRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class UserDetailInfoCase_Factory
        implements Factory<UserDetailInfoCase> {
    private final MembersInjector<UserDetailInfoCase>
            userDetailInfoCaseMembersInjector;

    private final Provider<UserRepository> userRepositoryProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    /**
     * Each assert checks one argument for null, but only when assertions are enabled; otherwise a
     * null provider fails when get() calls it.
     */
    public UserDetailInfoCase_Factory(
            MembersInjector<UserDetailInfoCase>
                    userDetailInfoCaseMembersInjector,
            Provider<UserRepository> userRepositoryProvider,
            Provider<SchedulerProvider> schedulerProvider) {
        assert userDetailInfoCaseMembersInjector != null;
        this.userDetailInfoCaseMembersInjector = userDetailInfoCaseMembersInjector;
        assert userRepositoryProvider != null;
        this.userRepositoryProvider = userRepositoryProvider;
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * Member injection comes after construction, so anything it sets is still unset while the
     * UserDetailInfoCase constructor runs.
     */
    @Override
    public UserDetailInfoCase get() {
        return MembersInjectors.injectMembers(
                userDetailInfoCaseMembersInjector,
                new UserDetailInfoCase(
                        userRepositoryProvider.get(), schedulerProvider.get()));
    }

    /**
     * Static creation method with the same arguments as the constructor, returned as
     * Factory<UserDetailInfoCase>.
     */
    public static Factory<UserDetailInfoCase> create(
            MembersInjector<UserDetailInfoCase>
                    userDetailInfoCaseMembersInjector,
            Provider<UserRepository> userRepositoryProvider,
            Provider<SchedulerProvider> schedulerProvider) {
        return new UserDetailInfoCase_Factory(
                userDetailInfoCaseMembersInjector, userRepositoryProvider, schedulerProvider);
    }
}
