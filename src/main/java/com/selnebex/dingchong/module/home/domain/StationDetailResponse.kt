/*
 * Pairs one non-null StationDetail, as data, with whatever BaseResponse carries.
 */
package com.selnebex.dingchong.module.home.domain

import com.selnebex.dingchong.repository.BaseResponse

data class StationDetailResponse(
        val data: StationDetail
) : BaseResponse()
