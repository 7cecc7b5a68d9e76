/*
 * Fills LoadingSubscriber's three failure hooks with Timber error logs that keep each throwable's
 * stack trace; an HTTP failure with no response logs its code as null.
 */
package com.zennoren.proa.usecase.network

import retrofit2.Response
import timber.log.Timber

/**
 * A LoadingSubscriber that logs HTTP errors, refused connections and timeouts.
 */
abstract class BaseSubscriber<T>(showLoading: Boolean) : LoadingSubscriber<T>(showLoading) {

    override fun onError(throwable: Throwable, response: Response<*>?) {
        Timber.e(throwable, "request failed with %s", response?.code())
    }

    override fun onInternetNoConnect(throwable: Throwable) {
        Timber.e(throwable, "no connection")
    }

    override fun onTimeOut(throwable: Throwable) {
        Timber.e(throwable, "timed out")
    }
}
