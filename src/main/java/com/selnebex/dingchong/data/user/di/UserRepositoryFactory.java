/*
 * Joins a local and a remote UserRepository provider into one object of this package's own
 * UserRepository class, which get returns as the repository package's UserRepository type. The
 * providers keep their order through create, the constructor and that class's constructor, so
 * swapping them at any call site swaps their roles. Nothing is cached here, so two gets give two
 * separate objects, each over whatever the providers return at that moment.
 */
package com.selnebex.dingchong.data.user.di;

import com.selnebex.dingchong.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserRepositoryFactory implements Factory<UserRepository> {
  private final Provider<UserRepository> localDataSource;

  private final Provider<UserRepository> remoteDataSource;

  public UserRepositoryFactory(
      Provider<UserRepository> localDataSource, Provider<UserRepository> remoteDataSource) {
    // Assertions only. With them disabled, a null provider fails in get.
    assert localDataSource != null;
    this.localDataSource = localDataSource;
    assert remoteDataSource != null;
    this.remoteDataSource = remoteDataSource;
  }

  @Override
  public UserRepository get() {
    // Builds a new forwarding UserRepository on each call, from the local and the remote source.
    return new com.selnebex.dingchong.data.user.di.UserRepository(localDataSource.get(), remoteDataSource.get());
  }

  public static Factory<UserRepository> create(
      Provider<UserRepository> localDataSource, Provider<UserRepository> remoteDataSource) {
    return new UserRepositoryFactory(localDataSource, remoteDataSource);
  }
}
