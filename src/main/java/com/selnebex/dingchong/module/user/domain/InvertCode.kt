/*
 * Holds a single invitationCode string, which may not be null.
 */
package com.selnebex.dingchong.module.user.domain

data class InvertCode(val invitationCode:String)
