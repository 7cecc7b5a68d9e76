/*
 * Supplies LoadChargeRecordsCase instances on demand. It holds three providers and caches no
 * result, so each get() call yields a fresh use case built from whatever the providers return at
 * that moment.
 */
package com.selnebex.dingchong.module.home.domain.usecase;

import com.zennoren.proa.rx.SchedulerProvider;
import com.selnebex.dingchong.repository.HomeRepository;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Dagger factory for LoadChargeRecordsCase. Its constructor takes the repository and the
 * scheduler provider, and any remaining injectable members are filled in afterwards.
 */
public final class LoadChargeRecordsCase_Factory implements Factory<LoadChargeRecordsCase> {
  /**
   * Applied after construction, so any field injection it performs sees an object whose
   * constructor has already run.
   */
  private final MembersInjector<LoadChargeRecordsCase> loadChargeRecordsCaseMembersInjector;

  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public LoadChargeRecordsCase_Factory(
      MembersInjector<LoadChargeRecordsCase> loadChargeRecordsCaseMembersInjector,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    // These null checks are Java assertions, active only when assertions are enabled; with them
    // off, a null provider is kept and the failure moves to the first get() call.
    assert loadChargeRecordsCaseMembersInjector != null;
    this.loadChargeRecordsCaseMembersInjector = loadChargeRecordsCaseMembersInjector;
    assert homeRepositoryProvider != null;
    this.homeRepositoryProvider = homeRepositoryProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public LoadChargeRecordsCase get() {
    // The providers are queried in argument order, repository first and then scheduler provider;
    // the returned object is the same one handed to the injector.
    return MembersInjectors.injectMembers(
        loadChargeRecordsCaseMembersInjector,
        new LoadChargeRecordsCase(homeRepositoryProvider.get(), schedulerProvider.get()));
  }

  /**
   * Static factory method that takes the same three arguments as the constructor.
   */
  public static Factory<LoadChargeRecordsCase> create(
      MembersInjector<LoadChargeRecordsCase> loadChargeRecordsCaseMembersInjector,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new LoadChargeRecordsCase_Factory(
        loadChargeRecordsCaseMembersInjector, homeRepositoryProvider, schedulerProvider);
  }
}
