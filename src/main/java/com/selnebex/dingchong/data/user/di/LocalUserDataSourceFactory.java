/*
 * Produces a UserRepository on demand by passing a Context and a SchedulerProvider to the module's
 * createLocalUserDataSource method. It holds providers rather than values, so each get pulls a
 * fresh Context and scheduler from them and leaves it to the module whether the repository is new
 * or shared. Because a Factory is also a Provider, an instance of this class can serve as the
 * localDataSource provider that UserRepositoryFactory takes.
 */
package com.selnebex.dingchong.data.user.di;

import android.content.Context;

import com.zennoren.proa.rx.SchedulerProvider;
import com.selnebex.dingchong.repository.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the UserRepository that needs a Context and a SchedulerProvider, taken from
 * module.createLocalUserDataSource.
 */
public final class LocalUserDataSourceFactory implements Factory<UserRepository> {
  /**
   * Kept for the life of the factory; its method runs on every get.
   */
  private final UserDataModule module;

  private final Provider<Context> context;

  private final Provider<SchedulerProvider> schedulerProvider;

  public LocalUserDataSourceFactory(
      UserDataModule module,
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
  public UserRepository get() {
    // Resolves both providers on every get, in argument order. A null from the module throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.createLocalUserDataSource(context.get(), schedulerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserRepository> create(
      UserDataModule module,
      Provider<Context> context,
      Provider<SchedulerProvider> schedulerProvider) {
    return new LocalUserDataSourceFactory(module, context, schedulerProvider);
  }
}
