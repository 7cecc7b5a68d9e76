/*
 * Pairs one OtherData text block with a list of ImgData image entries.
 */
package com.selnebex.dingchong.module.home.domain

data class EnergyAndLogistericDetail(val otherData: OtherData, val imgData: List<ImgData>)
