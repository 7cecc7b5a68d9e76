/*
 * Groups a BannerData list with a Discover list, and neither list is nullable.
 */
package com.selnebex.dingchong.module.home.domain

data class Home(val bannerList: List<BannerData>, val discoverList: List<Discover>)
