/*
 * Extends BaseResponse and carries an InvertCode payload with the invitation code.
 */
package com.selnebex.dingchong.module.user.domain

import com.selnebex.dingchong.repository.BaseResponse

data class InvertCodeResponse(val data:InvertCode):BaseResponse()
