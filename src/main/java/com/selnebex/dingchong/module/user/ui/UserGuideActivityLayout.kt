/*
 * Builds the guide screen's view tree in code: the app background and shared title bar above a
 * full-size white ListView with id R.id.list, the id UserGuideActivity looks up to attach its
 * adapter.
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
import org.jetbrains.anko.listView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class UserGuideActivityLayout : AnkoComponent<Activity> {
    override fun createView(ui: AnkoContext<Activity>): View {
        return with(ui) {
            verticalLayout {
                backgroundResource = R.drawable.app_bg
                include<View>(R.layout.layout_title_bar_with_bg)
                listView {
                    id = R.id.list
                    // Removes the dividers between rows, while the white background below covers
                    // the app background behind the list.
                    dividerHeight = dip(0)
                    backgroundColor = Color.WHITE
                }.lparams(width = matchParent, height = matchParent)
            }
        }
    }
}
