package com.selnebex.dingchong.repository2;

public interface HomeComponent extends com.selnebex.dingchong.repository2.api.ApiServiceComponent {

    /**
     * Implemented by DaggerHomeComponent, which wires the presenter's two repositories.
     */
    com.selnebex.dingchong.repository.HomeRepository getPresenter();
}
