package com.selnebex.dingchong.data.user.di;

public interface UserComponent {

    /**
     * Implemented by DaggerUserComponent, which wires the presenter's two repositories.
     */
    com.selnebex.dingchong.repository.UserRepository getPresenter();
}
