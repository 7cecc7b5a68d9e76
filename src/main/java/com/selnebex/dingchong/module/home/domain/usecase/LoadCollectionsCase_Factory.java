/*
 * Dagger factory for LoadCollectionsCase. get() asks the HomeRepository and SchedulerProvider
 * providers for fresh values, constructs the use case with them, and runs the members injector on
 * the result before returning it. Because the factory keeps no instance, each call yields a new
 * LoadCollectionsCase.
 */
package com.selnebex.dingchong.module.home.domain.usecase;

import com.zennoren.proa.rx.SchedulerProvider;
import com.selnebex.dingchong.repository.HomeRepository;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class LoadCollectionsCase_Factory implements Factory<LoadCollectionsCase> {
  private final MembersInjector<LoadCollectionsCase> loadCollectionsCaseMembersInjector;

  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public LoadCollectionsCase_Factory(
      MembersInjector<LoadCollectionsCase> loadCollectionsCaseMembersInjector,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    // Null guards that apply only when the JVM runs with assertions on; without them a null
    // provider is stored silently.
    assert loadCollectionsCaseMembersInjector != null;
    this.loadCollectionsCaseMembersInjector = loadCollectionsCaseMembersInjector;
    assert homeRepositoryProvider != null;
    this.homeRepositoryProvider = homeRepositoryProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public LoadCollectionsCase get() {
    // injectMembers returns the object it was given, after field injection.
    return MembersInjectors.injectMembers(
        loadCollectionsCaseMembersInjector,
        new LoadCollectionsCase(homeRepositoryProvider.get(), schedulerProvider.get()));
  }

  /**
   * Static creation method mirroring the constructor's three parameters.
   */
  public static Factory<LoadCollectionsCase> create(
      MembersInjector<LoadCollectionsCase> loadCollectionsCaseMembersInjector,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new LoadCollectionsCase_Factory(
        loadCollectionsCaseMembersInjector, homeRepositoryProvider, schedulerProvider);
  }
}
