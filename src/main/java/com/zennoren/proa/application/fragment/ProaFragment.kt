/*
 * Base fragment that inflates its root view once and caches it, then rebinds ButterKnife and calls
 * the subclass's initView on every onCreateView. It also ties the shared WebLoadingDialog and
 * EventBus registration to its lifecycle. Each fragment owns one SVProgressHUD and makes it the
 * global loading dialog on attach and again on resume.
 */
package com.zennoren.proa.application.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import butterknife.ButterKnife
import butterknife.Unbinder

import com.bigkoo.svprogresshud.SVProgressHUD
import com.trello.rxlifecycle2.components.support.RxFragment
import com.zennoren.proa.application.dialog.loading.WebLoadingDialog
import com.zennoren.proa.application.event.Event
import com.zennoren.proa.application.utils.DialogHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Fragment 基类
 *
 */

abstract class ProaFragment : RxFragment() {


    var fmView: View? = null
    private lateinit var dialog: SVProgressHUD
    protected lateinit var unbinder: Unbinder

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        dialog = SVProgressHUD(context)
        WebLoadingDialog.initDialog(WebLoadingDialog(dialog))
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (fmView == null) {
            // Inflated only on the first call and reused afterwards, so inflater must be non-null
            // that first time or the !! throws.
            fmView = inflater!!.inflate(getLayoutId(), container, false)
        }
        fmView?.let {
            //绑定ButterKnife
            unbinder = ButterKnife.bind(this, it)
            //初始化视图
            initView(it)
        }

        /*缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除*/
        val parent = fmView?.getParent() as ViewGroup?
        if (parent != null) {
            // A reused view may still be attached to the previous container, and Android rejects
            // adding a view that already has a parent.
            parent.removeView(fmView)
        }

        return fmView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Registering again on resume takes the shared slot back after another fragment's onAttach
        // or onResume replaced it.
        WebLoadingDialog.initDialog(WebLoadingDialog(dialog))
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

    }


    override fun onPause() {
        super.onPause()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Does not throw because onAttach has already registered a dialog; this dismisses
        // whichever instance is current, which may belong to another fragment.
        WebLoadingDialog.getInstance().dismiss()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        unbinder.unbind()
        DialogHelper.dismiss()
    }

    /**
     * 事件监听方法
     * [ThreadMode.MAIN]表示运行在主线程
     * @param event 事件类
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 1000)
    open fun onEvent(event: Event) {


    }

    //获取布局ID
    abstract fun getLayoutId(): Int

    //绑定视图
    abstract fun initView(view: View)
}
