/*
 * Dagger factory for RegisterCase: get() builds a fresh RegisterCase from the repository and
 * scheduler providers, then hands it to the members injector for any field or method injection
 * before returning it.
 */
package com.selnebex.dingchong.module.user.domain.usecase;

import com.zennoren.proa.rx.SchedulerProvider;
import com.selnebex.dingchong.repository.UserRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class RegisterCase_Factory
        implements Factory<RegisterCase> {
    private final MembersInjector<RegisterCase>
            registerCaseMembersInjector;

    private final Provider<UserRepository> userRepositoryProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    /**
     * These null checks run only when the JVM has assertions enabled; without them, a null
     * provider surfaces only when get() calls it.
     */
    public RegisterCase_Factory(
            MembersInjector<RegisterCase>
                    registerCaseMembersInjector,
            Provider<UserRepository> userRepositoryProvider,
            Provider<SchedulerProvider> schedulerProvider) {
        assert registerCaseMembersInjector != null;
        this.registerCaseMembersInjector = registerCaseMembersInjector;
        assert userRepositoryProvider != null;
        this.userRepositoryProvider = userRepositoryProvider;
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * Both providers are asked again on every call, and member injection runs after the
     * constructor has finished.
     */
    @Override
    public RegisterCase get() {
        return MembersInjectors.injectMembers(
                registerCaseMembersInjector,
                new RegisterCase(
                        userRepositoryProvider.get(), schedulerProvider.get()));
    }

    /**
     * Static counterpart of the constructor, returning the factory typed as Factory<RegisterCase>.
     */
    public static Factory<RegisterCase> create(
            MembersInjector<RegisterCase>
                    registerCaseMembersInjector,
            Provider<UserRepository> userRepositoryProvider,
            Provider<SchedulerProvider> schedulerProvider) {
        return new RegisterCase_Factory(
                registerCaseMembersInjector, userRepositoryProvider, schedulerProvider);
    }
}
