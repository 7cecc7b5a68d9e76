/*
 * Pairs two phone-number strings, system_phone and car_phone; either may be null.
 */
package com.selnebex.dingchong.module.user.domain

data class CustService(val system_phone: String?, val car_phone: String?)
