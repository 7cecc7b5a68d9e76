/*
 * Lists EnergyAndLogisteric items using the item_energy_logistics layout, loading each thumbnail
 * against the configured base URL. A row tap posts a sticky copy of the item and opens
 * EnergyAndLogisticsActivity. The enabled flag given at construction decides the type stamped on
 * that copy.
 */
package com.selnebex.dingchong.module.home.ui.adapter

import android.content.Context
import android.view.View
import com.bumptech.glide.Glide
import com.zennoren.proa.application.adapter.ProaAdapter
import com.selnebex.dingchong.R
import com.selnebex.dingchong.app.AppConfig
import com.selnebex.dingchong.module.home.domain.EnergyAndLogisteric
import com.selnebex.dingchong.module.home.ui.EnergyAndLogisticsActivity
import kotlinx.android.synthetic.main.item_energy_logistics.view.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class EnergyLogisticsAdapter(context: Context, data: List<EnergyAndLogisteric>, private val enabled: Boolean) : ProaAdapter<EnergyLogisticsAdapter.EnergyViewHolder, EnergyAndLogisteric>(context, data) {

    override fun onCreateViewHolder(view: View, viewType: Int): EnergyViewHolder {
        return EnergyViewHolder(view)
    }

    override fun onBindViewHolder(holder: EnergyViewHolder, position: Int, view: View) {
        val item = getItem(position)

        Glide.with(context).load(AppConfig.instance.baseUrl + item.thumbnail).placeholder(R.mipmap.img_default).centerCrop().into(holder.view.img)
        holder.view.title.text = item.title

        view.onClick {
            // copy sets type to 0 when enabled is true and to 1 otherwise, leaving the listed item
            // unchanged; being sticky, the post still reaches the activity after it registers.
            EventBus.getDefault().postSticky(item.copy(type = if (enabled) 0 else 1))
            context.startActivity<EnergyAndLogisticsActivity>("title" to item.title!!)
        }
    }

    override val layoutId: Int
        get() = R.layout.item_energy_logistics

    inner class EnergyViewHolder(view: View) : ProaAdapter.ViewHolder(view) {

    }

}
