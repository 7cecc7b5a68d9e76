/*
 * Shows each charge record as a card row and opens the record screen when a row is tapped.
 * ChargeRecordUi builds the row views, and RecordViewHolder looks them up once per row.
 * onBindViewHolder then casts the item at the position to Record and fills the views, using empty
 * text for null fields. A tap posts the record as a sticky EventBus event and then starts
 * RecordActivity, so a subscriber that registers after the post still receives it.
 */
package com.selnebex.dingchong.module.home.ui.adapter

import android.content.Context
import android.view.View
import android.widget.BaseAdapter
import android.widget.TextView
import com.zennoren.proa.application.adapter.anko.AnkoProaAdapter
import com.selnebex.dingchong.R
import com.selnebex.dingchong.module.home.domain.Record
import com.selnebex.dingchong.module.home.ui.RecordActivity
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk25.coroutines.onClick

class ChargeRecordAdapter(
        context: Context,
        data: List<*>
) :
        AnkoProaAdapter<ChargeRecordAdapter.RecordViewHolder, Any?>(context, data) {
    override fun getUIComponent(): AnkoComponent<BaseAdapter> =
            ChargeRecordUi()

    inner class RecordViewHolder(view: View) : AnkoProaAdapter.ViewHolder(view) {
        // The title id comes from the com.zennoren.proa R class, not the app's, matching
        // ChargeRecordUi; a mismatched id makes this lookup throw.
        val titleView: TextView = view.findViewById<TextView>(com.zennoren.proa.R.id.title)
        val statusView: TextView = view.findViewById<TextView>(R.id.status)
        val chargeNumView: TextView = view.findViewById<TextView>(R.id.chargeNum)
        val startTimeView: TextView = view.findViewById<TextView>(R.id.startTime)
        val endTimeView: TextView = view.findViewById<TextView>(R.id.endTime)
        val priceView: TextView = view.findViewById<TextView>(R.id.price)
    }

    override fun onCreateViewHolder(view: View, position: Int): RecordViewHolder {
        return RecordViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecordViewHolder, position: Int, view: View) {
        // The adapter is typed with Any?, so this cast throws ClassCastException if the data list
        // holds anything other than a Record.
        val item = getItem(position) as Record
        holder.titleView.text = item.stationName ?: ""
        // Only a chargeStatus of exactly 0 shows the in-progress text; every other value, null
        // included, shows the completed text.
        holder.statusView.text = when (item.chargeStatus) {
            0 -> "进行中"
            else -> "已完成"
        }
        holder.chargeNumView.text = "电桩编号: ${item.gunNo ?: ""}"
        holder.startTimeView.text = "开始时间: ${item.startTime ?: ""}"
        holder.endTimeView.text = "结束时间: ${item.endTime ?: ""}"
        holder.priceView.text = "${item.money ?: ""}"
        // Hand the tapped record over the event bus, then open the record screen
        view.onClick {
            EventBus.getDefault().postSticky(item)
            context.startActivity<RecordActivity>()

        }
    }

}
