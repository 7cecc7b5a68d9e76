/*
 * Dagger factory for UpdatePwdCase: each request builds the case from a UserRepository and a
 * SchedulerProvider taken from the providers, then runs member injection on it, so every get()
 * returns a distinct, fully injected UpdatePwdCase.
 */
package com.selnebex.dingchong.module.user.domain.usecase;

import com.zennoren.proa.rx.SchedulerProvider;
import com.selnebex.dingchong.repository.UserRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class UpdatePwdCase_Factory
        implements Factory<UpdatePwdCase> {
    private final MembersInjector<UpdatePwdCase>
            updatePwdCaseMembersInjector;

    private final Provider<UserRepository> userRepositoryProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    /**
     * The asserts only guard against null arguments when assertions are switched on; with them
     * off, a null provider breaks later inside get().
     */
    public UpdatePwdCase_Factory(
            MembersInjector<UpdatePwdCase>
                    updatePwdCaseMembersInjector,
            Provider<UserRepository> userRepositoryProvider,
            Provider<SchedulerProvider> schedulerProvider) {
        assert updatePwdCaseMembersInjector != null;
        this.updatePwdCaseMembersInjector = updatePwdCaseMembersInjector;
        assert userRepositoryProvider != null;
        this.userRepositoryProvider = userRepositoryProvider;
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * Dependencies go through the constructor first; fields or methods handled by the members
     * injector are set only after construction returns, so the constructor must not use them.
     */
    @Override
    public UpdatePwdCase get() {
        return MembersInjectors.injectMembers(
                updatePwdCaseMembersInjector,
                new UpdatePwdCase(
                        userRepositoryProvider.get(), schedulerProvider.get()));
    }

    public static Factory<UpdatePwdCase> create(
            MembersInjector<UpdatePwdCase>
                    updatePwdCaseMembersInjector,
            Provider<UserRepository> userRepositoryProvider,
            Provider<SchedulerProvider> schedulerProvider) {
        return new UpdatePwdCase_Factory(
                updatePwdCaseMembersInjector, userRepositoryProvider, schedulerProvider);
    }
}
