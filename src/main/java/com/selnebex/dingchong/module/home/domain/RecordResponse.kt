/*
 * Adds a single non-null Record payload to the fields BaseResponse defines.
 */
package com.selnebex.dingchong.module.home.domain

import com.selnebex.dingchong.repository.BaseResponse

data class RecordResponse(val data: Record): BaseResponse()
