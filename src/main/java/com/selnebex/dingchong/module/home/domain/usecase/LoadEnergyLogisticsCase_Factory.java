/*
 * Dagger factory that builds LoadEnergyLogisticsCase objects. Each get() draws a HomeRepository
 * and a SchedulerProvider from their providers, passes them into the constructor, and hands the
 * new object to the members injector, which returns it after field injection. There is no caching
 * here, so scoping depends on the component that wraps this factory.
 */
package com.selnebex.dingchong.module.home.domain.usecase;

import com.zennoren.proa.rx.SchedulerProvider;
import com.selnebex.dingchong.repository.HomeRepository;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class LoadEnergyLogisticsCase_Factory implements Factory<LoadEnergyLogisticsCase> {
  private final MembersInjector<LoadEnergyLogisticsCase> loadEnergyLogisticsCaseMembersInjector;

  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public LoadEnergyLogisticsCase_Factory(
      MembersInjector<LoadEnergyLogisticsCase> loadEnergyLogisticsCaseMembersInjector,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    // Java assertions, so these checks are skipped unless assertions are enabled at runtime.
    assert loadEnergyLogisticsCaseMembersInjector != null;
    this.loadEnergyLogisticsCaseMembersInjector = loadEnergyLogisticsCaseMembersInjector;
    assert homeRepositoryProvider != null;
    this.homeRepositoryProvider = homeRepositoryProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public LoadEnergyLogisticsCase get() {
    // The constructor runs before member injection, so constructor code cannot see injected
    // fields.
    return MembersInjectors.injectMembers(
        loadEnergyLogisticsCaseMembersInjector,
        new LoadEnergyLogisticsCase(homeRepositoryProvider.get(), schedulerProvider.get()));
  }

  /**
   * Static factory method; same parameters and result as calling the constructor.
   */
  public static Factory<LoadEnergyLogisticsCase> create(
      MembersInjector<LoadEnergyLogisticsCase> loadEnergyLogisticsCaseMembersInjector,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new LoadEnergyLogisticsCase_Factory(
        loadEnergyLogisticsCaseMembersInjector, homeRepositoryProvider, schedulerProvider);
  }
}
