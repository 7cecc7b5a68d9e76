/*
 * Pairs a Recharge payload under data with fields inherited from BaseResponse.
 */
package com.selnebex.dingchong.module.user.domain

import com.selnebex.dingchong.repository.BaseResponse

data class RechargeResponse(
    val data:Recharge
) : BaseResponse()
