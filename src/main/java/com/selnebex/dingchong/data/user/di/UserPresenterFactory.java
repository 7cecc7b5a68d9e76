package com.selnebex.dingchong.data.user.di;

import com.selnebex.dingchong.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserPresenterFactory implements Factory<UserRepository> {
  private final Provider<UserRepository> remoteRepository;

  private final Provider<UserRepository> localRepository;

  public UserPresenterFactory(
      Provider<UserRepository> remoteRepository, Provider<UserRepository> localRepository) {
    // Assertions only. With them disabled, a null provider fails in get.
    assert remoteRepository != null;
    this.remoteRepository = remoteRepository;
    assert localRepository != null;
    this.localRepository = localRepository;
  }

  @Override
  public UserRepository get() {
    // Builds a new forwarding UserRepository on each call. Remote goes first and local second, so swapping the
    // providers in create swaps their roles.
    return new com.selnebex.dingchong.data.user.di.UserRepository(remoteRepository.get(), localRepository.get());
  }

  public static Factory<UserRepository> create(
      Provider<UserRepository> remoteRepository, Provider<UserRepository> localRepository) {
    return new UserPresenterFactory(remoteRepository, localRepository);
  }
}
