/*
 * Pairs a non-null PileData payload with whatever fields BaseResponse defines.
 */
package com.selnebex.dingchong.module.home.domain

import com.selnebex.dingchong.repository.BaseResponse

data class PileResponse(val data: PileData): BaseResponse() {
}
