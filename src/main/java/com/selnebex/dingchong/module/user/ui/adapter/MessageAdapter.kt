/*
 * Feeds Message items into a sticky-header list. Each row is built by MessageItemUi and bound
 * through ItemViewHolder, which shows the message's release_content. Headers group rows by
 * push_time cut to the minute. getHeaderId parses that prefix to epoch milliseconds, so rows from
 * the same minute share a header. getHeaderView shows the same prefix as text and reuses a
 * ButterKnife-bound HeaderHolder kept in the view's tag.
 */
package com.selnebex.dingchong.module.user.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.zennoren.proa.application.adapter.anko.AnkoProaAdapter
import com.selnebex.dingchong.R
import com.selnebex.dingchong.module.user.domain.Message

import java.text.SimpleDateFormat

import org.jetbrains.anko.AnkoComponent

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter

class MessageAdapter(context: Context, data: MutableList<Message>) : AnkoProaAdapter<AnkoProaAdapter.ViewHolder, Message>(context, data), StickyListHeadersAdapter {

    /**
     * This pattern matches the date-plus-hour:minute string rebuilt in getHeaderId; parsing uses
     * the default locale and time zone.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")

    override fun getUIComponent(): AnkoComponent<BaseAdapter> {
        return MessageItemUi()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, view: View) {
        // The cast holds only while the base adapter passes back the holder from
        // onCreateViewHolder, which always creates an ItemViewHolder.
        return bindItemView(holder as ItemViewHolder, position, view)
    }

    override fun onCreateViewHolder(view: View, position: Int): ViewHolder {
        return createItemViewHolder(view, position)
    }

    fun bindItemView(holder: ItemViewHolder, position: Int, view: View) {
        val message = getItem(position)
        holder.contentView.text = message.release_content
    }

    fun createItemViewHolder(view: View, position: Int): ItemViewHolder {
        return ItemViewHolder(view)
    }


    inner class ItemViewHolder(view: View) : ViewHolder(view) {
        private val imageView = view.findViewById<ImageView>(R.id.image)
        val contentView = view.findViewById<TextView>(R.id.content)
    }

    class HeaderHolder constructor(view: View) {

        @BindView(R.id.timeHead)
        lateinit var timeHead: TextView

        init {
            ButterKnife.bind(this, view)
        }
    }

    // Header id is the push time truncated to the minute, so messages of the same minute share a header.
    override fun getHeaderId(position: Int): Long {
        // A null push_time, or one without a space, keeps id 0, so all such messages share one
        // header. Seconds are dropped before parsing, so two messages 10 seconds apart within the
        // same minute get the same id.
        var id: Long = 0
        val message = getItem(position)
        message.push_time?.let {
            if (it.contains(" ")) {
                val times = it.split(" ")
                val date = times[0]
                val shiFen = times[1].split(":")
                id = dateFormat.parse(date + " " + shiFen[0] + ":" + shiFen[1]).time
            }
        }
        return id

    }

    override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val holder: HeaderHolder
        if (convertView == null) {
            // The view is inflated against the parent but not attached to it; storing the holder
            // in the tag lets recycled views skip the lookup.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message_time_head, parent, false)
            holder = HeaderHolder(convertView)
            convertView.tag = holder
        } else {
            holder = convertView.tag as HeaderHolder
        }
        val message = getItem(position)
        val times: List<String>? = message.push_time?.split(" ")
        // As in getHeaderId, a push time without a space (a date alone) gets no header text.
        if (times != null && times.size > 1) {
            val date = times[0]
            val shiFen = times[1].split(":")
            holder.timeHead.text = date + " " + shiFen[0] + ":" + shiFen[1]
        }
        return convertView!!
    }
}
