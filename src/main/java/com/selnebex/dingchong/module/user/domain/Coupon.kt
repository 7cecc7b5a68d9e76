/*
 * Holds one coupon; its times and dates stay strings, while id, allow_day and status are Ints.
 */
package com.selnebex.dingchong.module.user.domain

data class Coupon(
    val rebate:String,
    val startTime:String,
    val endTime:String,
    val use_time:String,
    val id:Int,
    val allow_day:Int,
    val add_date: String,
    val status:Int
)
