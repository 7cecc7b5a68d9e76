/*
 * Writes a UserPresenterImpl into a UserInfoActivity's presenter field each time injectMembers
 * runs, using the provider handed to the constructor or to create. The assignment is a plain field
 * write, so the field must not be private.
 */
package com.selnebex.dingchong.module.user.ui;

import com.selnebex.dingchong.module.user.UserPresenterImpl;

import javax.inject.Provider;

import dagger.MembersInjector;

/**
 * Stores a UserPresenterImpl in UserInfoActivity's presenter field.
 */
public final class UserInfoActivityInjector implements MembersInjector<UserInfoActivity> {
    private final Provider<UserPresenterImpl> presenterProvider;

    /**
     * The null check runs only when assertions are enabled.
     */
    public UserInfoActivityInjector(Provider<UserPresenterImpl> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(UserInfoActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = this.presenterProvider.get();
        }
    }

    /**
     * Returns the interface type.
     */
    public static MembersInjector<UserInfoActivity> create(Provider<UserPresenterImpl> presenterProvider) {
        return new UserInfoActivityInjector(presenterProvider);
    }
}
