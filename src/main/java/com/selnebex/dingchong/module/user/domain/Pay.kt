/*
 * Pairs two String values, ali and wx, both required and non-null.
 */
package com.selnebex.dingchong.module.user.domain

data class Pay(val ali:String,val wx:String)
