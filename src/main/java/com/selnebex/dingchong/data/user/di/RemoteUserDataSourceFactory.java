/*
 * Produces a UserRepository by asking the module's createRemoteUserDataSource on each get and
 * rejecting a null result. It can serve as the second, remote provider that a
 * UserRepositoryFactory takes.
 */
package com.selnebex.dingchong.data.user.di;

import com.selnebex.dingchong.repository.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the UserRepository from module.createRemoteUserDataSource, which takes no Context or
 * scheduler.
 */
public final class RemoteUserDataSourceFactory implements Factory<UserRepository> {
  private final UserDataModule module;

  public RemoteUserDataSourceFactory(UserDataModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UserRepository get() {
    // A null result throws NullPointerException instead of reaching the presenter.
    return Preconditions.checkNotNull(
        module.createRemoteUserDataSource(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as the constructor, returned as Factory so callers depend only on the interface.
   */
  public static Factory<UserRepository> create(UserDataModule module) {
    return new RemoteUserDataSourceFactory(module);
  }
}
