/*
 * Wraps a nullable pile list, so callers must handle a missing list as well as an empty one.
 */
package com.selnebex.dingchong.module.home.domain

data class PileData(
    val pileList: List<Pile>?
)
