/*
 * Pairs a city string with an integer id, both non-null.
 */
package com.selnebex.dingchong.module.home.domain

data class City(val city: String, val id: Int)
