/*
 * Hosts a single ChargingFragment below a title bar. The layout built in code supplies a frame
 * with the fm_container id, and onCreate adds the fragment into that frame under the tag
 * "charging" unless the fragment manager already holds a fragment with that tag.
 */
package com.selnebex.dingchong.module.home.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.zennoren.proa.application.utils.FragmentHelper
import com.selnebex.dingchong.R
import com.selnebex.dingchong.base.AppAnkoBackActivity
import com.selnebex.dingchong.module.charge.ui.charging.ChargingFragment
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class ChargingActivity : AppAnkoBackActivity() {
    override fun getUIComponent(): AnkoComponent<Activity> = ChargingActivityUi()
    override fun getTopTitle(): String = " "

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val tag="charging"
        // After the activity is recreated, the fragment manager restores the tagged fragment, so
        // this check keeps a second copy from being added.
        if (supportFragmentManager.findFragmentByTag(tag)==null) {
            val fragment = ChargingFragment()
            FragmentHelper.addFragment(supportFragmentManager, R.id.fm_container,fragment,tag)
        }
    }
    /**
     * A nested class with no reference to the activity, so it only builds views.
     */
    class ChargingActivityUi:AnkoComponent<Activity>{
        override fun createView(ui: AnkoContext<Activity>): View = with(ui) {
            verticalLayout {
                backgroundResource = R.drawable.app_bg
                include<View>(R.layout.layout_title_bar_with_bg)
                frameLayout {
                    // Must match the container id passed to addFragment in onCreate.
                    id=R.id.fm_container
                }.lparams(width = matchParent,height = matchParent)
            }
        }

    }
}
