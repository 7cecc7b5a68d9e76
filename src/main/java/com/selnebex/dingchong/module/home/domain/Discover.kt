/*
 * Describes one Discover entry, used as an element of Home's discoverList; id, type and
 * release_time are non-null, while every other field is a nullable string.
 */
package com.selnebex.dingchong.module.home.domain

data class Discover(
    val id: String,
    val thumbnail: String?,
    val head1_pic: String?,
    val publisher: String?,
    val detail: String?,
    val title: String?,
    val type: Int,
    val head3_pic: String?,
    val release_time: String,
    val head2_pic: String?
)
