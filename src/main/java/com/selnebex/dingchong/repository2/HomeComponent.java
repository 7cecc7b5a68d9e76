package com.selnebex.dingchong.repository2;

public interface HomeComponent {

    /**
     * Implemented by DaggerHomeComponent, which wires the presenter's two repositories.
     */
    HomePresenter getPresenter();
}
