/*
 * Extends BaseResponse and carries a CouponData payload in its data field.
 */
package com.selnebex.dingchong.module.user.domain

import com.selnebex.dingchong.repository.BaseResponse

data class CouponResponse(val data:CouponData):BaseResponse()
