/*
 * Response whose data field holds an AddressData, in addition to BaseResponse's fields.
 */
package com.selnebex.dingchong.module.home.domain

import com.selnebex.dingchong.repository.BaseResponse

data class AddressResponse(val data: AddressData) : BaseResponse()
