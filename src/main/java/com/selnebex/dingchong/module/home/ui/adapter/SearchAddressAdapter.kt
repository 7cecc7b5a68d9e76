/*
 * Shows the address text of each item in a list of search results, built on ProaAdapter with the
 * item_search_address row layout. onCreateViewHolder wraps each row view in an AddressViewHolder,
 * and onBindViewHolder writes the Address at that position into the row's name TextView.
 */
package com.selnebex.dingchong.module.home.ui.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.zennoren.proa.application.adapter.ProaAdapter
import com.selnebex.dingchong.R
import com.selnebex.dingchong.module.home.domain.Address

class SearchAddressAdapter(
        context: Context,
        data: List<*>
) :
        ProaAdapter<SearchAddressAdapter.AddressViewHolder, Any?>(context, data) {
    /**
     * This layout must contain a TextView with id name, which is looked up again on every bind.
     */
    override val layoutId: Int get() = R.layout.item_search_address

    inner class AddressViewHolder(view: View) : ProaAdapter.ViewHolder(view) {
    }

    override fun onCreateViewHolder(view: View, position: Int): AddressViewHolder {
        return AddressViewHolder(view)
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int, view: View) {
        // Each element must be an Address; anything else makes this cast throw.
        val item = getItem(position) as Address
        // A null address leaves the TextView empty.
        holder.view.findViewById<TextView>(R.id.name).text = item.address
    }

}
