/*
 * Holds one integer field named isOpened.
 */
package com.selnebex.dingchong.module.home.domain

data class CityOpen(val isOpened: Int)
