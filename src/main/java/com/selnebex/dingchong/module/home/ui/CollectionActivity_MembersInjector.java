/*
 * Fills a CollectionActivity's homePresenter after the activity exists: the injector keeps a
 * HomePresenter provider and writes one value from it into the field on each injectMembers call.
 * The field is assigned directly from this class, so it cannot be private.
 */
package com.selnebex.dingchong.module.home.ui;

import com.selnebex.dingchong.module.home.HomePresenter;

import javax.inject.Provider;

import dagger.MembersInjector;

/**
 * Stores a HomePresenter in CollectionActivity's homePresenter field.
 */
public final class CollectionActivity_MembersInjector implements MembersInjector<CollectionActivity> {
    private final Provider<HomePresenter> presenterProvider;

    /**
     * Only an assertion guards against a null provider; without assertions it fails on the first
     * injection.
     */
    public CollectionActivity_MembersInjector(Provider<HomePresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(CollectionActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Asks the provider on every injection, so whether activities share one presenter
            // depends on the provider passed in.
            instance.homePresenter = this.presenterProvider.get();
        }
    }

    /**
     * Static form of the constructor.
     */
    public static MembersInjector<CollectionActivity> create(Provider<HomePresenter> presenterProvider) {
        return new CollectionActivity_MembersInjector(presenterProvider);
    }
}
