package com.selnebex.dingchong.module.user.domain

/**
 * Renaming guidList also renames its getter and every caller that uses it.
 */
data class GuideData(val guidList: List<Guide>)
