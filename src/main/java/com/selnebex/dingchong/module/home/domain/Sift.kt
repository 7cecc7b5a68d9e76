/*
 * Carries four optional filter values as nullable strings, any of which may be absent.
 */
package com.selnebex.dingchong.module.home.domain

data class Sift(val international: String?, val type: String?, val voltage: String?, val status: String?)
