/*
 * Provides the HomeContract.View by calling getView() on the held HomeViewWrapper on every get,
 * and throws NullPointerException if that returns null. create is equivalent to the constructor.
 */
package com.selnebex.dingchong.module.home;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HomeViewFactory implements Factory<HomeContract.View> {
  private final HomeViewWrapper module;

  public HomeViewFactory(HomeViewWrapper module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public HomeContract.View get() {
    return Preconditions.checkNotNull(
        module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HomeContract.View> create(HomeViewWrapper module) {
    return new HomeViewFactory(module);
  }
}
