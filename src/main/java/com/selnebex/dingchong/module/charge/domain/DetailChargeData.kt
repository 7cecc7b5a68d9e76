/*
 * Holds the mutable list of DetailCharge entries carried by a detail response.
 */
package com.selnebex.dingchong.module.charge.domain

data class DetailChargeData(val pileList: MutableList<DetailCharge>)
