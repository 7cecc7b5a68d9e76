/*
 * Back-navigating activity base for the user contract: each view callback is empty for subclasses
 * to override, the presenter is stored through setPresenter, and the activity acts as its own
 * lifecycle provider.
 */
package com.selnebex.dingchong.module.user.ui.abs

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import com.selnebex.dingchong.base.AppAnkoBackActivity
import com.selnebex.dingchong.module.user.UserContract
import com.selnebex.dingchong.module.user.domain.User

abstract class AnkoUserBackActivity : AppAnkoBackActivity(), UserContract.ActivityView {

    /**
     * Holds the presenter handed in by setPresenter; reading it before then throws.
     */
    protected lateinit var mPresenter: UserContract.Presenter

    override fun setPresenter(presenter: UserContract.Presenter) {
        this.mPresenter = presenter
    }

    override fun showOperateSuccess(operate: UserContract.View.Operate, message: String?) {

    }

    override fun showOperateError(operate: UserContract.View.Operate, message: String?) {
    }

    override fun showUser(user: User) {
    }

    /**
     * The activity is its own lifecycle provider, so bound work follows this activity's
     * ActivityEvent stream.
     */
    override fun activityLifecycle(): LifecycleProvider<ActivityEvent> {
        return this
    }
}
