/*
 * Exposes one accessor through which dependents obtain the HomeRepository binding.
 */
package com.selnebex.dingchong.repository2.api;

import com.selnebex.dingchong.repository.HomeRepository;

/**
 * Hands the home repository to the home screens' graph.
 */
public interface ApiServiceComponent {
    HomeRepository getHomeRepository();
}
