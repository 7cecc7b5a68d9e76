/*
 * Holds eleven string parameters of a signed payment order; total_fee is a String too, so convert
 * it before doing arithmetic.
 */
package com.selnebex.dingchong.module.user.domain

data class WeiContent(
    val appid: String,
    val body: String,
    val fee_type: String,
    val mch_id: String,
    val nonce_str: String,
    val notify_url: String,
    val out_trade_no: String,
    val sign: String,
    val spbill_create_ip: String,
    val total_fee: String,
    val trade_type: String
)
