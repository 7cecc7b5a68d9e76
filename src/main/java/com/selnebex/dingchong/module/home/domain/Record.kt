/*
 * Describes one record whose only required text is electricDegree. chargeStatus is an integer
 * code, and every other field is a nullable string, so amounts and times arrive as text and must
 * be parsed by the reader.
 */
package com.selnebex.dingchong.module.home.domain

data class Record(
    val electricDegree: String,
    val startTime: String?,
    val price: String?,
    val interfaceType: String?,
    val chargeWay: String?,
    val gunNo: String?,
    val chargeStatus: Int,
    val voltage: String?,
    val vipDiscount: String?,
    val money: String?,
    val endTime: String?,
    val stationName: String?,
    val coupon: String?
)
