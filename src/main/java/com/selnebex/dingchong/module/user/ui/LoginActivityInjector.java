/*
 * Fills a LoginActivity's presenter field with a UserPresenterImpl taken from a stored provider,
 * one value per injectMembers call. The field is assigned from this class, so it must not be
 * private.
 */
package com.selnebex.dingchong.module.user.ui;

import com.selnebex.dingchong.module.user.UserPresenterImpl;

import javax.inject.Provider;

import dagger.MembersInjector;

/**
 * Stores a UserPresenterImpl in LoginActivity's presenter field.
 */
public final class LoginActivityInjector implements MembersInjector<LoginActivity> {
    private final Provider<UserPresenterImpl> presenterProvider;

    /**
     * A null provider is caught only when assertions are enabled; otherwise the first injection
     * fails.
     */
    public LoginActivityInjector(Provider<UserPresenterImpl> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(LoginActivity instance) {
        // A null activity is rejected before the provider is used.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = this.presenterProvider.get();
        }
    }

    public static MembersInjector<LoginActivity> create(Provider<UserPresenterImpl> presenterProvider) {
        return new LoginActivityInjector(presenterProvider);
    }
}
