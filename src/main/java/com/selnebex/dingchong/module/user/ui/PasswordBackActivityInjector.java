/*
 * Injects a PasswordBackActivity's presenter from a UserPresenterImpl provider. No presenter is
 * requested when the injector is built; each injectMembers call requests one and sets the field
 * directly, which needs it to be visible within this package.
 */
package com.selnebex.dingchong.module.user.ui;

import com.selnebex.dingchong.module.user.UserPresenterImpl;

import javax.inject.Provider;

import dagger.MembersInjector;

/**
 * Stores a UserPresenterImpl in PasswordBackActivity's presenter field.
 */
public final class PasswordBackActivityInjector implements MembersInjector<PasswordBackActivity> {
    private final Provider<UserPresenterImpl> presenterProvider;

    /**
     * With assertions disabled, a null provider passes and fails on the first injection.
     */
    public PasswordBackActivityInjector(Provider<UserPresenterImpl> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(PasswordBackActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = this.presenterProvider.get();
        }
    }

    public static MembersInjector<PasswordBackActivity> create(Provider<UserPresenterImpl> presenterProvider) {
        return new PasswordBackActivityInjector(presenterProvider);
    }
}
