/*
 * Holds four nullable strings, so any binding or its name may be absent.
 */
package com.selnebex.dingchong.module.user.domain

data class BindInfo(
    val qq:String?,
    val wechat:String?,
    val qqName:String?,
    val wechatName:String?
)
