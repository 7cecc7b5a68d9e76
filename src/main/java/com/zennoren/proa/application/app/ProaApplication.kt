/*
 * Application base that sets up multidex, an app-wide context, the subclass's image loader and
 * Timber debug logging, and frees memory through clearMemory when the system asks. It also keeps a
 * list of live activities that callers add to and remove from, so finishActivityStack can close
 * them all at once.
 */
package com.zennoren.proa.application.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.multidex.MultiDex
import timber.log.Timber

import java.util.ArrayList

abstract class ProaApplication : Application() {

    private var appContext: Context? = null

    /**
     * Throws NullPointerException if read before onCreate has set appContext.
     */
    protected val context: Context
        get() = appContext!!

    private val activityStack = ArrayList<Activity>()

    val isFirstStart: Boolean
        get() = true

    override fun attachBaseContext(context: Context?) {
        super.attachBaseContext(context)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        appContext = this

        this.configImageLoader()

        Timber.plant(Timber.DebugTree())
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        when (level) {
            // Only these four trim levels call clearMemory; other levels are ignored.
            TRIM_MEMORY_RUNNING_CRITICAL, TRIM_MEMORY_BACKGROUND, TRIM_MEMORY_MODERATE, TRIM_MEMORY_COMPLETE -> clearMemory()
        }
    }

    abstract fun configImageLoader()

    abstract fun clearMemory()

    fun callPhone(phone: String) {
        val intent = Intent(
            Intent.ACTION_DIAL,
            Uri.parse("tel:$phone")
        )
        // Starting an activity from an Application context rather than an Activity requires the
        // new-task flag.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        this.startActivity(intent)
    }

    fun addActivityToStack(activity: Activity) {
        activityStack.add(activity)
    }

    fun clearActivityStack() {
        activityStack.clear()
    }

    fun removeActivityFromStack(activity: Activity) {
        activityStack.remove(activity)
    }

    fun finishActivityStack() {
        for (activity in activityStack) {
            activity.finish()
        }

        clearActivityStack()
    }

}
