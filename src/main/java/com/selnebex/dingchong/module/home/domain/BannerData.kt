/*
 * Banner record with a required id and integer type; the other fields are nullable.
 */
package com.selnebex.dingchong.module.home.domain

data class BannerData(val id: String, val title: String?, val type: Int, val serial: String?, val related_tab: String?, val banner_img: String?)
