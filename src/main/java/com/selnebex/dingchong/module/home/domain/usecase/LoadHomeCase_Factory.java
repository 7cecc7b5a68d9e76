/*
 * Builds LoadHomeCase instances for Dagger. get() fetches the repository and scheduler provider,
 * constructs the use case, and then applies member injection before returning it. Each call yields
 * a new LoadHomeCase.
 */
package com.selnebex.dingchong.module.home.domain.usecase;

import com.zennoren.proa.rx.SchedulerProvider;
import com.selnebex.dingchong.repository.HomeRepository;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class LoadHomeCase_Factory implements Factory<LoadHomeCase> {
  private final MembersInjector<LoadHomeCase> loadHomeCaseMembersInjector;

  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public LoadHomeCase_Factory(
      MembersInjector<LoadHomeCase> loadHomeCaseMembersInjector,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    // Active only under enabled assertions; a null otherwise fails later, in get().
    assert loadHomeCaseMembersInjector != null;
    this.loadHomeCaseMembersInjector = loadHomeCaseMembersInjector;
    assert homeRepositoryProvider != null;
    this.homeRepositoryProvider = homeRepositoryProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public LoadHomeCase get() {
    // Dependencies are fetched anew on each call, so whether they are shared depends on the
    // providers' own scoping.
    return MembersInjectors.injectMembers(
        loadHomeCaseMembersInjector,
        new LoadHomeCase(homeRepositoryProvider.get(), schedulerProvider.get()));
  }

  /**
   * Static counterpart of the constructor, taking the same three arguments.
   */
  public static Factory<LoadHomeCase> create(
      MembersInjector<LoadHomeCase> loadHomeCaseMembersInjector,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new LoadHomeCase_Factory(
        loadHomeCaseMembersInjector, homeRepositoryProvider, schedulerProvider);
  }
}
