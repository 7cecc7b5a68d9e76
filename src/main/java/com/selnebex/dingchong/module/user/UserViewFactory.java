/*
 * Supplies the presenter's view by asking the UserViewHolder on every get. No view is cached here,
 * so whatever the holder returns at presenter creation time is used.
 */
package com.selnebex.dingchong.module.user;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserViewFactory implements Factory<UserContract.View> {
    private final UserViewHolder module;

    @Override
    public UserContract.View get() {
        return this.provideView();
    }

    public UserViewFactory(UserViewHolder module) {
        assert module != null;

        this.module = module;
    }

    public UserContract.View provideView() {
        // A null view throws NullPointerException with this message, so a presenter is never built
        // with a null view.
        return Preconditions.checkNotNull(this.module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UserContract.View> create(UserViewHolder module) {
        return new UserViewFactory(module);
    }
}
