package com.selnebex.dingchong.repository2;

/**
 * Implemented by DaggerHomeComponent, which wires the repository's two data sources.
 */
public interface HomeComponent extends com.selnebex.dingchong.repository2.api.ApiServiceComponent {
}
