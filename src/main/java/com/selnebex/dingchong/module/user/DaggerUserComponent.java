/*
 * Builds the user module's object graph from three inputs and uses it to give screens a presenter.
 * initialize turns the view holder, the repository component and the Rx component into providers.
 * It feeds the repository and scheduler providers to each of the eight use-case factories and
 * passes the view and use-case providers to UserPresenterFactory. That single presenter provider
 * then goes to the seven screen injectors. The inject methods only forward to those injectors, so
 * a component is ready as soon as build returns. This class wraps no provider in a cache, so
 * values are fetched or created whenever get is called.
 */
package com.selnebex.dingchong.module.user;

import com.zennoren.proa.di.component.rx.RxComponent;
import com.zennoren.proa.rx.SchedulerProvider;
import com.selnebex.dingchong.data.user.di.UserComponent;
import com.selnebex.dingchong.repository.UserRepository;
import com.selnebex.dingchong.module.user.domain.usecase.LoginCase;
import com.selnebex.dingchong.module.user.domain.usecase.LoginCase_Factory;
import com.selnebex.dingchong.module.user.domain.usecase.RegisterCase;
import com.selnebex.dingchong.module.user.domain.usecase.RegisterCase_Factory;
import com.selnebex.dingchong.module.user.domain.usecase.SmsCase;
import com.selnebex.dingchong.module.user.domain.usecase.SmsCase_Factory;
import com.selnebex.dingchong.module.user.domain.usecase.UpdatePhoneCase;
import com.selnebex.dingchong.module.user.domain.usecase.UpdatePhoneCase_Factory;
import com.selnebex.dingchong.module.user.domain.usecase.UpdatePwdCase;
import com.selnebex.dingchong.module.user.domain.usecase.UpdatePwdCase_Factory;
import com.selnebex.dingchong.module.user.domain.usecase.UpdateUserInfoCase;
import com.selnebex.dingchong.module.user.domain.usecase.UpdateUserInfoCase_Factory;
import com.selnebex.dingchong.module.user.domain.usecase.UserDetailInfoCase;
import com.selnebex.dingchong.module.user.domain.usecase.UserDetailInfoCase_Factory;
import com.selnebex.dingchong.module.user.domain.usecase.UserInfoCase;
import com.selnebex.dingchong.module.user.domain.usecase.UserInfoCase_Factory;
import com.selnebex.dingchong.module.user.ui.LoginActivity;
import com.selnebex.dingchong.module.user.ui.LoginActivityInjector;
import com.selnebex.dingchong.module.user.ui.ModifyPhoneActivity;
import com.selnebex.dingchong.module.user.ui.ModifyPhoneActivityInjector;
import com.selnebex.dingchong.module.user.ui.PasswordBackActivity;
import com.selnebex.dingchong.module.user.ui.PasswordBackActivityInjector;
import com.selnebex.dingchong.module.user.ui.RegisterActivity;
import com.selnebex.dingchong.module.user.ui.RegisterActivityInjector;
import com.selnebex.dingchong.module.user.ui.UserInfoActivity;
import com.selnebex.dingchong.module.user.ui.UserInfoActivityInjector;
import com.selnebex.dingchong.module.user.ui.UserInfoModifyActivity;
import com.selnebex.dingchong.module.user.ui.UserInfoModifyActivityInjector;
import com.selnebex.dingchong.module.user.ui.fragments.UserInfoFragmentInjector;
import com.selnebex.dingchong.module.user.ui.fragments.UserInfoFragment;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerUserComponent implements UserInjector {
    /**
     * Shared inputs: every use-case factory in initialize receives these same two providers.
     */
    private Provider<SchedulerProvider> schedulerProvider;
    private Provider<UserRepository> repositoryProvider;

    private Provider<LoginCase> loginCaseProvider;
    private Provider<SmsCase> smsCaseProvider;
    private Provider<RegisterCase> registerCaseProvider;
    private Provider<UpdatePwdCase> updatePwdCaseProvider;
    private Provider<UserInfoCase> userInfoCaseProvider;

    /**
     * The view provider asks the UserViewHolder on each get rather than holding a view itself.
     */
    private Provider<UserContract.View> viewProvider;
    private Provider<UpdatePhoneCase> updatePhoneCaseProvider;
    private Provider<UpdateUserInfoCase> updateUserInfoCaseProvider;
    private Provider<UserDetailInfoCase> userDetailInfoCaseProvider;

    /**
     * UserPresenterFactory builds a new UserPresenterImpl on each get, and
     * presenterMembersInjector then calls attach on it.
     */
    private Provider<UserPresenterImpl> presenterProvider;
    private MembersInjector<UserPresenterImpl> presenterMembersInjector;

    /**
     * One injector per screen type, all fed by the same presenterProvider.
     */
    private MembersInjector<LoginActivity> loginActivityInjector;
    private MembersInjector<RegisterActivity> registerActivityInjector;
    private MembersInjector<PasswordBackActivity> passwordBackActivityInjector;
    private MembersInjector<ModifyPhoneActivity> modifyPhoneActivityInjector;
    private MembersInjector<UserInfoActivity> userInfoActivityInjector;
    private MembersInjector<UserInfoModifyActivity> userInfoModifyActivityInjector;
    private MembersInjector<UserInfoFragment> userInfoFragmentInjector;

    /**
     * Only Builder.build calls this, and only after checking that all three inputs are non-null,
     * so initialize can read them without further checks.
     */
    private DaggerUserComponent(Builder builder) {
        assert builder != null;
        this.initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each inject method forwards to an injector that the constructor has already filled in, so
     * none of these can see a null field.
     */
    @Override
    public void injectLoginActivity(LoginActivity activity) {
        this.loginActivityInjector.injectMembers(activity);
    }

    @Override
    public void injectRegisterActivity(RegisterActivity activity) {
        this.registerActivityInjector.injectMembers(activity);
    }

    @Override
    public void injectPasswordBackActivity(PasswordBackActivity activity) {
        this.passwordBackActivityInjector.injectMembers(activity);
    }

    @Override
    public void injectModifyPhoneActivity(ModifyPhoneActivity activity) {
        this.modifyPhoneActivityInjector.injectMembers(activity);
    }

    @Override
    public void injectUserInfoFragment(UserInfoFragment fragment) {
        this.userInfoFragmentInjector.injectMembers(fragment);
    }

    @Override
    public void injectUserInfoActivity(UserInfoActivity activity) {
        this.userInfoActivityInjector.injectMembers(activity);
    }

    @Override
    public void injectUserInfoModifyActivity(UserInfoModifyActivity activity) {
        this.userInfoModifyActivityInjector.injectMembers(activity);
    }

    /**
     * Order matters here: each field is read by value when it is passed to a create call. The
     * repository and scheduler providers must be assigned before the use-case factories, and those
     * before the presenter factory. The presenter provider must exist before the screen injectors,
     * or they would capture null.
     */
    private void initialize(final Builder builder) {
        this.presenterMembersInjector = UserPresenterMembersInjector.create();
        // Nothing is read from the holder yet; its view is requested only when a presenter is
        // built.
        this.viewProvider = UserViewFactory.create(builder.userModule);
        this.repositoryProvider = new RepositoryProvider(builder.repositoryComponent);
        this.schedulerProvider = new SchedulerProviderProvider(builder.schedulerComponent);

        // MembersInjectors.noOp means a use case gets no member injection after construction; its
        // inputs are only the repository and scheduler providers.
        this.loginCaseProvider = LoginCase_Factory.create(MembersInjectors.noOp()
                , this.repositoryProvider
                , this.schedulerProvider);

        this.smsCaseProvider = SmsCase_Factory.create(MembersInjectors.noOp()
                , this.repositoryProvider
                , this.schedulerProvider);
        this.registerCaseProvider = RegisterCase_Factory.create(MembersInjectors.noOp()
                , this.repositoryProvider
                , this.schedulerProvider);

        this.updatePwdCaseProvider = UpdatePwdCase_Factory.create(MembersInjectors.noOp()
                , this.repositoryProvider
                , this.schedulerProvider);

        this.userInfoCaseProvider = UserInfoCase_Factory.create(MembersInjectors.noOp()
                , this.repositoryProvider
                , this.schedulerProvider);

        this.updatePhoneCaseProvider = UpdatePhoneCase_Factory.create(MembersInjectors.noOp(), this.repositoryProvider, this.schedulerProvider);

        this.updateUserInfoCaseProvider = UpdateUserInfoCase_Factory.create(MembersInjectors.noOp(), this.repositoryProvider, this.schedulerProvider);

        this.userDetailInfoCaseProvider = UserDetailInfoCase_Factory.create(MembersInjectors.noOp(), this.repositoryProvider, this.schedulerProvider);


        // The arguments follow UserPresenterFactory.create's parameter order. Each has a distinct
        // Provider type, so a swapped pair fails to compile instead of wiring the wrong use case.
        this.presenterProvider = UserPresenterFactory.create(this.presenterMembersInjector
                , this.viewProvider
                , this.loginCaseProvider
                , this.smsCaseProvider
                , this.registerCaseProvider
                , this.updatePwdCaseProvider
                , this.userInfoCaseProvider
                , this.updatePhoneCaseProvider
                , this.updateUserInfoCaseProvider
                , this.userDetailInfoCaseProvider
        );

        // All seven injectors receive the same presenter provider. Because that provider creates a
        // fresh presenter per get, screens do not share a presenter through it.
        this.loginActivityInjector = LoginActivityInjector.create(this.presenterProvider);
        this.registerActivityInjector = RegisterActivityInjector.create(this.presenterProvider);
        this.passwordBackActivityInjector = PasswordBackActivityInjector.create(this.presenterProvider);
        this.modifyPhoneActivityInjector = ModifyPhoneActivityInjector.create(this.presenterProvider);
        this.userInfoFragmentInjector = UserInfoFragmentInjector.create(this.presenterProvider);

        this.userInfoActivityInjector = UserInfoActivityInjector.create(this.presenterProvider);
        this.userInfoModifyActivityInjector = UserInfoModifyActivityInjector.create(this.presenterProvider);
    }

    /**
     * Adapts UserComponent to a Provider. The repository comes from component.getUserRepository() on
     * every get, with no caching.
     */
    private static class RepositoryProvider implements Provider<UserRepository> {
        private final UserComponent component;

        /**
         * The component is stored as given; the constructor makes no null check.
         */
        RepositoryProvider(UserComponent component) {
            this.component = component;
        }

        @Override
        public UserRepository get() {
            return this.provideRepository();
        }

        public UserRepository provideRepository() {
            // Dagger's checkNotNull throws NullPointerException with this message when the
            // component returns null, so a null repository fails here rather than inside a use
            // case.
            return Preconditions.checkNotNull(component.getUserRepository(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Adapts RxComponent to a Provider: each get calls getSchedulerProvider again, with no
     * caching, and a null result throws NullPointerException.
     */
    private static class SchedulerProviderProvider implements Provider<SchedulerProvider> {
        private final RxComponent component;

        SchedulerProviderProvider(RxComponent component) {
            this.component = component;
        }

        @Override
        public SchedulerProvider get() {
            return this.provideSchedulerProvider();
        }

        public SchedulerProvider provideSchedulerProvider() {
            return Preconditions.checkNotNull(this.component.getSchedulerProvider(), "Cannot return null from a non-@Nullable component method");
        }
    }


    /**
     * All three inputs are required. Setters reject null immediately, and build reports the first
     * missing one in the order user module, repository component, scheduler component.
     */
    public static final class Builder {
        private UserViewHolder userModule;
        private UserComponent repositoryComponent;
        private RxComponent schedulerComponent;

        private Builder() {
        }

        /**
         * Calling build again on the same Builder returns a new component with its own providers
         * built from the same three inputs.
         */
        public UserInjector build() {
            if (this.userModule == null) {
                throw new IllegalStateException(UserViewHolder.class.getCanonicalName() + " must be set");
            } else if (this.repositoryComponent == null) {
                throw new IllegalStateException(UserComponent.class.getCanonicalName() + " must be set");
            } else if (this.schedulerComponent == null) {
                throw new IllegalStateException(RxComponent.class.getCanonicalName() + " must be set");
            } else {
                return new DaggerUserComponent(this);
            }
        }

        /**
         * Each setter replaces any earlier value and returns the builder for chaining; passing
         * null throws NullPointerException right away rather than at build.
         */
        public Builder userViewHolder(UserViewHolder userModule) {
            this.userModule = Preconditions.checkNotNull(userModule);
            return this;
        }

        public Builder userRepositoryComponent(UserComponent repositoryComponent) {
            this.repositoryComponent = Preconditions.checkNotNull(repositoryComponent);
            return this;
        }

        public Builder schedulerProviderComponent(RxComponent schedulerComponent) {
            this.schedulerComponent = Preconditions.checkNotNull(schedulerComponent);
            return this;
        }
    }
}
