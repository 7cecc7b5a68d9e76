/*
 * Extends BaseResponse and carries a CustServiceData payload in its data field.
 */
package com.selnebex.dingchong.module.user.domain

import com.selnebex.dingchong.repository.BaseResponse

data class CustServiceResponse(val data: CustServiceData) : BaseResponse()
