/*
 * Builds a scrollable page of fixed text: the shared title bar on top, then a scroll view holding
 * one white text view filled from the xieyi string resource.
 */
package com.selnebex.dingchong.module.user.ui

import android.app.Activity
import android.graphics.Color
import android.view.View
import com.selnebex.dingchong.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class XieyiActivityUi : AnkoComponent<Activity> {
    override fun createView(ui: AnkoContext<Activity>): View = with(ui){
        verticalLayout {
            backgroundResource = R.drawable.app_bg
            include<View>(R.layout.layout_title_bar_with_bg)
            // The scroll view lets text longer than the screen be read; it holds just the one
            // child, as a ScrollView requires.
            scrollView {
                textView {
                    backgroundColor = Color.WHITE
                    // getText keeps any styling markup in the string resource, which getString
                    // would drop.
                    text = resources.getText(R.string.xieyi)
                    // dip converts 10 density-independent pixels to pixels for the current screen,
                    // for example 20 px at density 2.
                    padding = dip(10)
                    textColor = Color.parseColor("#646464")
                }.lparams(width = matchParent,height = matchParent)
            }
        }
    }
}
