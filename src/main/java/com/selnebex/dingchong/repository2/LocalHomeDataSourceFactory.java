/*
 * Produces a HomeRepository by passing a Context and a SchedulerProvider to createLocalDataSource
 * on the HomeDataSourceFactory it holds. It keeps providers rather than values, so every get pulls
 * fresh inputs, and only the module decides whether the repository is new or shared. Being a
 * Factory, and so a Provider, it can serve as the local provider that HomeRepositoryFactory takes
 * first.
 */
package com.selnebex.dingchong.repository2;

import android.content.Context;

import com.zennoren.proa.rx.SchedulerProvider;
import com.selnebex.dingchong.repository.HomeRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the HomeRepository that needs a Context and a SchedulerProvider, taken from
 * module.createLocalDataSource.
 */
public final class LocalHomeDataSourceFactory implements Factory<HomeRepository> {
  /**
   * Held for the factory's lifetime; its method runs on every get.
   */
  private final HomeDataSourceFactory module;

  private final Provider<Context> context;

  private final Provider<SchedulerProvider> schedulerProvider;

  public LocalHomeDataSourceFactory(
      HomeDataSourceFactory module,
      Provider<Context> context,
      Provider<SchedulerProvider> schedulerProvider) {
    // Checked only with assertions enabled. Otherwise a null fails later in get.
    assert module != null;
    this.module = module;
    assert context != null;
    this.context = context;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public HomeRepository get() {
    // Resolves both providers on every get, in argument order. A null from the module throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.createLocalDataSource(context.get(), schedulerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HomeRepository> create(
      HomeDataSourceFactory module,
      Provider<Context> context,
      Provider<SchedulerProvider> schedulerProvider) {
    return new LocalHomeDataSourceFactory(module, context, schedulerProvider);
  }
}
