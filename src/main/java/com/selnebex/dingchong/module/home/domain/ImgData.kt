/*
 * Holds a single nullable head_img string for one image entry.
 */
package com.selnebex.dingchong.module.home.domain

data class ImgData(val head_img: String?)
