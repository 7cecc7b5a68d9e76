/*
 * Creates OkHttp clients that share one cache directory under the app's cache dir, one cache size
 * and one connection-pool setup. createClient picks between two setups. With a progress listener,
 * it adds a network interceptor that swaps each response body for a ProgressResponseBody. Without
 * one, it adds an interceptor that logs full bodies through Timber. Both setups use the caller's
 * timeout for connect and read, and the caller's retry flag.
 */
package com.zennoren.proa.usecase.rx

import android.content.Context
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import okio.BufferedSource
import timber.log.Timber

/**
 * OkHttp的封装
 */
object OkHttpFactory {
    private var maxIdleConnections = 30
    private var keepAliveDuration = 180000L
    /**
     * 缓存的路径
     */
    private var cacheDirectoryName: String = "/webcache/"
    /**
     * 设置缓存大小 默认10M
     */
    private var cacheSize: Long = 10 * 1024 * 1024

    fun createClient(context: Context?, timeoutSeconds: Long, retryOnConnectionFailure: Boolean, progressListener: ProgressListener?): OkHttpClient {
        // The context must be non-null; a null one throws here, before any client is built.
        val cacheFile = File(context!!.cacheDir, cacheDirectoryName)

        // Only the logging branch below sets a write timeout; this branch leaves OkHttp's default.
        if (progressListener != null) {
            return OkHttpClient.Builder().apply {
                this.cache(Cache(cacheFile, cacheSize))
                        .connectionPool(ConnectionPool(maxIdleConnections, keepAliveDuration, TimeUnit.MICROSECONDS))
                        .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                        .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(retryOnConnectionFailure)
                        .addNetworkInterceptor(ProgressInterceptor(progressListener))
            }.build()
        } else {
            val httpLoggingInterceptor = HttpLoggingInterceptor(OkHttpLogger)
            // BODY level logs the headers and full bodies of every request and response.
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)

            return OkHttpClient.Builder().apply {
                cache(Cache(cacheFile, cacheSize))
                        .connectionPool(ConnectionPool(maxIdleConnections, keepAliveDuration, TimeUnit.MICROSECONDS))
                        .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                        .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                        .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(retryOnConnectionFailure)
                        .addInterceptor(httpLoggingInterceptor)
            }.build()
        }
    }

    class ProgressResponseBody(private val responseBody: ResponseBody?, private val progressListener: ProgressListener) : ResponseBody() {
        override fun contentLength(): Long {
            // Reports 0 when the wrapped response has no body.
            return responseBody?.contentLength() ?: 0
        }

        override fun contentType(): MediaType? {
            return responseBody?.contentType()
        }

        override fun source(): BufferedSource {
            throw UnsupportedOperationException()
        }
    }

    class ProgressInterceptor(private val progressListener: ProgressListener) : Interceptor {
        override fun intercept(chain: Interceptor.Chain?): Response {
            // Sends the request on unchanged, then rebuilds the response with the same status and
            // headers but the wrapping body.
            val response = chain!!.proceed(chain.request())
            return response.newBuilder()
                    .body(ProgressResponseBody(response.body(), progressListener))
                    .build()
        }
    }

    interface ProgressListener

    object OkHttpLogger : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            // Every log line is tagged "OkHttp" at debug level.
            Timber.tag("OkHttp").d(message)
        }
    }
}
