/*
 * Pairs a guide's id with its guide_title; both are non-null strings.
 */
package com.selnebex.dingchong.module.user.domain

data class Guide(val id: String, val guide_title: String)
