/*
 * Builds LoadChargeRecordCase objects for Dagger. get() pulls a HomeRepository and a
 * SchedulerProvider from their providers, passes them to the constructor, and then lets the
 * members injector fill any injected fields before returning the instance. Each call to get()
 * produces a new instance.
 */
package com.selnebex.dingchong.module.home.domain.usecase;

import com.zennoren.proa.rx.SchedulerProvider;
import com.selnebex.dingchong.repository.HomeRepository;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class LoadChargeRecordCase_Factory implements Factory<LoadChargeRecordCase> {
  private final MembersInjector<LoadChargeRecordCase> loadChargeRecordCaseMembersInjector;

  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public LoadChargeRecordCase_Factory(
      MembersInjector<LoadChargeRecordCase> loadChargeRecordCaseMembersInjector,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null argument is
    // stored and fails later, inside get().
    assert loadChargeRecordCaseMembersInjector != null;
    this.loadChargeRecordCaseMembersInjector = loadChargeRecordCaseMembersInjector;
    assert homeRepositoryProvider != null;
    this.homeRepositoryProvider = homeRepositoryProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public LoadChargeRecordCase get() {
    return MembersInjectors.injectMembers(
        loadChargeRecordCaseMembersInjector,
        new LoadChargeRecordCase(homeRepositoryProvider.get(), schedulerProvider.get()));
  }

  /**
   * Static entry point that takes the same arguments as the constructor and returns the factory
   * typed as its interface.
   */
  public static Factory<LoadChargeRecordCase> create(
      MembersInjector<LoadChargeRecordCase> loadChargeRecordCaseMembersInjector,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new LoadChargeRecordCase_Factory(
        loadChargeRecordCaseMembersInjector, homeRepositoryProvider, schedulerProvider);
  }
}
