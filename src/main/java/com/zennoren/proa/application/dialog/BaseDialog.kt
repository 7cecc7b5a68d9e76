/*
 * Base dialog fragment that inflates its layout once and keeps it in fmView, then binds
 * ButterKnife and calls initView on every onCreateView. It registers with the default EventBus
 * only while resumed. Pausing also dismisses the shared WebLoadingDialog, and onDestroyView
 * releases the ButterKnife binding made in onCreateView. directTo starts another activity with
 * optional extras.
 */
package com.zennoren.proa.application.dialog

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.ButterKnife
import butterknife.Unbinder
import com.zennoren.proa.R
import com.zennoren.proa.application.dialog.loading.WebLoadingDialog
import com.zennoren.proa.application.event.Event
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseDialog : DialogFragment() {

    private lateinit var unbinder: Unbinder
    var fmView: View? = null

    /**
     * 获取当前dialog的布局资源ID
     *
     * @return 布局资源ID
     */
    abstract val layoutId: Int

    abstract fun initView(view: View)

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The layout is inflated only on the first call; later calls reuse the same view.
        if (null == fmView) {
            fmView = inflater!!.inflate(layoutId, container, false)
        }

        unbinder = ButterKnife.bind(this, fmView as View)
        this.initView(fmView as View)

        // Detach the cached layout from any previous parent before it is reused
        val parent = (fmView as View).parent as ViewGroup?
        parent?.removeView(fmView)
        return fmView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog)
    }

    override fun onResume() {
        super.onResume()

        // Registration is guarded so a repeated onResume does not register twice, which EventBus
        // would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onPause() {
        super.onPause()

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        WebLoadingDialog.getInstance().dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbinder.unbind()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 1000)
    fun onEvent(event: Event) {
    }

    fun directTo(toActivity: Class<*>, bundle: Bundle?) {
        val intent = Intent(context, toActivity)

        // Extras are copied into the intent only when a bundle is given.
        if (null != bundle) {
            intent.putExtras(bundle)
        }

        startActivity(intent)
    }

    fun directTo(toActivity: Class<*>) {
        directTo(toActivity, null)
    }

}
