package com.selnebex.dingchong.module.user.domain

/**
 * guidList is the key the server sends, so the name stays as it is.
 */
data class GuideData(val guidList: List<Guide>)
