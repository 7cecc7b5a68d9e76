/*
 * Extends BaseResponse with a non-null Balance payload carried in data.
 */
package com.selnebex.dingchong.module.user.domain

import com.selnebex.dingchong.repository.BaseResponse

data class BalanceResponse(val data:Balance):BaseResponse()
