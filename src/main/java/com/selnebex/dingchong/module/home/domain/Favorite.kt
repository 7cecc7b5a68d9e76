/*
 * Carries the favorite state as a plain Int rather than a Boolean.
 */
package com.selnebex.dingchong.module.home.domain

data class Favorite(val isFavorite: Int)
