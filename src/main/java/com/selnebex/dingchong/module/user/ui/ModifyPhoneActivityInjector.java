/*
 * Gives a ModifyPhoneActivity its UserPresenterImpl: the constructor keeps a provider, and
 * injectMembers asks it once per call and writes the result into the presenter field, replacing
 * any earlier one.
 */
package com.selnebex.dingchong.module.user.ui;

import com.selnebex.dingchong.module.user.UserPresenterImpl;

import javax.inject.Provider;

import dagger.MembersInjector;

/**
 * Stores a UserPresenterImpl in ModifyPhoneActivity's presenter field.
 */
public final class ModifyPhoneActivityInjector implements MembersInjector<ModifyPhoneActivity> {
    private final Provider<UserPresenterImpl> presenterProvider;

    /**
     * Assertions are the only null check on the provider.
     */
    public ModifyPhoneActivityInjector(Provider<UserPresenterImpl> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(ModifyPhoneActivity instance) {
        // Throws NullPointerException for a null activity rather than skipping it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = this.presenterProvider.get();
        }
    }

    public static MembersInjector<ModifyPhoneActivity> create(Provider<UserPresenterImpl> presenterProvider) {
        return new ModifyPhoneActivityInjector(presenterProvider);
    }
}
