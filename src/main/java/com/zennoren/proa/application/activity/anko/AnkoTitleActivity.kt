/*
 * Adds a toolbar to the base activity and tools for coloring the toolbar and the system bars.
 * After super.onCreate has inflated the subclass's UI, onCreate looks up the toolbar, title and
 * button views by id. It removes the toolbar's elevation and shows the text from getTopTitle. The
 * UI component must contain all seven ids: findViewById returns null for a missing one, and the
 * non-null cast then throws. The remaining methods replace the views in the left, center or right
 * areas, set the toolbar's background and alpha, and color the status and navigation bars. For the
 * bars they use window colors on Lollipop and later and a SystemBarTintManager on earlier
 * versions.
 */
package com.zennoren.proa.application.activity.anko

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.readystatesoftware.systembartint.SystemBarTintManager
import com.zennoren.proa.R
import com.zennoren.proa.application.utils.ActivityHelper
import com.nineoldandroids.view.ViewHelper

abstract class AnkoTitleActivity : AnkoProaActivity() {

    /**
     * These fields are nullable but are filled in onCreate. The toolbar helpers do nothing while
     * toolbar is null.
     */
    var toolbar: Toolbar? = null
    var toolbar_title: TextView? = null
    var centerArea: LinearLayout? = null
    var leftArea: LinearLayout? = null
    var rightArea: LinearLayout? = null
    var top_left_bt: Button? = null
    var top_right_bt: Button? = null
    protected var tintManager: SystemBarTintManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This only works after super.onCreate, because that is where the content view is set.
        toolbar = findViewById(R.id.toolbar) as Toolbar
        toolbar_title = findViewById(R.id.toolbar_title) as TextView
        centerArea = findViewById(R.id.centerArea) as LinearLayout
        leftArea = findViewById(R.id.leftArea) as LinearLayout
        rightArea = findViewById(R.id.rightArea) as LinearLayout
        top_left_bt = findViewById(R.id.top_left_bt) as Button
        top_right_bt = findViewById(R.id.top_right_bt) as Button

        val topTitle = getTopTitle()
        // An elevation of 0 removes the toolbar's shadow, so a transparent toolbar blends into the
        // content behind it.
        toolbar?.let { ViewCompat.setElevation(it, 0f) }

        toolbar_title?.text = topTitle
    }

    protected fun setTopTitle(title: String) {
        // The update is posted to the title view's queue, so it runs after pending layout work. An
        // empty title is ignored, and the previous text stays.
        toolbar_title?.post { if (!TextUtils.isEmpty(title)) toolbar_title?.text = title }
    }

    /**
     * Read once, in onCreate, for the initial title.
     */
    protected abstract fun getTopTitle(): String

    protected fun setTitlebarColorRes(colorRes: Int) {
        setTitlebarColor(resources.getColor(colorRes))
    }

    protected fun setTitlebarColor(color: Int) {
        // An alpha of 1.0 leaves the toolbar fully opaque.
        setTitlebarColor(color, 1.0)
    }

    protected fun setTitlebarColorRes(colorRes: Int, alpha: Double) {
        setTitlebarColor(resources.getColor(colorRes), alpha)
    }

    /**
     * The alpha is set on the whole toolbar view, so its title and buttons fade with the
     * background. For example, 0.5 makes all of them half transparent.
     */
    protected fun setTitlebarColor(color: Int = Color.TRANSPARENT, alpha: Double) {
        if (toolbar != null) {
            val colorDrawable = ColorDrawable(color)
            toolbar?.background = colorDrawable
            ViewHelper.setAlpha(toolbar, alpha.toFloat())
        }
    }

    /**
     * The drawable replaces any color set earlier. The alpha applies to the whole toolbar, just as
     * in setTitlebarColor.
     */
    protected fun setTitlebarBg(drawable: Drawable, alpha: Double) {
        if (toolbar != null) {
            toolbar?.background = drawable
            ViewHelper.setAlpha(toolbar, alpha.toFloat())
        }
    }

    protected fun setTitlebarBgRes(drawableRes: Int, alpha: Double) {
        val drawable = resources.getDrawable(drawableRes)
        setTitlebarBg(drawable, alpha)
    }


    /**
     * Each call clears the area first, so it replaces the earlier contents. A call with no views
     * simply empties the center area.
     */
    protected fun addIconToActionBarCenter(vararg centerViews: View) {
        if (toolbar != null) {
            centerArea?.removeAllViews()
            for (v in centerViews) centerArea?.addView(v)
        }
    }

    /**
     * A call with exactly one View resolves to this overload rather than the vararg version, with
     * the same replace-all behavior.
     */
    protected fun addIconToActionBarLeft(v: View?) {
        if (toolbar != null) {
            leftArea?.removeAllViews()
            leftArea?.addView(v)
        }
    }

    protected fun addIconToActionBarRight(v: View?) {
        if (toolbar != null) {
            rightArea?.removeAllViews()
            rightArea?.addView(v)
        }
    }

    protected fun addIconToActionBarRight(vararg rightViews: View) {
        if (toolbar != null) {
            rightArea?.removeAllViews()
            for (v in rightViews) rightArea?.addView(v)
        }
    }

    protected fun addIconToActionBarLeft(vararg leftViews: View) {
        if (toolbar != null) {
            leftArea?.removeAllViews()
            for (v in leftViews) {
                leftArea?.addView(v)
            }
        }
    }

    protected fun setStatusBarColor(statusColor: Int, navigationColor: Int) {
        // An alpha of 1f makes the tints fully opaque on versions that use alpha.
        setStatusBarColor(statusColor, navigationColor, 1f)
    }

    /**
     * A transparent status bar always gets a black navigation bar, whatever navigationColor is.
     * On Lollipop and later alpha is ignored. On KitKat enableTint supplies tintManager; below
     * KitKat it must already be set, or the !! calls throw.
     */
    protected fun setStatusBarColor(statusColor: Int, navigationColor: Int, alpha: Float) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = statusColor
            if (statusColor == Color.TRANSPARENT)
                window.navigationBarColor = Color.BLACK
            else
                window.navigationBarColor = navigationColor
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            // The field is replaced by whatever enableTint returns, and the status color is passed
            // in as a drawable. The navigation bar alpha and color are then set on that manager.
            tintManager = ActivityHelper.enableTint(this, ColorDrawable(statusColor), alpha)
            tintManager!!.setNavigationBarAlpha(alpha)
            if (statusColor == Color.TRANSPARENT)
                tintManager!!.setNavigationBarTintColor(Color.BLACK)
            else
                tintManager!!.setNavigationBarTintColor(navigationColor)
        } else {
            // Below KitKat only the tint manager is used, with alpha applied to both bars. For
            // example, 0.5f gives half-opaque tints.
            tintManager!!.setStatusBarTintColor(statusColor)
            if (statusColor == Color.TRANSPARENT)
                tintManager!!.setNavigationBarTintColor(Color.BLACK)
            else
                tintManager!!.setNavigationBarTintColor(navigationColor)
            tintManager!!.setStatusBarAlpha(alpha)
            tintManager!!.setNavigationBarAlpha(alpha)

        }
    }

    protected fun setStatusBarColorRes(statusColorRes: Int, navigationColorRes: Int) {
        // Both resource ids are resolved to colors before delegating, and alpha defaults to 1f.
        setStatusBarColor(resources.getColor(statusColorRes), resources.getColor(navigationColorRes))
    }

    protected fun setStatusBarColorRes(statusColorRes: Int, navigationColorRes: Int, alpha: Float) {
        setStatusBarColor(resources.getColor(statusColorRes), resources.getColor(navigationColorRes), alpha)
    }
}
