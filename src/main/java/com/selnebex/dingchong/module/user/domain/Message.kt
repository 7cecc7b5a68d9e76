/*
 * Holds one message; pushType, id and user_id are non-null, while publisher, push time and content
 * may be null.
 */
package com.selnebex.dingchong.module.user.domain

data class Message(val pushType: Int,
                   val publisher: String?,
                   val id: String,
                   val user_id: String,
                   val push_time: String?,
                   val release_content: String?)
