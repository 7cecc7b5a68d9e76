/*
 * Gives an EnergyAndLogisticsActivity its presenter field by writing the next HomePresenter from a
 * stored provider, one value per injectMembers call. The field is set from outside the activity,
 * so it must stay visible within this package.
 */
package com.selnebex.dingchong.module.home.ui;

import com.selnebex.dingchong.module.home.HomePresenter;

import javax.inject.Provider;

import dagger.MembersInjector;

/**
 * Fills EnergyAndLogisticsActivity's presenter field from the HomePresenter provider.
 */
public final class EnergyAndLogisticsActivity_MembersInjector implements MembersInjector<EnergyAndLogisticsActivity> {
    private final Provider<HomePresenter> presenterProvider;

    public EnergyAndLogisticsActivity_MembersInjector(Provider<HomePresenter> presenterProvider) {
        // This check runs only with assertions enabled. Otherwise a null provider fails at the
        // first injectMembers call.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(EnergyAndLogisticsActivity instance) {
        // Rejects a null activity with NullPointerException before the provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = this.presenterProvider.get();
        }
    }

    /**
     * Static entry point returning the MembersInjector interface.
     */
    public static MembersInjector<EnergyAndLogisticsActivity> create(Provider<HomePresenter> presenterProvider) {
        return new EnergyAndLogisticsActivity_MembersInjector(presenterProvider);
    }
}
