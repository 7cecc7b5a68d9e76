/*
 * Extends BaseResponse with a DetailChargeData payload that cannot be null.
 */
package com.selnebex.dingchong.module.charge.domain

import com.selnebex.dingchong.repository.BaseResponse

data class DetailChargeResponse(val data: DetailChargeData):BaseResponse()
