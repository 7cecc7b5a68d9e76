/*
 * Joins a local and a remote HomeRepository provider into one object of this package's own
 * HomeRepository class, returned as the repository package's HomeRepository type. The providers
 * keep their order through create, the constructor and that class's constructor, so swapping them
 * at a call site swaps their roles. Nothing is cached, so every get builds a separate object.
 */
package com.selnebex.dingchong.repository2;

import com.selnebex.dingchong.repository.HomeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeRepositoryFactory implements Factory<HomeRepository> {
  private final Provider<HomeRepository> localDataSource;

  private final Provider<HomeRepository> remoteDataSource;

  public HomeRepositoryFactory(
      Provider<HomeRepository> localDataSource, Provider<HomeRepository> remoteDataSource) {
    // Assertions only. With them disabled, a null provider fails in get.
    assert localDataSource != null;
    this.localDataSource = localDataSource;
    assert remoteDataSource != null;
    this.remoteDataSource = remoteDataSource;
  }

  @Override
  public HomeRepository get() {
    // Builds a new forwarding HomeRepository on each call, from the local and the remote source.
    return new com.selnebex.dingchong.repository2.HomeRepository(localDataSource.get(), remoteDataSource.get());
  }

  public static Factory<HomeRepository> create(
      Provider<HomeRepository> localDataSource, Provider<HomeRepository> remoteDataSource) {
    return new HomeRepositoryFactory(localDataSource, remoteDataSource);
  }
}
