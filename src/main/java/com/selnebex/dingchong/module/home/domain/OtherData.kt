/*
 * Holds nullable detail and title strings, paired with images in EnergyAndLogistericDetail.
 */
package com.selnebex.dingchong.module.home.domain

data class OtherData(val detail: String?, val title: String?)
