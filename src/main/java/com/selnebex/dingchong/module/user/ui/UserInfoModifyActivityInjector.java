/*
 * Injects a UserInfoModifyActivity with a UserPresenterImpl, writing to its userPresenter field
 * rather than a field named presenter as the other user injectors do. The provider is asked once
 * per injectMembers call and never at construction.
 */
package com.selnebex.dingchong.module.user.ui;

import com.selnebex.dingchong.module.user.UserPresenterImpl;

import javax.inject.Provider;

import dagger.MembersInjector;

/**
 * Stores a UserPresenterImpl in UserInfoModifyActivity's userPresenter field.
 */
public final class UserInfoModifyActivityInjector implements MembersInjector<UserInfoModifyActivity> {
    private final Provider<UserPresenterImpl> presenterProvider;

    /**
     * A null provider is caught only when assertions are on.
     */
    public UserInfoModifyActivityInjector(Provider<UserPresenterImpl> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(UserInfoModifyActivity instance) {
        // A null activity throws before any presenter is made.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.userPresenter = this.presenterProvider.get();
        }
    }

    public static MembersInjector<UserInfoModifyActivity> create(Provider<UserPresenterImpl> presenterProvider) {
        return new UserInfoModifyActivityInjector(presenterProvider);
    }
}
