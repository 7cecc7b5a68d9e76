/*
 * Holds the order details nested inside Alipay as biz_content, with every field a string.
 */
package com.selnebex.dingchong.module.user.domain

data class AlipayContent(
    val out_trade_no:String,
    val total_amount:String,
    val subject:String,
    val timeout_express:String,
    val body:String,
    val product_code:String,
    val seller_id:String
)
