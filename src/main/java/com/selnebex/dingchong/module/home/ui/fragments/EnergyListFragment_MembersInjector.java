/*
 * Supplies an EnergyListFragment with a HomePresenter: the injector holds the provider from
 * construction and, on each injectMembers call, assigns one provided value to the fragment's
 * homePresenter field, which must therefore be reachable from this package.
 */
package com.selnebex.dingchong.module.home.ui.fragments;

import com.selnebex.dingchong.module.home.HomePresenter;

import javax.inject.Provider;

import dagger.MembersInjector;

/**
 * Targets EnergyListFragment and sets its homePresenter from the HomePresenter provider.
 */
public final class EnergyListFragment_MembersInjector implements MembersInjector<EnergyListFragment> {
    private final Provider<HomePresenter> presenterProvider;

    /**
     * The null check is an assertion, so it runs only when assertions are enabled.
     */
    public EnergyListFragment_MembersInjector(Provider<HomePresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(EnergyListFragment instance) {
        // A null fragment throws NullPointerException instead of being skipped.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.homePresenter = this.presenterProvider.get();
        }
    }

    /**
     * Static counterpart of the constructor.
     */
    public static MembersInjector<EnergyListFragment> create(Provider<HomePresenter> presenterProvider) {
        return new EnergyListFragment_MembersInjector(presenterProvider);
    }
}
