/*
 * Wraps a WeiPay as data, taking everything else from BaseResponse.
 */
package com.selnebex.dingchong.module.user.domain

import com.selnebex.dingchong.repository.BaseResponse

data class WxPayResponse(val data: WeiPay) : BaseResponse()
