/*
 * Lists guides as title rows, each with a thin divider beneath, and opens a web view screen for
 * the tapped guide. GuideItemUi builds a row in code, onCreateViewHolder wraps it in a
 * GuideViewHolder, and onBindViewHolder fills the title and click handler from the item at the
 * given position.
 */
package com.selnebex.dingchong.module.user.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.BaseAdapter
import android.widget.TextView

import com.zennoren.proa.application.adapter.anko.AnkoProaAdapter
import com.zennoren.proa.R
import com.selnebex.dingchong.module.user.domain.Guide
import com.selnebex.dingchong.module.user.ui.WebViewActivity

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.sdk25.coroutines.onClick

class GuideAdapter(context: Context, data:List<Guide>) : AnkoProaAdapter<AnkoProaAdapter.ViewHolder, Guide>(context, data) {


    inner class GuideViewHolder(view: View): ViewHolder(view) {
        /**
         * Relies on GuideItemUi giving the title the id R.id.title; if the two ids drift apart,
         * the lookup finds nothing and creating the holder fails.
         */
        val titleView : TextView = view.findViewById(R.id.title);
    }

    class GuideItemUi : AnkoComponent<BaseAdapter> {
        override fun createView(ui: AnkoContext<BaseAdapter>): View = with(ui) {
            verticalLayout {
                textView {
                    id = R.id.title
                    topPadding = dip(10);
                    bottomPadding = dip(10);
                    leftPadding = dip(15);
                    rightPadding = dip(15)
                    textColor = Color.parseColor("#666666")
                    text = "如何使用"
                }.lparams(width = matchParent, height = wrapContent)
                view {
                    backgroundColor = Color.parseColor("#EAEAEA")
                }.lparams(width = matchParent, height = dip(0.5f)) {
                    leftMargin = dip(10)
                    rightMargin = dip(10)
                }
            }
        }
    }

    override fun getUIComponent(): AnkoComponent<BaseAdapter> {
        return GuideItemUi()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, view: View) {
        // The cast exposes titleView; any other holder type throws ClassCastException, so
        // onCreateViewHolder must keep returning GuideViewHolder.
        holder as GuideViewHolder
        val item = getItem(position)
        holder.titleView.text = item.guide_title;
        // Each bind sets a new listener that replaces the one from the row's previous item, so a
        // reused row opens the guide it now shows, passing its title and id under the keys "title"
        // and "id".
        view.onClick {
            context.startActivity<WebViewActivity>("title" to item.guide_title, "id" to item.id);
        }
    }

    override fun onCreateViewHolder(view: View, viewType: Int): ViewHolder {
        return GuideViewHolder(view);
    }
}
