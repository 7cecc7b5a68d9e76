/*
 * Static helpers for window and system-bar handling. They tint a translucent status bar on KitKat
 * and later, read action-bar and status-bar heights in pixels, switch a TitleActivity into
 * immersive full screen, and clear InputMethodManager view references that point at a given
 * context. Each function works only on the objects passed in and keeps no state of its own.
 */
package com.zennoren.proa.application.utils

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import com.readystatesoftware.systembartint.SystemBarTintManager
import com.zennoren.proa.application.activity.TitleActivity

class ActivityHelper {

    companion object {

        @TargetApi(Build.VERSION_CODES.KITKAT)
        fun enableTint(activity: Activity, drawable: Drawable) {
            // Uses full opacity, and the returned tint manager is discarded.
            enableTint(activity, drawable, 1.0f)
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        fun enableTint(activity: Activity, drawable: Drawable, alpha: Float): SystemBarTintManager? {
            // On versions before KitKat, nothing is changed and there is no tint manager to return.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                val win = activity.window
                val winParams = win.attributes
                val bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                // OR-ing keeps the window's existing flags while adding translucency, so the tint
                // view can show behind the status bar.
                winParams.flags = winParams.flags or bits
                win.attributes = winParams

                val tintManager = SystemBarTintManager(activity)
                tintManager.setStatusBarTintEnabled(true)
                tintManager.setTintDrawable(drawable)
                tintManager.setTintAlpha(alpha)
                return tintManager
            }
            return null
        }

        fun getActionBarHeight(context: Context): Int {
            // Stays 0 when the theme does not define actionBarSize.
            var actionBarHeight = 0
            val tv = TypedValue()
            if (context.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                // Converts the theme's complex dimension to pixels; for example, 56dp at density
                // 3.0 gives 168.
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
                        context.resources.displayMetrics)
            }
            return actionBarHeight
        }

        fun getStatusBarHeight(context: Context): Int {
            val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            // getIdentifier returns 0 when the system has no such dimen, so the height falls back
            // to 0.
            return if (resourceId > 0) {
                context.resources.getDimensionPixelSize(resourceId)
            } else 0
        }

        fun hideSystemUI(activity: TitleActivity) {
            // Before Jelly Bean only the fullscreen window flag is used. Later versions hide both
            // the status and navigation bars through system UI flags, and IMMERSIVE keeps them
            // hidden until the user swipes from an edge.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) { //hide status bar
                activity.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            } else {
                activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or //hide navigation bar
                        View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
            }

            // The toolbar is hidden as well, so the content fills the screen.
            val toolbar = activity.toolbar
            if (toolbar != null) {
                toolbar.visibility = View.GONE
            }
        }

        /**
         * use this when fixInputMethodManagerLeak called after Activity was Destroyed.
         * [android.content.ContextWrapper.getSystemService]
         * @param context the context whose views should be released
         */
        fun fixInputMethodManagerLeak(context: Context?) {
            if (context == null) {
                return
            }
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            // Hidden InputMethodManager fields are read by reflection; if a field is missing on
            // some platform version, the lookup throws and the error is only logged.
            val fieldNames = arrayOf("mCurRootView", "mServedView", "mNextServedView")
            for (fieldName in fieldNames) {
                try {
                    val viewField = imm.javaClass.getDeclaredField(fieldName)
                    if (!viewField.isAccessible) {
                        viewField.isAccessible = true
                    }
                    val fieldValue = viewField.get(imm)
                    if (fieldValue != null && fieldValue is View) {
                        // A view from another context is left untouched and ends the scan of the
                        // remaining fields.
                        if (fieldValue.context === context) {
                            viewField.set(imm, null)
                        } else {
                            break
                        }
                    }
                } catch (t: Throwable) {
                    t.printStackTrace()
                }

            }
        }
    }
}
