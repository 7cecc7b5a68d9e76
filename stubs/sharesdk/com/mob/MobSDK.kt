// Stand-in for MobSDK (com.mob): start-up of the share / third-party sign-in service; the stand-in only keeps what it is given.
package com.mob

import android.content.Context

object MobSDK {
    private var context: Context? = null
    private var appKey: String? = null
    private var appSecret: String? = null

    @JvmStatic
    fun init(context: Context, appKey: String?, appSecret: String?) {
        this.context = context.applicationContext ?: context
        this.appKey = appKey
        this.appSecret = appSecret
    }
}
