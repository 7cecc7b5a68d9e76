/*
 * Immutable record of one charging session as a data class, so equality, hashing and copy() are
 * generated from all of its fields.
 */
package com.selnebex.dingchong.module.charge.domain

/**
 * Most text fields are nullable while the numeric fields are not; chargeStatus falls back to -1
 * when a caller leaves it out.
 */
data class Charging(
    val id: String,
    val userId: String,
    val userName: String?,
    val nickName: String?,
    val phone: String?,
    val stationName: String?,
    val pileNum: String?,
    val startTime: String?,
    val endTime: String?,
    val chargeWay: Int,
    val interfaceType: Int,
    val gunNo: String?,
    val voltage: Int,
    val price: String?,
    val electricDegree: String?,
    val vipDiscount: Int,
    val coupon: String?,
    val chargeStatus: Int = -1,
    val ampere: String?,
    val money: Double,
    val stationId: Int,
    val percentage: Double,
    val chargingTime: String?
)
