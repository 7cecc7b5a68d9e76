/*
 * Shows a list of plain strings, one per item_location row, writing each string into that row's
 * operate text view; the holder adds nothing to its base, so views are reached through the row
 * view itself.
 */
package com.selnebex.dingchong.module.home.ui.adapter

import android.content.Context
import android.view.View
import com.zennoren.proa.application.adapter.ProaAdapter
import com.selnebex.dingchong.R
import kotlinx.android.synthetic.main.item_location.view.*

class LocationAdapter(context: Context, data: List<String>) : ProaAdapter<LocationAdapter.LocationViewHolder, String>(context, data) {
    override val layoutId: Int
        get() = R.layout.item_location

    override fun onCreateViewHolder(view: View, viewType: Int): LocationViewHolder {
        return LocationViewHolder(view)
    }

    override fun onBindViewHolder(holder: LocationViewHolder, position: Int, view: View) {
        val item = getItem(position)
        holder.view.operate.text = item
    }

    inner class LocationViewHolder(view: View):ProaAdapter.ViewHolder(view){

    }
}
