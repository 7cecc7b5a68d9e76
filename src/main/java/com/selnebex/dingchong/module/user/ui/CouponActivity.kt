/*
 * Shows the user's coupons on a screen with a back-navigating title bar. CouponActivityUi builds a
 * vertical layout with the title bar above an empty frame container. onCreate then places a
 * CouponListFragment into that container. The launching intent's "choice" boolean is passed into
 * the fragment's arguments and is false when the extra is absent.
 */
package com.selnebex.dingchong.module.user.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.zennoren.proa.application.utils.FragmentHelper
import com.selnebex.dingchong.R
import com.selnebex.dingchong.base.AppAnkoBackActivity
import com.selnebex.dingchong.module.user.ui.fragments.CouponListFragment
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class CouponActivity : AppAnkoBackActivity() {
    override fun getUIComponent(): AnkoComponent<Activity> = CouponActivityUi()

    override fun getTopTitle(): String = "我的优惠券"

    class CouponActivityUi : AnkoComponent<Activity> {
        override fun createView(ui: AnkoContext<Activity>): View = with(ui) {
            verticalLayout {
                backgroundResource = R.drawable.app_bg
                include<View>(R.layout.layout_title_bar_with_bg)
                frameLayout {
                    // This id is the container that onCreate hands to FragmentHelper.addFragment,
                    // so the two must stay the same or the fragment has nowhere to attach.
                    id = R.id.fm_container
                }.lparams(matchParent, matchParent)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tag = "coupons"
        // The fragment is looked up by tag first, so a restored fragment is not added a second
        // time, for example after the activity is recreated by a rotation.
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            val fragment = CouponListFragment()
            val bundle = Bundle()
            val choice = intent.getBooleanExtra("choice", false)
            bundle.putBoolean("choice", choice)

            fragment.arguments = bundle
            FragmentHelper.addFragment(supportFragmentManager, R.id.fm_container, fragment, tag)
        }
    }
}
