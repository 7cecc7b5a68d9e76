/*
 * Wires the home module's objects by hand. The builder collects three inputs: a view wrapper, an
 * API service component and an Rx component. initialize turns them into providers for the
 * repository, the scheduler, seven use cases, the view and the presenter. Each inject method then
 * hands a screen to a members injector built over the one presenter provider. Nothing here caches:
 * each get on presenterProvider runs HomePresenterFactory.get, which builds a new HomePresenter
 * and calls get on every provider beneath it. All three builder inputs must be set before build,
 * or build throws IllegalStateException.
 */
package com.selnebex.dingchong.module.home;

import com.zennoren.proa.di.component.rx.RxComponent;
import com.zennoren.proa.rx.SchedulerProvider;
import com.selnebex.dingchong.module.home.domain.usecase.LoadChargeRecordCase;
import com.selnebex.dingchong.module.home.domain.usecase.LoadChargeRecordCase_Factory;
import com.selnebex.dingchong.module.home.domain.usecase.LoadChargeRecordsCase;
import com.selnebex.dingchong.module.home.domain.usecase.LoadChargeRecordsCase_Factory;
import com.selnebex.dingchong.module.home.domain.usecase.LoadChargesCase;
import com.selnebex.dingchong.module.home.domain.usecase.LoadChargesCase_Factory;
import com.selnebex.dingchong.module.home.domain.usecase.LoadCollectionsCase;
import com.selnebex.dingchong.module.home.domain.usecase.LoadCollectionsCase_Factory;
import com.selnebex.dingchong.module.home.domain.usecase.LoadEnergyLogisticCase;
import com.selnebex.dingchong.module.home.domain.usecase.LoadEnergyLogisticCase_Factory;
import com.selnebex.dingchong.module.home.domain.usecase.LoadEnergyLogisticsCase;
import com.selnebex.dingchong.module.home.domain.usecase.LoadEnergyLogisticsCase_Factory;
import com.selnebex.dingchong.module.home.domain.usecase.LoadHomeCase;
import com.selnebex.dingchong.module.home.domain.usecase.LoadHomeCase_Factory;
import com.selnebex.dingchong.module.home.ui.CollectionActivity;
import com.selnebex.dingchong.module.home.ui.CollectionActivity_MembersInjector;
import com.selnebex.dingchong.module.home.ui.EnergyAndLogisticsActivity;
import com.selnebex.dingchong.module.home.ui.EnergyAndLogisticsActivity_MembersInjector;
import com.selnebex.dingchong.module.home.ui.MapActivity;
import com.selnebex.dingchong.module.home.ui.MapActivity_MembersInjector;
import com.selnebex.dingchong.module.home.ui.RecordActivity;
import com.selnebex.dingchong.module.home.ui.RecordActivity_MembersInjector;
import com.selnebex.dingchong.module.home.ui.RecordsActivity;
import com.selnebex.dingchong.module.home.ui.RecordsActivity_MembersInjector;
import com.selnebex.dingchong.module.home.ui.fragments.EnergyListFragment;
import com.selnebex.dingchong.module.home.ui.fragments.EnergyListFragment_MembersInjector;
import com.selnebex.dingchong.module.home.ui.fragments.HomeFragment;
import com.selnebex.dingchong.module.home.ui.fragments.HomeFragment_MembersInjector;
import com.selnebex.dingchong.repository2.api.ApiServiceComponent;
import com.selnebex.dingchong.repository.HomeRepository;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements HomeComponent. Instances come only from Builder.build, because the constructor is
 * private.
 */
public final class DaggerHomeComponent implements HomeComponent {
  private Provider<SchedulerProvider> schedulerProvider;

  private Provider<HomeRepository> homeRepositoryProvider;

  private Provider<LoadHomeCase> loadHomeCaseProvider;

  private Provider<LoadEnergyLogisticCase> loadEnergyLogisticCaseProvider;

  private Provider<LoadEnergyLogisticsCase> loadEnergyLogisticsCaseProvider;

  private Provider<LoadChargesCase> loadChargesCaseProvider;

  private Provider<LoadChargeRecordsCase> loadChargeRecordsCaseProvider;

  private Provider<LoadChargeRecordCase> loadChargeRecordCaseProvider;

  private Provider<LoadCollectionsCase> loadCollectionsCaseProvider;

  /**
   * Reads the view from builder.homeViewWrapper on every get. Only presenterProvider depends on
   * it.
   */
  private Provider<HomeContract.View> viewProvider;

  /**
   * Calls attach() on each presenter right after HomePresenterFactory constructs it.
   */
  private MembersInjector<HomePresenter> presenterMembersInjector;

  /**
   * Not wrapped in any caching provider, so every get returns a separately constructed
   * HomePresenter.
   */
  private Provider<HomePresenter> presenterProvider;

  /**
   * Members injectors for the screens. initialize builds each one from the same presenterProvider.
   */
  private MembersInjector<HomeFragment> homeFragmentMembersInjector;

  private MembersInjector<EnergyAndLogisticsActivity> energyAndLogisticsActivityMembersInjector;

  private MembersInjector<EnergyListFragment> energyListFragmentMembersInjector;

  private MembersInjector<MapActivity> mapActivityMembersInjector;

  private MembersInjector<RecordsActivity> recordsActivityMembersInjector;

  private MembersInjector<RecordActivity> recordActivityMembersInjector;

  private MembersInjector<CollectionActivity> collectionActivityMembersInjector;

  /**
   * Private so that build() is the only way in. The assert runs only when assertions are enabled,
   * and build() always passes itself, so the builder is never null here.
   */
  private DaggerHomeComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Returns an empty builder. All three inputs must then be set before build().
   */
  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

      // Order matters here. Each provider field is read when it is passed to the next factory. The
      // scheduler and repository providers must be set before the use case factories, and
      // viewProvider before presenterProvider, or a null provider is captured.
      this.schedulerProvider =
        new SchedulerProviderProvider(builder.rxComponent);
      // Wraps the API service component. getHomeRepository is not called here, only when something
      // later calls get on this provider.
      this.homeRepositoryProvider =
        new RepositoryProvider(builder.apiServiceComponent);
      // Each use case factory receives the same repository and scheduler provider objects and a
      // no-op members injector, so nothing is injected into a use case after it is constructed.
      this.loadHomeCaseProvider =
        LoadHomeCase_Factory.create(
            MembersInjectors.<LoadHomeCase>noOp(),
            homeRepositoryProvider,
            schedulerProvider);

      this.loadEnergyLogisticCaseProvider =
              LoadEnergyLogisticCase_Factory.create(
                      MembersInjectors.<LoadEnergyLogisticCase>noOp(),
                      homeRepositoryProvider,
                      schedulerProvider);
      this.loadEnergyLogisticsCaseProvider = LoadEnergyLogisticsCase_Factory.create(
              MembersInjectors.<LoadEnergyLogisticsCase>noOp(),
              homeRepositoryProvider,
              schedulerProvider);

      this.loadChargesCaseProvider =
        LoadChargesCase_Factory.create(
            MembersInjectors.<LoadChargesCase>noOp(),
            homeRepositoryProvider,
            schedulerProvider);

      this.loadChargeRecordsCaseProvider =
        LoadChargeRecordsCase_Factory.create(
            MembersInjectors.<LoadChargeRecordsCase>noOp(),
            homeRepositoryProvider,
            schedulerProvider);

      this.loadChargeRecordCaseProvider =
        LoadChargeRecordCase_Factory.create(
            MembersInjectors.<LoadChargeRecordCase>noOp(),
            homeRepositoryProvider,
            schedulerProvider);

      this.loadCollectionsCaseProvider =
        LoadCollectionsCase_Factory.create(
            MembersInjectors.<LoadCollectionsCase>noOp(),
            homeRepositoryProvider,
            schedulerProvider);

      // The view comes from the wrapper passed to Builder.homeViewWrapper. HomeViewFactory asks
      // that wrapper again on every get.
      this.viewProvider = HomeViewFactory.create(builder.homeViewWrapper);
      this.presenterMembersInjector = HomePresenter_MembersInjector.create();
      // Arguments are positional and must follow HomePresenterFactory's parameter order: the
      // injector, then the view, then the seven use case providers.
      this.presenterProvider = HomePresenterFactory.create(
        presenterMembersInjector,
        viewProvider,
        loadHomeCaseProvider,
        loadEnergyLogisticCaseProvider,
        loadEnergyLogisticsCaseProvider,
        loadChargesCaseProvider,
        loadChargeRecordsCaseProvider,
        loadChargeRecordCaseProvider,
        loadCollectionsCaseProvider);

      // Each screen injector receives the same presenterProvider object. That provider does not
      // cache, so sharing it does not by itself make the screens share one presenter.
      this.homeFragmentMembersInjector = HomeFragment_MembersInjector.create(presenterProvider);
      this.energyAndLogisticsActivityMembersInjector =
        EnergyAndLogisticsActivity_MembersInjector.create(presenterProvider);
      this.energyListFragmentMembersInjector = EnergyListFragment_MembersInjector.create(presenterProvider);
      this.mapActivityMembersInjector = MapActivity_MembersInjector.create(presenterProvider);
      this.recordsActivityMembersInjector = RecordsActivity_MembersInjector.create(presenterProvider);
      this.recordActivityMembersInjector = RecordActivity_MembersInjector.create(presenterProvider);
      this.collectionActivityMembersInjector = CollectionActivity_MembersInjector.create(presenterProvider);
  }

  /**
   * Collects the three inputs. Each setter rejects null at once with a NullPointerException, and
   * calling a setter twice keeps the last value.
   */
  public static final class Builder {
    private HomeViewWrapper homeViewWrapper;

    private ApiServiceComponent apiServiceComponent;

    private RxComponent rxComponent;

    private Builder() {}

    /**
     * Checks the inputs in the order view wrapper, API service component, Rx component. When
     * several are missing, the exception names only the first.
     */
    public HomeComponent build() {
      if (homeViewWrapper == null) {
        throw new IllegalStateException(HomeViewWrapper.class.getCanonicalName() + " must be set");
      }
      if (apiServiceComponent == null) {
        throw new IllegalStateException(ApiServiceComponent.class.getCanonicalName() + " must be set");
      }
      if (rxComponent == null) {
        throw new IllegalStateException(RxComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerHomeComponent(this);
    }

    public Builder homeViewWrapper(HomeViewWrapper homeViewWrapper) {
      this.homeViewWrapper = Preconditions.checkNotNull(homeViewWrapper);
      return this;
    }

    /**
     * Sets the ApiServiceComponent, which RepositoryProvider later asks for the HomeRepository.
     */
    public Builder homeRepositoryComponent(ApiServiceComponent apiServiceComponent) {
      this.apiServiceComponent = Preconditions.checkNotNull(apiServiceComponent);
      return this;
    }

    /**
     * Sets the RxComponent that SchedulerProviderProvider reads.
     */
    public Builder schedulerProviderComponent(RxComponent rxComponent) {
      this.rxComponent = Preconditions.checkNotNull(rxComponent);
      return this;
    }
  }

  /**
   * Adapts RxComponent to a Provider. Every get calls getSchedulerProvider again and keeps
   * nothing. A null result throws NullPointerException with the message below at that moment, not
   * at build().
   */
  private static class SchedulerProviderProvider implements Provider<SchedulerProvider> {
    private final RxComponent rxComponent;

    SchedulerProviderProvider(RxComponent rxComponent) {
      this.rxComponent = rxComponent;
    }

    @Override
    public SchedulerProvider get() {
      return Preconditions.checkNotNull(
          rxComponent.getSchedulerProvider(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Works like SchedulerProviderProvider but for the repository. A null repository fails when a
   * screen is first injected, not at build().
   */
  private static class RepositoryProvider implements Provider<HomeRepository> {
    private final ApiServiceComponent apiServiceComponent;

    RepositoryProvider(ApiServiceComponent apiServiceComponent) {
      this.apiServiceComponent = apiServiceComponent;
    }

    @Override
    public HomeRepository get() {
      return Preconditions.checkNotNull(
          apiServiceComponent.getHomeRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Each inject method forwards the screen to its members injector from initialize. Every one of
   * those injectors was built over presenterProvider.
   */
  @Override
  public void inject(HomeFragment fragment){
    homeFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(EnergyAndLogisticsActivity activity){
    energyAndLogisticsActivityMembersInjector.injectMembers(activity);
  }
  @Override
  public void inject(EnergyListFragment fragment) {
    energyListFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(MapActivity activity){
    mapActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(RecordsActivity activity) {
    recordsActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(RecordActivity activity){
    recordActivityMembersInjector.injectMembers(activity);
  }

}
