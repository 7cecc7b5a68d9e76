/*
 * Holds a payment request's fields as immutable strings, with the order details nested in an
 * AlipayContent value.
 */
package com.selnebex.dingchong.module.user.domain

data class Alipay(
    val charset:String,
    val biz_content:AlipayContent,
    val method:String,
    val format:String,
    val sign:String,
    val notify_url:String,
    val app_id:String,
    val sign_type:String,
    val version:String,
    val timestamp:String,
    val aliCharge:String
)
