/*
 * Writes a HomePresenter into a MapActivity's homePresenter field. The provider is stored at
 * construction and read only when injectMembers runs, so building the injector does not create a
 * presenter.
 */
package com.selnebex.dingchong.module.home.ui;

import com.selnebex.dingchong.module.home.HomePresenter;

import javax.inject.Provider;

import dagger.MembersInjector;

/**
 * Fills MapActivity's homePresenter field.
 */
public final class MapActivity_MembersInjector implements MembersInjector<MapActivity> {
    private final Provider<HomePresenter> presenterProvider;

    /**
     * A null provider is caught here only with assertions on.
     */
    public MapActivity_MembersInjector(Provider<HomePresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(MapActivity instance) {
        // A null activity throws before the provider is asked.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // One provider call per injection, so injecting the same activity again replaces its
            // presenter with whatever the provider returns next.
            instance.homePresenter = this.presenterProvider.get();
        }
    }

    /**
     * Equivalent to the constructor.
     */
    public static MembersInjector<MapActivity> create(Provider<HomePresenter> presenterProvider) {
        return new MapActivity_MembersInjector(presenterProvider);
    }
}
