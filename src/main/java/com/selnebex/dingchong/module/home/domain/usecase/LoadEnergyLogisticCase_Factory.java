/*
 * Produces LoadEnergyLogisticCase instances for Dagger. On each get(), the repository and
 * scheduler providers supply the constructor arguments, and the members injector then fills any
 * injectable fields of the new object. Repeated calls never share an instance, since nothing is
 * stored between them.
 */
package com.selnebex.dingchong.module.home.domain.usecase;

import com.zennoren.proa.rx.SchedulerProvider;
import com.selnebex.dingchong.repository.HomeRepository;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class LoadEnergyLogisticCase_Factory implements Factory<LoadEnergyLogisticCase> {
  private final MembersInjector<LoadEnergyLogisticCase> loadEnergyLogisticCaseMembersInjector;

  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public LoadEnergyLogisticCase_Factory(
      MembersInjector<LoadEnergyLogisticCase> loadEnergyLogisticCaseMembersInjector,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    // Checked only with assertions enabled; otherwise null is accepted here and the error appears
    // on the first get().
    assert loadEnergyLogisticCaseMembersInjector != null;
    this.loadEnergyLogisticCaseMembersInjector = loadEnergyLogisticCaseMembersInjector;
    assert homeRepositoryProvider != null;
    this.homeRepositoryProvider = homeRepositoryProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public LoadEnergyLogisticCase get() {
    // Both providers are consulted on every call, so their own scoping decides whether the
    // dependencies are shared.
    return MembersInjectors.injectMembers(
        loadEnergyLogisticCaseMembersInjector,
        new LoadEnergyLogisticCase(homeRepositoryProvider.get(), schedulerProvider.get()));
  }

  /**
   * Returns a new factory wrapping the same three arguments the constructor takes.
   */
  public static Factory<LoadEnergyLogisticCase> create(
      MembersInjector<LoadEnergyLogisticCase> loadEnergyLogisticCaseMembersInjector,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new LoadEnergyLogisticCase_Factory(
        loadEnergyLogisticCaseMembersInjector, homeRepositoryProvider, schedulerProvider);
  }
}
