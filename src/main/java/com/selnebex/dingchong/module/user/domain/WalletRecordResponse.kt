/*
 * Wraps the WalletRecordData list under data, alongside fields inherited from BaseResponse.
 */
package com.selnebex.dingchong.module.user.domain

import com.selnebex.dingchong.repository.BaseResponse

data class WalletRecordResponse(
    val data:WalletRecordData
) : BaseResponse()
