package com.selnebex.dingchong.module.user.domain

/**
 * The list type is non-null, so no records should arrive as an empty list.
 */
data class WalletRecordData(
    val accountDetail: List<WalletRecord>
)
