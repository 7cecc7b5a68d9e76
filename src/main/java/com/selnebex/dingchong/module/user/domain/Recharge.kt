/*
 * Immutable pricing payload: four integer price tiers plus an integer pay-way code.
 */
package com.selnebex.dingchong.module.user.domain

data class Recharge(
    val priceFirst: Int,
    val priceTwo: Int,
    val priceThree: Int,
    val priceFour: Int,
    val payWay: Int
)
