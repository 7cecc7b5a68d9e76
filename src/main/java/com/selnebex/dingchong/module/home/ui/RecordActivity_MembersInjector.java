/*
 * Sets a RecordActivity's homePresenter from a HomePresenter provider held by this injector.
 * Creating the injector asks nothing of the provider; each injectMembers call takes one value and
 * assigns it to the field directly, which needs the field to be non-private.
 */
package com.selnebex.dingchong.module.home.ui;

import com.selnebex.dingchong.module.home.HomePresenter;

import javax.inject.Provider;

import dagger.MembersInjector;

/**
 * The HomePresenter is stored in RecordActivity's homePresenter field.
 */
public final class RecordActivity_MembersInjector implements MembersInjector<RecordActivity> {
    private final Provider<HomePresenter> presenterProvider;

    /**
     * A null provider is detected only when assertions are enabled.
     */
    public RecordActivity_MembersInjector(Provider<HomePresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(RecordActivity instance) {
        // A null activity throws NullPointerException instead of being skipped.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The provider is asked again on each call.
            instance.homePresenter = this.presenterProvider.get();
        }
    }

    /**
     * Wraps the constructor.
     */
    public static MembersInjector<RecordActivity> create(Provider<HomePresenter> presenterProvider) {
        return new RecordActivity_MembersInjector(presenterProvider);
    }
}
