/*
 * Holds one charging snapshot's readings, cost and balance, all as nullable strings.
 */
package com.selnebex.dingchong.module.charge.domain

data class ChargingData(
    val electricDegree: String?,val ampere:String?,
    val voltage:String?,val percentage:String?,val money:String?,val chargingTime:String?,val balance:String?)
