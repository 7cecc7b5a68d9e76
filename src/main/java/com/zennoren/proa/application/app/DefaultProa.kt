/*
 * On start, builds the RetrofitClient from this context and the base URL the subclass returns;
 * later code reaches it through RetrofitClient.getInstance(). clearMemory drops Glide's memory
 * cache, and image loader setup is left empty.
 */
package com.zennoren.proa.application.app

import com.bumptech.glide.Glide
import com.zennoren.proa.usecase.network.RetrofitClient

/**
 * The app's Application base: builds the shared RetrofitClient for the API the subclass names.
 */
abstract class DefaultProa : ProaApplication() {

    abstract fun getBaseApiUrl(): String

    override fun onCreate() {
        super.onCreate()
        val builder = RetrofitClient.Builder()
        builder.setContext(this)
        builder.setBaseUrl(getBaseApiUrl())
        builder.build()
    }

    override fun configImageLoader() {
    }

    override fun clearMemory() {
        Glide.get(this).clearMemory()
    }
}
