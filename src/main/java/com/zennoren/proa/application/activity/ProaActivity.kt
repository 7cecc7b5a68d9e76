/*
 * Base activity that draws edge-to-edge behind transparent system bars, inflates the layout from
 * getLayoutId, binds views with ButterKnife and creates a progress HUD that it passes to
 * WebLoadingDialog. The HUD is passed to WebLoadingDialog.initDialog again on every resume, and
 * WebLoadingDialog's instance is dismissed on pause. EventBus registration follows onStart and
 * onStop, so subclasses get Event posts through onEvent only while started. onDestroy releases the
 * ButterKnife binding and dismisses DialogHelper.
 */
package com.zennoren.proa.application.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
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

abstract class ProaActivity : RxAppCompatActivity() {
    private lateinit var unbinder: Unbinder
    private lateinit var dialog: SVProgressHUD
    /**
     * True only between onResume and onPause; isResume reports it.
     */
    private var resumed: Boolean = false
    private var mContext: Context? = null
    /**
     * Throws NullPointerException if read before onCreate assigns mContext.
     */
    protected val context: Context
        get() = mContext!!
    protected lateinit var inputMethodManager: InputMethodManager

    protected abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //requestWindowFeature中的NO_TITLE属性必须在Window加载之前就设定
        window.requestFeature(Window.FEATURE_NO_TITLE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            val decorView = window.decorView
            // These flags let content lay out under both the status and the navigation bar, so
            // layouts must leave room for them.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            // This flag is needed for the statusBarColor and navigationBarColor values below to be
            // drawn.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
        }

        //屏蔽上下文不属于任务栈的创建
        if (!isTaskRoot) {
            val intent = intent
            val action = intent.action
            // A launcher intent arriving on a task that already has a root activity is finished
            // rather than stacked. The setup below still runs, since subclass onCreate bodies and
            // onDestroy rely on it.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action == Intent.ACTION_MAIN) {
                finish()
            }
        }
        // Must come before the HUD is built, because context reads mContext with !!.
        mContext = this
        setContentView(getLayoutId())//初始化ui
        // Binding runs after setContentView so the annotated views exist.
        unbinder = ButterKnife.bind(this)// 绑定到butterknife
        dialog = SVProgressHUD(context)
        WebLoadingDialog.initDialog(WebLoadingDialog(dialog))

        // hideSoftKeyboard depends on this lateinit field, so it fails if called before onCreate
        // gets here.
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    protected fun hideSoftKeyboard() {
        // Skips the call when the soft input mode is exactly SOFT_INPUT_STATE_HIDDEN; with no
        // focused view there is no window token, so nothing is hidden.
        if (window.attributes.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (currentFocus != null)
                inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        WebLoadingDialog.initDialog(WebLoadingDialog(dialog))
    }

    override fun onStart() {
        super.onStart()
        // register throws if this subscriber is already registered, so the check guards against
        // repeated onStart calls.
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
        // unbinder is lateinit, so this assumes onCreate reached the ButterKnife bind.
        unbinder.unbind()
        DialogHelper.dismiss()
    }


    /**
     * Being sticky, the last posted sticky Event is delivered as soon as onStart registers;
     * priority 1000 puts this ahead of lower-priority subscribers, and MAIN runs it on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 1000)
    open fun onEvent(event: Event) {

    }

    override fun onPause() {
        super.onPause()
        resumed = false
        // Pairs with the initDialog call in onResume.
        WebLoadingDialog.getInstance().dismiss()
    }

    fun isResume(): Boolean {
        return resumed
    }
}
