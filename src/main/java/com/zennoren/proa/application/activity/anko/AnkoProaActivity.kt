/*
 * Base activity that builds its screen from an Anko component supplied by the subclass and ties
 * shared helpers to the lifecycle. onCreate makes the system bars transparent, finishes a
 * duplicate launcher copy, then inflates the UI, binds ButterKnife views, creates a progress HUD
 * and passes it to WebLoadingDialog.initDialog. onResume passes the HUD to initDialog again, and
 * onPause dismisses WebLoadingDialog.getInstance(). onStart and onStop register and unregister
 * with the default EventBus, so the overridable onEvent only receives events while the activity is
 * started.
 */
package com.zennoren.proa.application.activity.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import butterknife.ButterKnife
import butterknife.Unbinder

import com.bigkoo.svprogresshud.SVProgressHUD
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.zennoren.proa.application.dialog.loading.WebLoadingDialog
import com.zennoren.proa.application.event.Event
import com.zennoren.proa.application.utils.DialogHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.setContentView

abstract class AnkoProaActivity : RxAppCompatActivity() {
    protected lateinit var inputMethodManager: InputMethodManager
    /**
     * Assigned in onCreate; getContext throws before then.
     */
    private var hostContext: Context? = null

    /**
     * True only between onResume and onPause; read through isResume.
     */
    private var resumed = false
    private lateinit var progressHud: SVProgressHUD
    private lateinit var unbinder: Unbinder
    /**
     * Set once in onCreate from getUIComponent, so subclasses can read it only after
     * super.onCreate returns.
     */
    protected lateinit var ui: AnkoComponent<Activity>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Draw the content behind transparent status and navigation bars
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags((WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION))
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            // Window.statusBarColor and navigationBarColor only take effect while this flag is
            // set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
        }

        // 修复 Activity -单例多启的解决方案  应该对所有的Activity 适用
        if (!isTaskRoot) {
            // A MAIN/LAUNCHER intent reaching an activity that is not the task root means the task
            // already exists, so this copy finishes. The setup below still runs, since subclass
            // onCreate bodies and onDestroy rely on it.
            val intent = intent
            val action = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action == Intent.ACTION_MAIN) {
                finish()
            }
        }

        hostContext = this
        ui = getUIComponent()
        // The content view must exist before ButterKnife.bind and before subclasses call
        // findViewById, because both look up views in the inflated hierarchy.
        ui.setContentView(this)
        unbinder = ButterKnife.bind(this)
        progressHud = SVProgressHUD(this)
        WebLoadingDialog.initDialog(WebLoadingDialog(progressHud))
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    protected fun hideSoftKeyboard() {
        // This compares the whole softInputMode value, so a mode that combines STATE_HIDDEN with
        // an adjust flag does not match, and the hide call still runs.
        if (window.attributes.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            // Without a focused view there is no window token to pass, so the keyboard is left
            // alone.
            if (currentFocus != null)
                inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    protected fun getContext(): Context {
        // Non-null once onCreate has run.
        return hostContext!!
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        WebLoadingDialog.initDialog(WebLoadingDialog(progressHud))
    }

    override fun onStart() {
        super.onStart()
        // EventBus throws if the same subscriber registers twice, so the check guards repeated
        // onStart calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        unbinder.unbind()
        DialogHelper.dismiss()


    }

    override fun onPause() {
        super.onPause()
        resumed = false
        WebLoadingDialog.getInstance().dismiss()
    }

    /**
     * Because the subscription is sticky, the last sticky Event posted is delivered as soon as
     * onStart registers. Priority 1000 places this subscriber ahead of lower-priority ones. The
     * empty default lets subclasses override only when they need events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 1000)
    open fun onEvent(event: Event) {
    }


    /**
     * Called once, early in onCreate, before any view lookup.
     */
    protected abstract fun getUIComponent(): AnkoComponent<Activity>

    fun isResume(): Boolean {
        return resumed
    }

}
