/*
 * Produces a HomeRepository by calling createRemoteDataSource on the held HomeDataSourceFactory at
 * each get and rejecting a null result. It can serve as the second, remote provider that
 * HomeRepositoryFactory takes.
 */
package com.selnebex.dingchong.repository2;

import com.selnebex.dingchong.repository.HomeRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the HomeRepository from module.createRemoteDataSource, which takes no Context or
 * scheduler.
 */
public final class RemoteHomeDataSourceFactory implements Factory<HomeRepository> {
  private final HomeDataSourceFactory module;

  /**
   * A null module is caught only with assertions on.
   */
  public RemoteHomeDataSourceFactory(HomeDataSourceFactory module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public HomeRepository get() {
    // A null result throws NullPointerException instead of reaching the presenter.
    return Preconditions.checkNotNull(
        module.createRemoteDataSource(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as the constructor, returned as the Factory interface.
   */
  public static Factory<HomeRepository> create(HomeDataSourceFactory module) {
    return new RemoteHomeDataSourceFactory(module);
  }
}
