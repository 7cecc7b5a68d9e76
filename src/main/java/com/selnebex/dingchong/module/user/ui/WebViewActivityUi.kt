/*
 * Lays out the web screen in code as a column with the shared title bar above an AdvancedWebView
 * that fills the rest of the height.
 */
package com.selnebex.dingchong.module.user.ui

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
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

class WebViewActivityUi : AnkoComponent<Activity> {
    override fun createView(ui: AnkoContext<Activity>): View= with(ui) {
        verticalLayout {
            backgroundResource = R.drawable.energy_bg
            include<View>(R.layout.layout_title_bar_with_bg)
            // ankoView builds a view type that Anko has no builder for; theme 0 applies no theme
            // override.
            ankoView({ AdvancedWebView(it) }, theme = 0) {
                // WebViewActivity finds the web view by this id, so the two must match.
                id = R.id.webview
                // White sits behind the page so the energy_bg drawable does not show through while
                // content loads.
                backgroundColor = Color.WHITE
            }.layoutParams = (LinearLayout.LayoutParams(matchParent, matchParent))
        }
    }
}
