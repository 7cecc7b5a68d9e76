/*
 * Supplies a UserInfoFragment's presenter field from a UserPresenterImpl provider kept since
 * construction, taking one value per injectMembers call and overwriting whatever the field held.
 */
package com.selnebex.dingchong.module.user.ui.fragments;

import com.selnebex.dingchong.module.user.UserPresenterImpl;

import javax.inject.Provider;

import dagger.MembersInjector;

/**
 * Stores a UserPresenterImpl in UserInfoFragment's presenter field.
 */
public final class UserInfoFragmentInjector implements MembersInjector<UserInfoFragment> {
    private final Provider<UserPresenterImpl> presenterProvider;

    /**
     * Only an assertion guards against a null provider; with assertions off it fails at the first
     * injection.
     */
    public UserInfoFragmentInjector(Provider<UserPresenterImpl> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(UserInfoFragment instance) {
        // A null fragment throws NullPointerException.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = this.presenterProvider.get();
        }
    }

    public static MembersInjector<UserInfoFragment> create(Provider<UserPresenterImpl> presenterProvider) {
        return new UserInfoFragmentInjector(presenterProvider);
    }
}
