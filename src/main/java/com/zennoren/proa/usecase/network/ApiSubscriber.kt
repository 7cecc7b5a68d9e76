/*
 * After the base class logs the timeout, a SocketTimeoutException is rethrown as it is, and
 * anything else becomes a new one that carries only its message, not its cause.
 */
package com.zennoren.proa.usecase.network

import java.net.SocketTimeoutException

/**
 * A BaseSubscriber whose timeout handler rethrows the timeout, so a subclass can catch it and
 * show its own state.
 */
abstract class ApiSubscriber<U>(showLoading: Boolean) : BaseSubscriber<U>(showLoading) {

    override fun onTimeOut(throwable: Throwable) {
        super.onTimeOut(throwable)
        throw throwable as? SocketTimeoutException ?: SocketTimeoutException(throwable.message)
    }
}
