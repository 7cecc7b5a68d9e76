/*
 * One wallet entry: Double money amount plus integer type and recharge_type codes.
 */
package com.selnebex.dingchong.module.user.domain

data class WalletRecord(
    val order_time: String,
    val money: Double,
    val type: Int,
    val charge_id: String,
    val recharge_type: Int
)
