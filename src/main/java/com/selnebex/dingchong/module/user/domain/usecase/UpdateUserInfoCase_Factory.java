/*
 * Dagger factory for UpdateUserInfoCase: get() fetches a UserRepository and a SchedulerProvider
 * from the stored providers, constructs a new UpdateUserInfoCase with them and then passes it
 * through the members injector, which finishes any injection the constructor did not cover.
 */
package com.selnebex.dingchong.module.user.domain.usecase;

import com.zennoren.proa.rx.SchedulerProvider;
import com.selnebex.dingchong.repository.UserRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class UpdateUserInfoCase_Factory
        implements Factory<UpdateUserInfoCase> {
    private final MembersInjector<UpdateUserInfoCase>
            updateUserInfoCaseMembersInjector;

    private final Provider<UserRepository> userRepositoryProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    /**
     * Null arguments are rejected here only when assertions are enabled; otherwise a null provider
     * goes unnoticed until get() calls it.
     */
    public UpdateUserInfoCase_Factory(
            MembersInjector<UpdateUserInfoCase>
                    updateUserInfoCaseMembersInjector,
            Provider<UserRepository> userRepositoryProvider,
            Provider<SchedulerProvider> schedulerProvider) {
        assert updateUserInfoCaseMembersInjector != null;
        this.updateUserInfoCaseMembersInjector = updateUserInfoCaseMembersInjector;
        assert userRepositoryProvider != null;
        this.userRepositoryProvider = userRepositoryProvider;
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * Called once per requested instance; the two providers are queried afresh each time and
     * member injection follows construction.
     */
    @Override
    public UpdateUserInfoCase get() {
        return MembersInjectors.injectMembers(
                updateUserInfoCaseMembersInjector,
                new UpdateUserInfoCase(
                        userRepositoryProvider.get(), schedulerProvider.get()));
    }

    /**
     * Static entry equivalent to the constructor, returning the factory under its
     * Factory<UpdateUserInfoCase> interface.
     */
    public static Factory<UpdateUserInfoCase> create(
            MembersInjector<UpdateUserInfoCase>
                    updateUserInfoCaseMembersInjector,
            Provider<UserRepository> userRepositoryProvider,
            Provider<SchedulerProvider> schedulerProvider) {
        return new UpdateUserInfoCase_Factory(
                updateUserInfoCaseMembersInjector, userRepositoryProvider, schedulerProvider);
    }
}
