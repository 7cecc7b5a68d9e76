package com.selnebex.dingchong.repository2;

import com.selnebex.dingchong.repository.HomeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomePresenterFactory implements Factory<HomeRepository> {
  private final Provider<HomeRepository> remoteRepository;

  private final Provider<HomeRepository> localRepository;

  public HomePresenterFactory(
      Provider<HomeRepository> remoteRepository, Provider<HomeRepository> localRepository) {
    // Assertions only. With them disabled, a null provider fails in get.
    assert remoteRepository != null;
    this.remoteRepository = remoteRepository;
    assert localRepository != null;
    this.localRepository = localRepository;
  }

  @Override
  public HomeRepository get() {
    // Builds a new forwarding HomeRepository on each call. Remote goes first and local second, so swapping the
    // providers in create swaps their roles.
    return new com.selnebex.dingchong.repository2.HomeRepository(remoteRepository.get(), localRepository.get());
  }

  public static Factory<HomeRepository> create(
      Provider<HomeRepository> remoteRepository, Provider<HomeRepository> localRepository) {
    return new HomePresenterFactory(remoteRepository, localRepository);
  }
}
