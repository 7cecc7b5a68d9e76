/*
 * Builds each message row in code with Anko: a vertical wrapper holding a horizontal row of an
 * icon and a text bubble. The image and content ids are the ones MessageAdapter's ItemViewHolder
 * looks up, so changing them breaks binding. bindItemView overwrites the text set here with each
 * message's release_content.
 */
package com.selnebex.dingchong.module.user.ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.BaseAdapter
import android.widget.LinearLayout

import com.selnebex.dingchong.R

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class MessageItemUi : AnkoComponent<BaseAdapter> {

    override fun createView(ui: AnkoContext<BaseAdapter>): View {
        return with(ui) {
            verticalLayout {
                topPadding = dip(0)
                bottomPadding = dip(0)
                // Match-parent width lets the row span the list; 10dp side padding and 5dp
                // vertical padding separate the rows.
                linearLayout {
                    orientation = LinearLayout.HORIZONTAL
                    topPadding = dip(5)
                    bottomPadding = dip(5)
                    leftPadding = dip(10)
                    rightPadding = dip(10)
                    imageView{
                        id = R.id.image
                        imageResource = R.mipmap.icon_xiaoxi
                    }
                    textView {
                        id = R.id.content
                        backgroundResource = R.drawable.duihuakuang
                        // The left padding is twice the right padding, which keeps the text away
                        // from the bubble background's left edge.
                        leftPadding = dip(20)
                        rightPadding = dip(10)
                        topPadding = dip(10)
                        bottomPadding = dip(10)
                        textColor = Color.parseColor("#666666")
                        text = "您的会员等级已升级"
                    }
                }.lparams(matchParent, wrapContent)
            }
        }
    }

}
