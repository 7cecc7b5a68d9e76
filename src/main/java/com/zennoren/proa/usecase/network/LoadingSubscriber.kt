/*
 * Base subscriber for network requests that shows a shared loading dialog while a request runs and
 * sorts failures into three callbacks. When showLoading is true, onStart opens the dialog and
 * onComplete or onError closes it. onError sends Retrofit HTTP errors, with their response, to
 * onError(throwable, response). It sends connection failures to onInternetNoConnect and socket
 * timeouts to onTimeOut. Any other error goes to onError with a null response.
 */
package com.zennoren.proa.usecase.network

import com.google.gson.Gson
import com.zennoren.proa.application.dialog.loading.ILoadingDialog
import com.zennoren.proa.application.dialog.loading.WebLoadingDialog
import io.reactivex.subscribers.DisposableSubscriber
import io.reactivex.exceptions.OnErrorNotImplementedException
import java.net.ConnectException
import java.net.SocketTimeoutException
import retrofit2.HttpException
import retrofit2.Response

abstract class LoadingSubscriber<T>(var showLoading: Boolean = true) : DisposableSubscriber<T>() {
    val gson: Gson = Gson()

    override fun onStart() {
        super.onStart()
        if (showLoading) {
            WebLoadingDialog.getInstance().setText("加载中...")
            WebLoadingDialog.getInstance().setType(ILoadingDialog.Type.STATUS)
            WebLoadingDialog.getInstance().show()
        }
    }

    override fun onError(e: Throwable) {
        if (showLoading)
            WebLoadingDialog.getInstance().cancel()
        try {
            if (e is HttpException) {
                val httpResponse = e.response()
                // A status of 500 is also printed as a stack trace before the normal handling.
                if (httpResponse.code() == 500)
                    e.printStackTrace()

                onError(e, httpResponse)
            } else if (e is ConnectException) {
                onInternetNoConnect(e)
            } else if (e is SocketTimeoutException) {
                onTimeOut(e)
            } else {
                onError(e, null)
            }
        } catch (e: OnErrorNotImplementedException) {
            e.printStackTrace()
        }
    }

    override fun onComplete() {
        if (showLoading)
            WebLoadingDialog.getInstance().cancel()
    }

    abstract fun onError(throwable: Throwable, response: Response<*>?)

    abstract fun onInternetNoConnect(throwable: Throwable)

    abstract fun onTimeOut(throwable: Throwable)
}
