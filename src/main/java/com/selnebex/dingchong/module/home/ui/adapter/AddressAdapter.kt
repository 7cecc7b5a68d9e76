/*
 * Shows a list of Address objects, one row each, by writing each item's address text into the name
 * view of the item_add_address layout.
 */
package com.selnebex.dingchong.module.home.ui.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.zennoren.proa.application.adapter.ProaAdapter
import com.selnebex.dingchong.R
import com.selnebex.dingchong.module.home.domain.Address

class AddressAdapter(context: Context, data: MutableList<out Any>) : ProaAdapter<AddressAdapter.AddressViewHolder, Any>(context, data) {
    override val layoutId: Int
        get() = R.layout.item_add_address
    override fun onBindViewHolder(holder: AddressViewHolder, position: Int, view: View) {
        // The cast requires every element of data to be an Address; any other type throws
        // ClassCastException here.
        val item = getItem(position) as Address
        // The holder keeps no view fields, so each bind looks the TextView up again.
        holder.view.findViewById<TextView>(R.id.name).text = item.address
    }

    override fun onCreateViewHolder(view: View, viewType: Int): AddressViewHolder {
        return AddressViewHolder(view)
    }

    inner class AddressViewHolder(view: View) : ViewHolder(view) {

    }
}
