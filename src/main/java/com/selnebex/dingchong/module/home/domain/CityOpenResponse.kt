/*
 * Response whose data may be null, unlike CityResponse, whose data is non-null.
 */
package com.selnebex.dingchong.module.home.domain

import com.selnebex.dingchong.repository.BaseResponse

data class CityOpenResponse(val data: CityOpen?) : BaseResponse()
