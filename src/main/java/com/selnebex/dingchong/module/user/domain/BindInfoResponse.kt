/*
 * Extends BaseResponse with a nullable BindInfo, so callers must handle null data.
 */
package com.selnebex.dingchong.module.user.domain

import com.selnebex.dingchong.repository.BaseResponse

data class BindInfoResponse(val data:BindInfo?):BaseResponse()
