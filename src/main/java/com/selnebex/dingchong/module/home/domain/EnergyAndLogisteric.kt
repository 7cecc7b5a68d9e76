/*
 * Describes one list entry; only id is a non-null string, and type defaults to 0 when omitted.
 */
package com.selnebex.dingchong.module.home.domain

data class EnergyAndLogisteric(
    val thumbnail: String?,
    val publisher: String?,
    val id: String,
    val detail: String?,
    val title: String?,
    val type: Int = 0,
    val release_time: String?
)
