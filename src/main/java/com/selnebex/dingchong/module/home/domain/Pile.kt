/*
 * Holds one pile's integer codes plus its gun and station details as an immutable value; the gun
 * and station fields are nullable strings.
 */
package com.selnebex.dingchong.module.home.domain

data class Pile(
    val interfaceType: Int,
    val chargeType: Int,
    val id: Int,
    val pileStatus: Int,
    val gunNo: String?,
    val gunName: String?,
    val gunCost: String?,
    val stationId: String?,
    val voltageType: Int
)
