/*
 * Extends BaseResponse with a ChargingData payload that may be null.
 */
package com.selnebex.dingchong.module.charge.domain

import com.selnebex.dingchong.repository.BaseResponse

data class ChargingResponse(val data: ChargingData?):BaseResponse()
