package com.selnebex.dingchong.data.user.di;

public interface UserComponent {

    /**
     * Implemented by DaggerUserComponent, which wires the repository's two data sources.
     */
    com.selnebex.dingchong.repository.UserRepository getUserRepository();
}
