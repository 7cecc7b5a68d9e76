/*
 * Builds HomeFragment's view in code with Anko: a vertical layout wraps a vertical LinearLayout
 * that holds one StickyListHeadersListView filling the space. Its home_list id is what
 * HomeFragment looks up to attach headers and the adapter.
 */
package com.selnebex.dingchong.module.home.ui.fragments

import android.support.v4.app.Fragment
import android.view.View
import android.widget.LinearLayout
import com.selnebex.dingchong.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.verticalLayout
import se.emilsjolander.stickylistheaders.StickyListHeadersListView

class HomeFragmentLayout: AnkoComponent<Fragment>{
    override fun createView(ui: AnkoContext<Fragment>): View {
        return ui.verticalLayout{
            linearLayout {
                orientation = LinearLayout.VERTICAL
                ankoView({ StickyListHeadersListView(it) }, theme = 0) {
                    id = R.id.home_list
                    // A zero divider height makes the rows and header views sit flush, with no gap
                    // between them.
                    dividerHeight = dip(0)
                }.lparams(width = org.jetbrains.anko.matchParent, height = org.jetbrains.anko.matchParent)
            }.lparams(width = org.jetbrains.anko.matchParent, height = org.jetbrains.anko.matchParent)
        }
    }
}
