/*
 * Shows a static text page from XieyiActivityUi under the title passed in the intent's "title"
 * extra.
 */
package com.selnebex.dingchong.module.user.ui

import android.app.Activity
import com.selnebex.dingchong.base.AppAnkoBackActivity
import org.jetbrains.anko.AnkoComponent

class XieyiActivity : AppAnkoBackActivity() {

    override fun getUIComponent(): AnkoComponent<Activity> {
        return XieyiActivityUi()
    }

    override fun getTopTitle()= intent.getStringExtra("title")
}
