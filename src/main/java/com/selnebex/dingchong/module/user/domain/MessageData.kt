/*
 * Wraps the Message list, so MessageResponse.data is an object rather than a bare list.
 */
package com.selnebex.dingchong.module.user.domain

data class MessageData(val message: List<Message>)
