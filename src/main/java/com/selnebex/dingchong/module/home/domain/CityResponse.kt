/*
 * Response carrying a non-null CityData in addition to BaseResponse's fields.
 */
package com.selnebex.dingchong.module.home.domain

import com.selnebex.dingchong.repository.BaseResponse

data class CityResponse(val data: CityData) : BaseResponse()
