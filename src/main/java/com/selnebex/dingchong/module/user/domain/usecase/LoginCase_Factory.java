/*
 * Dagger factory for LoginCase: each get() call takes a UserRepository and a SchedulerProvider
 * from their providers, passes them to the LoginCase constructor, then runs the members injector
 * on the new object before returning it.
 */
package com.selnebex.dingchong.module.user.domain.usecase;

import com.zennoren.proa.rx.SchedulerProvider;
import com.selnebex.dingchong.repository.UserRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LoginCase_Factory
        implements Factory<LoginCase> {
    private final MembersInjector<LoginCase>
            loginCaseMembersInjector;

    private final Provider<UserRepository> userRepositoryProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    /**
     * The asserts check for null only when assertions are enabled; otherwise a null provider fails
     * only once get() calls it.
     */
    public LoginCase_Factory(
            MembersInjector<LoginCase>
                    loginCaseMembersInjector,
            Provider<UserRepository> userRepositoryProvider,
            Provider<SchedulerProvider> schedulerProvider) {
        assert loginCaseMembersInjector != null;
        this.loginCaseMembersInjector = loginCaseMembersInjector;
        assert userRepositoryProvider != null;
        this.userRepositoryProvider = userRepositoryProvider;
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * Constructor injection happens before member injection, so fields set by the members injector
     * are still unset while the LoginCase constructor runs; every call yields a new instance.
     */
    @Override
    public LoginCase get() {
        return MembersInjectors.injectMembers(
                loginCaseMembersInjector,
                new LoginCase(
                        userRepositoryProvider.get(), schedulerProvider.get()));
    }

    public static Factory<LoginCase> create(
            MembersInjector<LoginCase>
                    loginCaseMembersInjector,
            Provider<UserRepository> userRepositoryProvider,
            Provider<SchedulerProvider> schedulerProvider) {
        return new LoginCase_Factory(
                loginCaseMembersInjector, userRepositoryProvider, schedulerProvider);
    }
}
