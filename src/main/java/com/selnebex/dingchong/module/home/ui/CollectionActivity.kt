/*
 * Hosts the favourites screen, titled "我的收藏". The layout provides a title bar and an empty frame
 * with id fm_container. onCreate places a CollectionsListFragment into that frame under the tag
 * "collections".
 */
package com.selnebex.dingchong.module.home.ui

import android.app.Activity
import android.os.Bundle
import android.view.View

import com.zennoren.proa.application.utils.FragmentHelper
import com.selnebex.dingchong.R
import com.selnebex.dingchong.module.home.HomePresenter
import com.selnebex.dingchong.module.home.ui.fragments.CollectionsListFragment
import com.selnebex.dingchong.module.user.ui.abs.AnkoHomeBackActivity

import org.jetbrains.anko.*

class CollectionActivity : AnkoHomeBackActivity() {
    // @JvmField exposes this as a plain public field to Java callers, with no getter or setter.
    @JvmField
    var homePresenter: HomePresenter? = null
    override fun getUIComponent(): AnkoComponent<Activity> = CollectionLayout()
    override fun getTopTitle(): String = "我的收藏"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a configuration change, the fragment manager restores the tagged fragment itself.
        // Checking the tag first avoids adding a second copy on top of it.
        if (supportFragmentManager.findFragmentByTag("collections") == null) {
            val fragment = CollectionsListFragment()
            FragmentHelper.addFragment(supportFragmentManager, R.id.fm_container, fragment, "collections")
        }
    }

    class CollectionLayout : AnkoComponent<Activity> {
        override fun createView(ui: AnkoContext<Activity>): View {
            with(ui) {
                return verticalLayout {
                    backgroundResource = R.drawable.app_bg


                    include<View>(R.layout.layout_title_bar_with_bg)

                    frameLayout {
                        // This id must match the container id passed to addFragment in onCreate,
                        // or the fragment has no place to attach.
                        id = R.id.fm_container
                    }.lparams(width = matchParent, height = matchParent)
                }
            }
        }
    }
}
