/*
 * Builds the screen as a vertical layout: the title bar and banner are included from XML layouts,
 * and an AdvancedWebView below them fills the remaining space, tagged R.id.webview so the activity
 * can find it.
 */
package com.selnebex.dingchong.module.home.ui

import android.app.Activity
import android.graphics.Color
import android.view.View
import com.selnebex.dingchong.R
import im.delight.android.webview.AdvancedWebView
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class EnergyAndLogisticsActivityUi : AnkoComponent<Activity> {

    override fun createView(ui: AnkoContext<Activity>): View = with(ui) {
        verticalLayout {
            backgroundResource = R.drawable.energy_bg
            include<View>(R.layout.layout_title_bar_with_bg)
            include<View>(R.layout.layout_energy_detail_banner)
            // A theme of 0 means the web view uses the layout's context unwrapped; the white
            // background sits behind the HTML content.
            ankoView({ AdvancedWebView(it) }, theme = 0) {
                id = R.id.webview
                backgroundColor = Color.WHITE
            }.lparams(width = matchParent, height = matchParent)
        }
    }

}
