/*
 * Base fragment for screens whose layout comes from an Anko component. onAttach gets that
 * component from the subclass, and onCreateView builds the view once, caches it in fmView, binds
 * ButterKnife to it and hands it to initView. A progress HUD created at attach time is passed to
 * WebLoadingDialog.initDialog at attach and again on every resume, and the dialog is dismissed on
 * pause. EventBus registration is held only between onResume and onPause, and the ButterKnife
 * binding is released in onDestroyView.
 */
package com.zennoren.proa.application.fragment.anko

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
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
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext

/**
 * ================================================
 * .anko 下所有 Fragment 的基类
 * ================================================
 */
abstract class AnkoProaFragment : RxFragment() {
    protected lateinit var ui: AnkoComponent<Fragment>
    protected lateinit var unbinder: Unbinder
    /**
     * Not cleared in onDestroyView, so a later onCreateView reuses the same view tree instead of
     * building it again.
     */
    var fmView: View? = null
    private lateinit var progressHud: SVProgressHUD

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        progressHud = SVProgressHUD(context)
        WebLoadingDialog.initDialog(WebLoadingDialog(progressHud))
        ui = getUIComponent()
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //只有 fmView 为空时才创建视图
        if (fmView == null) {
            fmView = ui.createView(AnkoContext.create(requireContext(), this))
        }
        // Binding runs on every onCreateView, including for a reused view, which pairs with the
        // unbind in onDestroyView.
        unbinder = ButterKnife.bind(this, fmView as View)
        initView(fmView as View)
        // A cached view may still sit in the parent from an earlier creation. Detaching it first
        // lets the fragment manager add it again without the view-already-has-a-parent failure.
        val parent = (fmView as View).parent as ViewGroup?
        parent?.removeView(fmView)
        return fmView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState);
    }

    override fun onResume() {
        super.onResume()

        WebLoadingDialog.initDialog(WebLoadingDialog(this.progressHud))
        // The check keeps a second resume without a pause in between from registering twice, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {//是否订阅了事件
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
        DialogHelper.dismiss()
    }

    abstract fun initView(view: View?)
    protected abstract fun getUIComponent(): AnkoComponent<Fragment>

    /**
     * 消息总线订阅
     * Receive event from EventBus
     * @param event The event
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 1000)
    open fun onEvent(event: Event) {

    }
}
