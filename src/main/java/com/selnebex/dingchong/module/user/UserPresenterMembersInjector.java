/*
 * The only step after construction for a UserPresenterImpl: it rejects a null instance and
 * otherwise calls attach on the presenter.
 */
package com.selnebex.dingchong.module.user;

import dagger.MembersInjector;

public final class UserPresenterMembersInjector implements MembersInjector<UserPresenterImpl> {
    public UserPresenterMembersInjector() {
    }

    @Override
    public void injectMembers(UserPresenterImpl instance) {
        // The null check comes first, so attach is never called on a null reference.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.attach();
        }
    }

    public static MembersInjector<UserPresenterImpl> create() {
        return new UserPresenterMembersInjector();
    }
}
