/*
 * Holds ten string parameters for an Alipay call, including sign and sign_type, with snake_case
 * property names kept.
 */
package com.selnebex.dingchong.module.user.domain

data class ToAlipay(
    val charset: String,
    val biz_content: String,
    val method: String,
    val format: String,
    val sign: String,
    val notify_url: String,
    val app_id: String,
    val sign_type: String,
    val version: String,
    val timestamp: String
)
