/*
 * Base fragment that implements UserContract.FragmentView with empty callbacks, so subclasses
 * override only the ones they need. It keeps the presenter passed to setPresenter and returns
 * itself as the lifecycle provider for FragmentEvent.
 */
package com.selnebex.dingchong.module.user.ui.fragments.base

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.FragmentEvent
import com.zennoren.proa.application.fragment.anko.AnkoProaFragment
import com.selnebex.dingchong.module.user.UserContract
import com.selnebex.dingchong.module.user.domain.User

abstract class UserBaseFragment : AnkoProaFragment(), UserContract.FragmentView {

    /**
     * Null until setPresenter is called; nothing shown here reads it.
     */
    private var presenter: UserContract.Presenter? = null

    override fun setPresenter(presenter: UserContract.Presenter) {
        this.presenter = presenter
    }

    override fun showUser(user: User) {

    }


    /**
     * Returning this compiles only because AnkoProaFragment is itself a
     * LifecycleProvider<FragmentEvent>.
     */
    override fun fragmentLifecycle(): LifecycleProvider<FragmentEvent> {
        return this
    }

    override fun showOperateSuccess(operate: UserContract.View.Operate, message: String?) {

    }

    override fun showOperateError(operate: UserContract.View.Operate, message: String?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
