/*
 * Builds a UserRepository from a local and a remote data source. The Builder collects a context
 * holder, an optional module and an RxComponent, build checks them, and initialize turns them into
 * a chain of providers. The local source is given the context and the scheduler provider taken
 * from the RxComponent, the remote source only the module. DoubleCheck wraps each data source and
 * the repository, so each is created on its first get and then reused for the life of this
 * component.
 */
package com.selnebex.dingchong.data.user.di;

import android.content.Context;

import com.zennoren.proa.usecase.ContextHolder;
import com.zennoren.proa.di.ContextModule;
import com.zennoren.proa.di.component.rx.RxComponent;
import com.zennoren.proa.rx.SchedulerProvider;
import com.selnebex.dingchong.repository.UserRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builder checks the inputs, initialize chains the providers, and getUserRepository asks the repository
 * provider for the forwarding UserRepository.
 */
public final class DaggerUserComponent implements UserComponent {
  private Provider<Context> contextProvider;

  /**
   * Adapts the RxComponent dependency into a Provider of its SchedulerProvider.
   */
  private Provider<SchedulerProvider> componentProvider;

  private Provider<UserRepository> localDataSourceProvider;

  private Provider<UserRepository> remoteDataSourceProvider;

  private Provider<UserRepository> repositoryProvider;

  private DaggerUserComponent(Builder builder) {
    // Checked only when the JVM runs with assertions enabled. The private constructor is reached
    // only from build, which passes this.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.contextProvider = ContextModule.provideContext(builder.appModule);

    // Lazy: the RxComponent is asked for its scheduler provider on each get, not here.
    this.componentProvider = new ComponentProvider(builder.dependency);

    this.localDataSourceProvider =
        dagger.internal.DoubleCheck.provider(
            LocalUserDataSourceFactory.create(
                builder.module, contextProvider, componentProvider));

    this.remoteDataSourceProvider =
        dagger.internal.DoubleCheck.provider(RemoteUserDataSourceFactory.create(builder.module));

    // Assigned last because UserRepositoryFactory captures both data source providers now. Assigning
    // it earlier would pass null fields.
    this.repositoryProvider =
        dagger.internal.DoubleCheck.provider(
            UserRepositoryFactory.create(
                localDataSourceProvider, remoteDataSourceProvider));
  }

  @Override
  public UserRepository getUserRepository() {
    // Because of DoubleCheck, repeated calls return the same repository instance.
    return repositoryProvider.get();
  }

  private static class ComponentProvider implements Provider<SchedulerProvider> {
    private final RxComponent dependency;

    ComponentProvider(RxComponent dependency) {
      this.dependency = dependency;
    }

    @Override
    public SchedulerProvider get() {
      // Turns a null from the RxComponent into a NullPointerException carrying this message,
      // instead of passing null to the local data source.
      return Preconditions.checkNotNull(
          dependency.getSchedulerProvider(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  public static final class Builder {
    private UserDataModule module;

    private ContextHolder appModule;

    private RxComponent dependency;

    private Builder() {}

    public UserComponent build() {
      // appModule and dependency are required, while module falls back to a default, so build
      // fails fast only on the first two.
      if (appModule == null) {
        throw new IllegalStateException(ContextHolder.class.getCanonicalName() + " must be set");
      }
      if (module == null) {
        this.module = new UserDataModule();
      }
      if (dependency == null) {
        throw new IllegalStateException(RxComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerUserComponent(this);
    }

    public Builder setAppModule(ContextHolder appModule) {
      // Rejects null at once with a NullPointerException. A second call replaces the earlier
      // value.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder setDependency(RxComponent dependency) {
      this.dependency = Preconditions.checkNotNull(dependency);
      return this;
    }
  }
}
