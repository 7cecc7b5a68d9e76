/*
 * Injects a RecordsActivity's presenter field: the constructor stores a HomePresenter provider,
 * and injectMembers assigns one value from it per call, overwriting any presenter already there.
 */
package com.selnebex.dingchong.module.home.ui;

import com.selnebex.dingchong.module.home.HomePresenter;

import javax.inject.Provider;

import dagger.MembersInjector;

/**
 * Fills RecordsActivity's presenter field.
 */
public final class RecordsActivity_MembersInjector implements MembersInjector<RecordsActivity> {
    private final Provider<HomePresenter> presenterProvider;

    /**
     * With assertions off, a null provider is accepted here and fails at the first injection.
     */
    public RecordsActivity_MembersInjector(Provider<HomePresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(RecordsActivity instance) {
        // Null activities are refused with NullPointerException.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Fetched fresh per call. Activities share state only if the provider returns one
            // instance.
            instance.presenter = this.presenterProvider.get();
        }
    }

    public static MembersInjector<RecordsActivity> create(Provider<HomePresenter> presenterProvider) {
        return new RecordsActivity_MembersInjector(presenterProvider);
    }
}
