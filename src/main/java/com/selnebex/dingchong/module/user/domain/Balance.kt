/*
 * Wraps a single Double balance, and data class equality compares that value.
 */
package com.selnebex.dingchong.module.user.domain

data class Balance(
    val balance:Double
)
