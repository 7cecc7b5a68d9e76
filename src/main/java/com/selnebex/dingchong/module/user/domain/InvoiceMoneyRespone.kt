/*
 * Extends BaseResponse with one non-null InvoiceMoney in its data property.
 */
package com.selnebex.dingchong.module.user.domain

import com.selnebex.dingchong.repository.BaseResponse

data class InvoiceMoneyRespone(val data: InvoiceMoney): BaseResponse()
