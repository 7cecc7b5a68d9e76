/*
 * Holds one guide's content as a single non-null string in guideContent.
 */
package com.selnebex.dingchong.module.user.domain

data class GuideDetail(val guideContent:String)
