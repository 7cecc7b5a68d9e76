/*
 * Dagger factory for SmsCase: on each get() it pulls a UserRepository and a SchedulerProvider from
 * the providers, constructs a new SmsCase with them and then applies the members injector to that
 * instance.
 */
package com.selnebex.dingchong.module.user.domain.usecase;

import com.zennoren.proa.rx.SchedulerProvider;
import com.selnebex.dingchong.repository.UserRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SmsCase_Factory
        implements Factory<SmsCase> {
    private final MembersInjector<SmsCase>
            smsCaseMembersInjector;

    private final Provider<UserRepository> userRepositoryProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    /**
     * The asserts are skipped unless assertions are enabled, in which case a null provider is only
     * noticed when get() dereferences it.
     */
    public SmsCase_Factory(
            MembersInjector<SmsCase>
                    smsCaseMembersInjector,
            Provider<UserRepository> userRepositoryProvider,
            Provider<SchedulerProvider> schedulerProvider) {
        assert smsCaseMembersInjector != null;
        this.smsCaseMembersInjector = smsCaseMembersInjector;
        assert userRepositoryProvider != null;
        this.userRepositoryProvider = userRepositoryProvider;
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * The order matters: the constructor receives the two dependencies first, and only afterwards
     * are injected members filled in, so the constructor cannot rely on them; each call returns a
     * separate SmsCase.
     */
    @Override
    public SmsCase get() {
        return MembersInjectors.injectMembers(
                smsCaseMembersInjector,
                new SmsCase(
                        userRepositoryProvider.get(), schedulerProvider.get()));
    }

    public static Factory<SmsCase> create(
            MembersInjector<SmsCase>
                    smsCaseMembersInjector,
            Provider<UserRepository> userRepositoryProvider,
            Provider<SchedulerProvider> schedulerProvider) {
        return new SmsCase_Factory(smsCaseMembersInjector, userRepositoryProvider, schedulerProvider);
    }
}
