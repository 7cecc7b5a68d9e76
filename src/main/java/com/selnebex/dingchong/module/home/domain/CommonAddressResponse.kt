/*
 * Wraps CommonAddressData as the non-null data payload of a BaseResponse subclass.
 */
package com.selnebex.dingchong.module.home.domain

import com.selnebex.dingchong.repository.BaseResponse

data class CommonAddressResponse(val data: CommonAddressData) : BaseResponse()
