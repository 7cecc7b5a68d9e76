/*
 * Sets a RegisterActivity's presenter to the next UserPresenterImpl from a provider kept since
 * construction. Nothing is cached here, so whether screens share one presenter depends only on
 * what that provider returns.
 */
package com.selnebex.dingchong.module.user.ui;

import com.selnebex.dingchong.module.user.UserPresenterImpl;

import javax.inject.Provider;

import dagger.MembersInjector;

/**
 * Stores a UserPresenterImpl in RegisterActivity's presenter field.
 */
public final class RegisterActivityInjector implements MembersInjector<RegisterActivity> {
    private final Provider<UserPresenterImpl> presenterProvider;

    public RegisterActivityInjector(Provider<UserPresenterImpl> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(RegisterActivity instance) {
        // A null activity throws NullPointerException and the provider is not called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = this.presenterProvider.get();
        }
    }

    /**
     * Same as calling the constructor.
     */
    public static MembersInjector<RegisterActivity> create(Provider<UserPresenterImpl> presenterProvider) {
        return new RegisterActivityInjector(presenterProvider);
    }
}
