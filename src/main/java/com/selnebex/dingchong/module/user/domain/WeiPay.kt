/*
 * Holds seven string fields; `package` is backquoted because it is a Kotlin keyword.
 */
package com.selnebex.dingchong.module.user.domain

data class WeiPay(
	val noncestr: String,
	val `package`: String,
	val partnerid: String,
	val prepayid: String,
	val sign: String,
	val timestamp: String,
	val appid: String
)
