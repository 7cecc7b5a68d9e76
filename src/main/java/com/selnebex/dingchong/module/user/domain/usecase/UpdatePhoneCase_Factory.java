/*
 * Dagger factory for UpdatePhoneCase: get() asks the repository provider and the scheduler
 * provider for their current values, passes both to the UpdatePhoneCase constructor and then
 * completes the new object through the members injector before returning it.
 */
package com.selnebex.dingchong.module.user.domain.usecase;

import com.zennoren.proa.rx.SchedulerProvider;
import com.selnebex.dingchong.repository.UserRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class UpdatePhoneCase_Factory
        implements Factory<UpdatePhoneCase> {
    private final MembersInjector<UpdatePhoneCase>
            updatePhoneCaseMembersInjector;

    private final Provider<UserRepository> userRepositoryProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    /**
     * Arguments are stored without copying; the null checks take effect only when assertions are
     * enabled, otherwise a null provider fails at its first use in get().
     */
    public UpdatePhoneCase_Factory(
            MembersInjector<UpdatePhoneCase>
                    updatePhoneCaseMembersInjector,
            Provider<UserRepository> userRepositoryProvider,
            Provider<SchedulerProvider> schedulerProvider) {
        assert updatePhoneCaseMembersInjector != null;
        this.updatePhoneCaseMembersInjector = updatePhoneCaseMembersInjector;
        assert userRepositoryProvider != null;
        this.userRepositoryProvider = userRepositoryProvider;
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * Creates a new UpdatePhoneCase on each call; members injected afterwards are not available
     * inside its constructor.
     */
    @Override
    public UpdatePhoneCase get() {
        return MembersInjectors.injectMembers(
                updatePhoneCaseMembersInjector,
                new UpdatePhoneCase(
                        userRepositoryProvider.get(), schedulerProvider.get()));
    }

    /**
     * Static creation method equivalent to calling the constructor, exposed as
     * Factory<UpdatePhoneCase>.
     */
    public static Factory<UpdatePhoneCase> create(
            MembersInjector<UpdatePhoneCase>
                    updatePhoneCaseMembersInjector,
            Provider<UserRepository> userRepositoryProvider,
            Provider<SchedulerProvider> schedulerProvider) {
        return new UpdatePhoneCase_Factory(
                updatePhoneCaseMembersInjector, userRepositoryProvider, schedulerProvider);
    }
}
