/*
 * Extends BaseResponse and carries a GuideDetail payload, one guide's content.
 */
package com.selnebex.dingchong.module.user.domain

import com.selnebex.dingchong.repository.BaseResponse

data class GuideDetailResponse(val data: GuideDetail):BaseResponse()
