/*
 * Extends BaseResponse with a data list of Invoice records, which may be empty.
 */
package com.selnebex.dingchong.module.user.domain

import com.selnebex.dingchong.repository.BaseResponse

data class InvoiceResponse(val data: List<Invoice>):BaseResponse()
