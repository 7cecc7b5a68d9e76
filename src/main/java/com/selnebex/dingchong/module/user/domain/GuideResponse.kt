/*
 * Extends BaseResponse and carries a GuideData payload holding the guide list.
 */
package com.selnebex.dingchong.module.user.domain

import com.selnebex.dingchong.repository.BaseResponse

data class GuideResponse(val data: GuideData) : BaseResponse()
