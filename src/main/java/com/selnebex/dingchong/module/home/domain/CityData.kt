/*
 * Holds a non-null list of City entries.
 */
package com.selnebex.dingchong.module.home.domain

data class CityData(val cityList: List<City>)
