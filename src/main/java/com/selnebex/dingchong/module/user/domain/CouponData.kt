/*
 * Holds the list of Coupon values under the single field myCoupon.
 */
package com.selnebex.dingchong.module.user.domain

data class CouponData(val myCoupon: List<Coupon>)
