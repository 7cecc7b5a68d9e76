/*
 * Completes a HomePresenter after construction by calling its attach() method, and throws
 * NullPointerException for a null presenter. HomePresenterFactory runs it on each new instance.
 */
package com.selnebex.dingchong.module.home;

import dagger.MembersInjector;

public final class HomePresenter_MembersInjector implements MembersInjector<HomePresenter> {

  public static MembersInjector<HomePresenter> create() {
    return new HomePresenter_MembersInjector();
  }

  @Override
  public void injectMembers(HomePresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      instance.attach();
    }
  }

}
