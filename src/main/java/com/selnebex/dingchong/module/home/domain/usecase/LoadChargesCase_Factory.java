/*
 * Creates LoadChargesCase instances for Dagger. A repository and a scheduler provider are fetched
 * from their providers for the constructor, and the members injector then completes the object.
 * Nothing is cached, so every get() returns a separate use case.
 */
package com.selnebex.dingchong.module.home.domain.usecase;

import com.zennoren.proa.rx.SchedulerProvider;
import com.selnebex.dingchong.repository.HomeRepository;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class LoadChargesCase_Factory implements Factory<LoadChargesCase> {
  private final MembersInjector<LoadChargesCase> loadChargesCaseMembersInjector;

  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public LoadChargesCase_Factory(
      MembersInjector<LoadChargesCase> loadChargesCaseMembersInjector,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    // The assertion only fires with assertions enabled; a null otherwise surfaces as an exception
    // when get() dereferences it.
    assert loadChargesCaseMembersInjector != null;
    this.loadChargesCaseMembersInjector = loadChargesCaseMembersInjector;
    assert homeRepositoryProvider != null;
    this.homeRepositoryProvider = homeRepositoryProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public LoadChargesCase get() {
    // The construction happens first and member injection second, so injected fields are set on an
    // already-built object.
    return MembersInjectors.injectMembers(
        loadChargesCaseMembersInjector,
        new LoadChargesCase(homeRepositoryProvider.get(), schedulerProvider.get()));
  }

  /**
   * Convenience constructor wrapper with identical parameters.
   */
  public static Factory<LoadChargesCase> create(
      MembersInjector<LoadChargesCase> loadChargesCaseMembersInjector,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new LoadChargesCase_Factory(
        loadChargesCaseMembersInjector, homeRepositoryProvider, schedulerProvider);
  }
}
