/*
 * Shows the about screen by giving the base back-navigation activity an AboutUsUi view and a fixed
 * title, and provides helpers that read this app's version name and code from the package manager
 * for that view to show.
 */
package com.selnebex.dingchong.module.user.ui

import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.util.Log
import com.selnebex.dingchong.base.AppAnkoBackActivity
import org.jetbrains.anko.AnkoComponent

// 关于我们
class AboutUsActivity : AppAnkoBackActivity() {

    override fun getUIComponent(): AnkoComponent<Activity> = AboutUsUi(this)

    override fun getTopTitle(): String = "关于我们"

    fun getVersionName(context: Context): String {
        // Starts as an empty string, so a failed package lookup also yields "".
        var version: String? = ""
        try {
            // ---get the package info---
            val pi: PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            version = pi.versionName
            if (version == null || version.isEmpty()) {
                version = ""
            }
        } catch (e: Exception) {
            Log.e("VersionInfo", "Exception", e)
        }
        // Every path leaves version non-null, so this assertion does not throw.
        return version!!
    }

    fun getVersionCode(context: Context): Int? {
        // Stays null if the lookup throws, and callers must handle that.
        var version: Int? = null
        try {
            // ---get the package info---
            val pi: PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            version = pi.versionCode
        } catch (e: Exception) {
            Log.e("VersionInfo", "Exception", e)
        }
        return version
    }
}
