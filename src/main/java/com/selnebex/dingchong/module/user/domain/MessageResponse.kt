/*
 * Extends BaseResponse; its data nests the message list one level deeper, inside MessageData.
 */
package com.selnebex.dingchong.module.user.domain

import com.selnebex.dingchong.repository.BaseResponse

data class MessageResponse(val data: MessageData): BaseResponse()
