package com.selnebex.dingchong.module.user.domain

/**
 * The list type is non-null, so an answer without records should carry an empty list.
 */
data class WalletRecordData(
    val accountDetail: List<WalletRecord>
)
