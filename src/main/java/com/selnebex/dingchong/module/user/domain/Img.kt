/*
 * Pairs a headImage string with a fileName string; neither may be null.
 */
package com.selnebex.dingchong.module.user.domain

data class Img(val headImage:String,val fileName:String)
