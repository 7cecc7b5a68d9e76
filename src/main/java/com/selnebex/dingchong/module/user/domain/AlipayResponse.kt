/*
 * Extends BaseResponse with an Alipay payload in data, which cannot be null.
 */
package com.selnebex.dingchong.module.user.domain

import com.selnebex.dingchong.repository.BaseResponse

data class AlipayResponse(val data:Alipay):BaseResponse()
