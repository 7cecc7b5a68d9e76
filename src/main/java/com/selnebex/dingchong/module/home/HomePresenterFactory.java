/*
 * Builds HomePresenter instances for the home component. It holds a members injector and eight
 * providers: the view and seven use cases. On every get it calls each provider once and passes the
 * results to HomePresenter's constructor in the fixed order below. It then runs the members
 * injector on the new object before returning it. Nothing is cached, so each get yields a distinct
 * presenter. DaggerHomeComponent obtains this factory through the static create method.
 */
package com.selnebex.dingchong.module.home;

import com.selnebex.dingchong.module.home.domain.usecase.LoadChargeRecordCase;
import com.selnebex.dingchong.module.home.domain.usecase.LoadChargeRecordsCase;
import com.selnebex.dingchong.module.home.domain.usecase.LoadChargesCase;
import com.selnebex.dingchong.module.home.domain.usecase.LoadCollectionsCase;
import com.selnebex.dingchong.module.home.domain.usecase.LoadEnergyLogisticCase;
import com.selnebex.dingchong.module.home.domain.usecase.LoadEnergyLogisticsCase;
import com.selnebex.dingchong.module.home.domain.usecase.LoadHomeCase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class HomePresenterFactory implements Factory<HomePresenter> {

  private final MembersInjector<HomePresenter> presenterMembersInjector;

  private final Provider<HomeContract.View> viewProvider;

  private final Provider<LoadHomeCase> loadHomeCaseProvider;

  private final Provider<LoadEnergyLogisticCase> loadEnergyLogisticCaseProvider;

  private final Provider<LoadEnergyLogisticsCase> loadEnergyLogisticsCaseProvider;

  private final Provider<LoadChargesCase> loadChargesCaseProvider;

  private final Provider<LoadChargeRecordsCase> loadChargeRecordsCaseProvider;

  private final Provider<LoadChargeRecordCase> loadChargeRecordCaseProvider;

  private final Provider<LoadCollectionsCase> loadCollectionsCaseProvider;

  /**
   * Every argument must be non-null. The asserts check this only when the JVM runs with assertions
   * enabled; otherwise a null is stored and fails with a NullPointerException at the first get.
   */
  public HomePresenterFactory(
          MembersInjector<HomePresenter> presenterMembersInjector,
          Provider<HomeContract.View> viewProvider,
          Provider<LoadHomeCase> loadHomeCaseProvider,
          Provider<LoadEnergyLogisticCase> loadEnergyLogisticCaseProvider,
          Provider<LoadEnergyLogisticsCase> loadEnergyLogisticsCaseProvider,
          Provider<LoadChargesCase> loadChargesCaseProvider,
          Provider<LoadChargeRecordsCase> loadChargeRecordsCaseProvider,
          Provider<LoadChargeRecordCase> loadChargeRecordCaseProvider,
          Provider<LoadCollectionsCase> loadCollectionsCaseProvider) {

    assert presenterMembersInjector != null;

    this.presenterMembersInjector = presenterMembersInjector;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert loadHomeCaseProvider != null;
    this.loadHomeCaseProvider = loadHomeCaseProvider;

    assert loadEnergyLogisticCaseProvider != null;
    this.loadEnergyLogisticCaseProvider = loadEnergyLogisticCaseProvider;

    assert loadEnergyLogisticsCaseProvider != null;
    this.loadEnergyLogisticsCaseProvider = loadEnergyLogisticsCaseProvider;

    assert loadChargesCaseProvider != null;
    this.loadChargesCaseProvider = loadChargesCaseProvider;

    assert loadChargeRecordsCaseProvider != null;
    this.loadChargeRecordsCaseProvider = loadChargeRecordsCaseProvider;

    assert loadChargeRecordCaseProvider != null;
    this.loadChargeRecordCaseProvider = loadChargeRecordCaseProvider;

    assert loadCollectionsCaseProvider != null;
    this.loadCollectionsCaseProvider = loadCollectionsCaseProvider;
  }

  /**
   * The view is fetched first, then the use cases in constructor order. The injector runs only
   * after the constructor returns, so with HomePresenter_MembersInjector, attach() sees a fully
   * constructed presenter. MembersInjectors.injectMembers returns the same instance it was given.
   */
  @Override
  public HomePresenter get() {
    return MembersInjectors.injectMembers(
        presenterMembersInjector,
        new HomePresenter(
            viewProvider.get(),
            loadHomeCaseProvider.get(),
            loadEnergyLogisticCaseProvider.get(),
            loadEnergyLogisticsCaseProvider.get(),
            loadChargesCaseProvider.get(),
            loadChargeRecordsCaseProvider.get(),
            loadChargeRecordCaseProvider.get(),
            loadCollectionsCaseProvider.get()));
  }

  /**
   * Does the same as the constructor but returns the Factory type, so callers depend only on that
   * interface. Its parameter order matches the constructor's.
   */
  public static Factory<HomePresenter> create(
          MembersInjector<HomePresenter> presenterMembersInjector,
          Provider<HomeContract.View> viewProvider,
          Provider<LoadHomeCase> loadHomeCaseProvider,
          Provider<LoadEnergyLogisticCase> loadEnergyLogisticCaseProvider,
          Provider<LoadEnergyLogisticsCase> loadEnergyLogisticsCaseProvider,
          Provider<LoadChargesCase> loadChargesCaseProvider,
          Provider<LoadChargeRecordsCase> loadChargeRecordsCaseProvider,
          Provider<LoadChargeRecordCase> loadChargeRecordCaseProvider,
          Provider<LoadCollectionsCase> loadCollectionsCaseProvider) {

    return new HomePresenterFactory(
      presenterMembersInjector,
      viewProvider,
      loadHomeCaseProvider,
      loadEnergyLogisticCaseProvider,
      loadEnergyLogisticsCaseProvider,
      loadChargesCaseProvider,
      loadChargeRecordsCaseProvider,
      loadChargeRecordCaseProvider,
      loadCollectionsCaseProvider);
  }
}
