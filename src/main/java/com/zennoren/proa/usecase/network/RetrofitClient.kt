/*
 * Builds Retrofit service proxies with RxJava2 call adapters and Gson conversion, over an OkHttp
 * client made by OkHttpFactory. Builder collects the context, base URL and timeout. build() hands
 * back a single RetrofitClient held in the companion and creates it only when none is stored.
 * Builder values given to a later build() are therefore ignored until setInstance(null) clears the
 * stored client. The timeout and retry setters change that stored instance, and the change takes
 * effect on the next create().
 */
package com.zennoren.proa.usecase.network

import android.content.Context
import com.zennoren.proa.usecase.rx.OkHttpFactory
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit的封装
 */
open class RetrofitClient(private val context: Context?,
                          private var baseUrl: String?,
                          private var retryOnConnectionFailure: Boolean,
                          private var timeoutSeconds: Long,
                          private var progressListener: OkHttpFactory.ProgressListener?) {
    /**
     * One client shared by every Builder.build() call. Calling setInstance(null) lets the next
     * build() create a fresh one.
     */
    companion object {
        private var instance: RetrofitClient? = null

        fun getInstance() = instance

        fun setInstance(instance: RetrofitClient?) {
            RetrofitClient.instance = instance
        }
    }

    /**
     * Copies the builder's fields into the primary constructor; only build() calls it.
     */
    private constructor(builder: Builder) : this(builder.getContext(),
            builder.getBaseUrl(),
            builder.isRetryOnConnectionFailure(),
            builder.getTimeoutSeconds(),
            builder.getProgressListener())

    open class Builder {
        private var context: Context? = null
        private var baseUrl: String? = null
        // The defaults are a 5-second timeout and retry on connection failure. The builder has no
        // setter for retry or for the progress listener, so through build() these stay true and
        // null.
        private var timeoutSeconds = 5L
        private var retryOnConnectionFailure = true
        private var progressListener: OkHttpFactory.ProgressListener? = null

        fun getContext() = context

        fun setContext(context: Context?) {
            this.context = context
        }

        fun setBaseUrl(baseUrl: String?) {
            this.baseUrl = baseUrl
        }

        fun getBaseUrl() = baseUrl

        fun isRetryOnConnectionFailure() = retryOnConnectionFailure

        fun setTimeoutSeconds(timeoutSeconds: Long) {
            this.timeoutSeconds = timeoutSeconds
        }

        fun getTimeoutSeconds() = timeoutSeconds

        fun getProgressListener() = progressListener

        fun build(): RetrofitClient {
            if (RetrofitClient.getInstance() == null) {
                RetrofitClient.setInstance(RetrofitClient(this))
            }

            // Non-null here, since the branch above stores a client whenever none was held.
            return RetrofitClient.getInstance()!!
        }
    }

    /**
     * Returns this so calls can be chained, for example
     * client.setTimeoutSeconds(10).create(Api::class.java).
     */
    fun setRetryOnConnectionFailure(retryOnConnectionFailure: Boolean): RetrofitClient {
        this.retryOnConnectionFailure = retryOnConnectionFailure
        return this
    }

    fun setTimeoutSeconds(timeoutSeconds: Long): RetrofitClient {
        this.timeoutSeconds = timeoutSeconds
        return this
    }

    /**
     * 注意 记得显式指定<T>类型
     */
    fun <T> create(cls: Class<T>): T {
        return buildRetrofit().create(cls)
    }

    /**
     * Builds a new OkHttp client and Retrofit on every call, so create() picks up the current
     * timeout and retry values. baseUrl must be set, because Retrofit rejects a null base URL.
     */
    fun buildRetrofit(): Retrofit {
        val client = OkHttpFactory.createClient(context, timeoutSeconds, retryOnConnectionFailure, progressListener)
        return Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .baseUrl(baseUrl)
                .build()
    }
}
