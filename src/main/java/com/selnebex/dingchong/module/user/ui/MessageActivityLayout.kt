/*
 * Builds the message screen's view tree in code: the app background, the shared title bar on top
 * and a full-size sticky-header list below it, whose id MessageActivity uses to find the list.
 */
package com.selnebex.dingchong.module.user.ui

import android.app.Activity
import android.view.View
import com.selnebex.dingchong.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import se.emilsjolander.stickylistheaders.StickyListHeadersListView

class MessageActivityLayout : AnkoComponent<Activity> {
    override fun createView(ui: AnkoContext<Activity>): View {
        return with(ui) {
            verticalLayout {
                backgroundResource = R.drawable.app_bg
                include<View>(R.layout.layout_title_bar_with_bg)
                ankoView({ StickyListHeadersListView(it) }, theme = 0) {
                    id = R.id.message_list
                    // A zero divider height removes the separator lines between rows.
                    dividerHeight = dip(0)
                }.lparams(width = matchParent, height = matchParent)
            }
        }
    }
}
