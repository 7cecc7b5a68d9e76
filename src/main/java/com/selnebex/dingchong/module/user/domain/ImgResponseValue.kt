/*
 * Extends BaseResponse and carries an Img payload in its data field.
 */
package com.selnebex.dingchong.module.user.domain

import com.selnebex.dingchong.repository.BaseResponse

data class ImgResponseValue(val data:Img):BaseResponse()
