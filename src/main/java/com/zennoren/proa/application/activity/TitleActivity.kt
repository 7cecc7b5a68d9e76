/*
 * Looks up the toolbar, title and left, centre and right slot views in onCreate, shows
 * getTopTitle, and offers helpers to colour the toolbar, fill its slots and colour the status and
 * navigation bars. The resource-id colour helpers resolve colours and end in
 * setTitlebarColor(color, secondColor, alpha). The status bar helpers pick a path by API level:
 * window colours from Lollipop on, a tint manager on KitKat and below.
 */
package com.zennoren.proa.application.activity

import android.annotation.SuppressLint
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

@SuppressLint("Registered")
abstract class TitleActivity : ProaActivity() {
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
        // These casts are non-null, so a layout lacking any of these ids fails here; the null
        // checks below only matter before onCreate.
        toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        toolbar_title = findViewById<View>(R.id.toolbar_title) as TextView
        centerArea = findViewById<View>(R.id.centerArea) as LinearLayout
        leftArea = findViewById<View>(R.id.leftArea) as LinearLayout
        rightArea = findViewById<View>(R.id.rightArea) as LinearLayout
        top_left_bt = findViewById<View>(R.id.top_left_bt) as Button
        top_right_bt = findViewById<View>(R.id.top_right_bt) as Button
        toolbar?.let { ViewCompat.setElevation(it, 0f) }//去除阴影
        val topTitle = getTopTitle()
        toolbar_title?.text = topTitle
    }

    protected abstract fun getTopTitle(): String


    protected fun setTopTitle(title: String) {
        if (toolbar_title != null) {
            // post queues the change on the view's message queue, so this can be called from any
            // thread; an empty title leaves the current text.
            toolbar_title!!.post(Runnable { if (!TextUtils.isEmpty(title) && toolbar_title != null) toolbar_title!!.text = title })
        }
    }

    protected fun setTitlebarColorRes(colorRes: Int) {
        setTitlebarColor(resources.getColor(colorRes))
    }

    protected fun setTitlebarColor(color: Int) {
        // An alpha of 1.0 keeps the toolbar fully opaque.
        setTitlebarColor(color, 1.0)
    }

    protected fun setTitlebarColor(color: Int, alpha: Double) {
        // The second colour is the same, so the toolbar shows color.
        setTitlebarColor(color, color, alpha)
    }

    protected fun setTitlebarColorRes(colorRes: Int, alpha: Double) {
        setTitlebarColor(resources.getColor(colorRes), resources.getColor(colorRes), alpha)
    }

    protected fun setTitlebarColorRes(colorRes: Int, secondColorRes: Int, alpha: Double) {
        setTitlebarColor(resources.getColor(colorRes), resources.getColor(secondColorRes), alpha)
    }

    /**
     * setBackgroundColor runs last, so secondColor is the colour that ends up on the toolbar; the
     * alpha applies to the whole toolbar view, its title and buttons included.
     */
    protected fun setTitlebarColor(color: Int, secondColor: Int, alpha: Double) {
        if (toolbar != null) {
            val actionBarBg = ColorDrawable(color)
            toolbar?.background = actionBarBg
            com.nineoldandroids.view.ViewHelper.setAlpha(toolbar, alpha.toFloat())
            toolbar?.setBackgroundColor(secondColor)
        }
    }

    protected fun setTitlebarBg(drawable: Drawable, alpha: Double) {
        if (toolbar != null) {
            toolbar?.background = drawable
            com.nineoldandroids.view.ViewHelper.setAlpha(toolbar, alpha.toFloat())
            toolbar?.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    protected fun setTitlebarBgRes(drawableRes: Int, alpha: Double) {
        val drawable = resources.getDrawable(drawableRes)
        setTitlebarBg(drawable, alpha)
    }


    /**
     * Each call clears the slot first, so views replace earlier ones rather than pile up; nothing
     * happens while toolbar is null.
     */
    protected fun addIconToActionBarCenter(vararg centerViews: View) {
        if (toolbar != null) {
            centerArea?.removeAllViews()
            for (view in centerViews) centerArea?.addView(view)
        }
    }

    protected fun addIconToActionBarLeft(view: View?) {
        if (toolbar != null) {
            leftArea?.removeAllViews()
            leftArea?.addView(view)
        }
    }

    protected fun addIconToActionBarRight(view: View?) {
        if (toolbar != null) {
            rightArea?.removeAllViews()
            rightArea?.addView(view)
        }
    }


    /**
     * A call with exactly one View resolves to the single-view overload above; this form is chosen
     * for zero or several views, and zero views just clears the slot.
     */
    protected fun addIconToActionBarRight(vararg rightViews: View) {
        if (toolbar != null) {
            rightArea?.removeAllViews()
            for (view in rightViews) rightArea?.addView(view)
        }
    }

    protected fun addIconToActionBarLeft(vararg leftViews: View) {
        if (toolbar != null) {
            leftArea?.removeAllViews()
            for (view in leftViews) leftArea?.addView(view)
        }
    }


    /**
     * 设置状态栏和导航栏颜色
     */
    protected fun setStatusBarColor(statusColor: Int, navigationColor: Int) {
        // The alpha is only used on KitKat and below.
        setStatusBarColor(statusColor, navigationColor, 1.0f)
    }

    /**
     * 设置状态栏和导航栏颜色及透明度
     */
    protected fun setStatusBarColor(statusColor: Int, navigationColor: Int, alpha: Float) {
        // In every branch a transparent status colour forces a black navigation bar, e.g.
        // setStatusBarColor(TRANSPARENT, WHITE) gives a black one and ignores WHITE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = statusColor// 因为透明状态栏5.0+有效
            if (statusColor == Color.TRANSPARENT) {
                window.navigationBarColor = Color.BLACK
            } else {
                window.navigationBarColor = navigationColor
            }
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            // Each call on KitKat makes a new tint manager and replaces the earlier one.
            tintManager = ActivityHelper.enableTint(this, ColorDrawable(statusColor), alpha)
            tintManager!!.setNavigationBarAlpha(alpha)
            if (statusColor == Color.TRANSPARENT) {
                tintManager!!.setNavigationBarTintColor(Color.BLACK)
            } else {
                tintManager!!.setNavigationBarTintColor(navigationColor)
            }
        } else {
            // Below KitKat tintManager must already have been assigned, for example by a subclass,
            // or the !! throws NullPointerException.
            tintManager!!.setStatusBarTintColor(statusColor)
            if (statusColor == Color.TRANSPARENT) {
                tintManager!!.setNavigationBarTintColor(Color.BLACK)
            } else {
                tintManager!!.setNavigationBarTintColor(navigationColor)
            }
            tintManager!!.setStatusBarAlpha(alpha)
            tintManager!!.setNavigationBarAlpha(alpha)
        }
    }


    protected fun setStatusBarColorRes(statusColorRes: Int, navigationColorRes: Int) {
        setStatusBarColor(resources.getColor(statusColorRes), resources.getColor(navigationColorRes))
    }

    /**
     * 状态栏和虚拟键盘颜色双重改变
     */
    protected fun setStatusBarColorRes(statusColorRes: Int, navigationColorRes: Int, alpha: Float) {
        setStatusBarColor(resources.getColor(statusColorRes), resources.getColor(navigationColorRes), alpha)
    }
}
