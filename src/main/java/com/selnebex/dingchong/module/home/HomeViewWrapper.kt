/*
 * Holds a HomeContract.View in a single read-only property.
 */
package com.selnebex.dingchong.module.home

class HomeViewWrapper(val view: HomeContract.View)
