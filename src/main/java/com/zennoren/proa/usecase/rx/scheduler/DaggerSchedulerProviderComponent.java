/*
 * Builds a component whose getSchedulerProvider returns one SchedulerProvider for the component's
 * lifetime. The builder fixes a module, initialize wraps the module's provide call in DoubleCheck,
 * and the first get creates and keeps the instance. A module that returns null fails at that first
 * get, not at build.
 */
package com.zennoren.proa.usecase.rx.scheduler;

import com.zennoren.proa.rx.SchedulerProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Holds one SchedulerProvider made by the module, created on first use.
 */
public final class DaggerSchedulerProviderComponent implements SchedulerProviderComponent {
  private Provider<SchedulerProvider> schedulerProvider;

  private DaggerSchedulerProviderComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    final SchedulerProviderModule module = builder.schedulerProviderModule;
    // DoubleCheck memoizes the first result under double-checked locking, so concurrent first
    // calls still yield one instance.
    this.schedulerProvider =
        DoubleCheck.provider(
            new Provider<SchedulerProvider>() {
              @Override
              public SchedulerProvider get() {
                return Preconditions.checkNotNull(
                    module.provideSchedulerProvider(),
                    "Cannot return null from a non-@Nullable @Provides method");
              }
            });
  }

  @Override
  public SchedulerProvider getSchedulerProvider() {
    return schedulerProvider.get();
  }

  public static final class Builder {
    private SchedulerProviderModule schedulerProviderModule;

    private Builder() {}

    public SchedulerProviderComponent build() {
      // Falling back to a new module lets builder().build() work with nothing set.
      if (schedulerProviderModule == null) {
        this.schedulerProviderModule = new SchedulerProviderModule();
      }
      return new DaggerSchedulerProviderComponent(this);
    }

    public Builder schedulerProviderModule(SchedulerProviderModule schedulerProviderModule) {
      // A null module fails here instead of quietly getting the default at build.
      this.schedulerProviderModule = Preconditions.checkNotNull(schedulerProviderModule);
      return this;
    }
  }
}
