/*
 * Open base for reply types; status starts at -1, so an unset status never reads as 0.
 */
package com.selnebex.dingchong.repository

/**
 * The envelope of every API reply: status 0 is success, msg says what happened.
 */
open class BaseResponse {
    var status: Int = -1
    var msg: String? = null
}
