/*
 * BaseResponse subclass whose Favorite payload is nullable, so callers must null-check data.
 */
package com.selnebex.dingchong.module.home.domain

import com.selnebex.dingchong.repository.BaseResponse

data class FavoriteResponse(val data: Favorite?) : BaseResponse()
