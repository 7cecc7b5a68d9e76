/*
 * Builds the wallet detail screen in code: a vertical column with the shared title bar layout on
 * top and an empty frame below it that takes the remaining space.
 */
package com.selnebex.dingchong.module.user.ui

import android.app.Activity
import android.view.View
import com.selnebex.dingchong.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class WalletDetailActivityUi :AnkoComponent<Activity>{
    override fun createView(ui: AnkoContext<Activity>): View  = with(ui){
        verticalLayout {
            backgroundResource = R.drawable.app_bg
            include<View>(R.layout.layout_title_bar_with_bg)
            frameLayout {
                // WalletDetailActivity adds its list fragment into this id, so the two must stay
                // in step.
                id = R.id.fm_container
            }.lparams(width = matchParent, height = matchParent)
        }
    }
}
