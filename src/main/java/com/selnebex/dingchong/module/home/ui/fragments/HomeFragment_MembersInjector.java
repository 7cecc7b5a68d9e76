/*
 * Injects a HomeFragment's homePresenter: a provider is stored when the injector is built and
 * asked once per injectMembers call, and the value goes straight into the field. Calling
 * injectMembers twice on one fragment replaces the first presenter with whatever the provider
 * gives next.
 */
package com.selnebex.dingchong.module.home.ui.fragments;

import com.selnebex.dingchong.module.home.HomePresenter;

import javax.inject.Provider;

import dagger.MembersInjector;

/**
 * Sets HomeFragment's homePresenter from the provider.
 */
public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
    private final Provider<HomePresenter> presenterProvider;

    public HomeFragment_MembersInjector(Provider<HomePresenter> presenterProvider) {
        // This check runs only with assertions enabled. Otherwise a null provider fails on first
        // injection.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(HomeFragment instance) {
        // A null fragment throws before the provider is asked.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.homePresenter = this.presenterProvider.get();
        }
    }

    public static MembersInjector<HomeFragment> create(Provider<HomePresenter> presenterProvider) {
        return new HomeFragment_MembersInjector(presenterProvider);
    }
}
