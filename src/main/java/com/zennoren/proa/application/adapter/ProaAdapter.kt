/*
 * Base ListView adapter over a fixed list: getView obtains a row view and a holder, then hands
 * both to the subclass's onBindViewHolder. A recycled convertView is reused only when it carries a
 * keyed tag at R.mipmap.proa plus the position, and that tag is cast back to the holder. Otherwise
 * the adapter inflates layoutId and onCreateViewHolder builds the holder.
 */
package com.zennoren.proa.application.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.zennoren.proa.R

abstract class ProaAdapter<VH : ProaAdapter.ViewHolder, T>(protected val context: Context, protected val data: List<T>) : BaseAdapter() {

    abstract val layoutId: Int

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: VH
        if (null != convertView && convertView.getTag(R.mipmap.proa + position) != null) {
            view = convertView
            holder = convertView.getTag(R.mipmap.proa + position) as VH
        } else {
            view = LayoutInflater.from(context).inflate(this.layoutId, null)
            // A null holder from onCreateViewHolder throws NullPointerException here.
            holder = onCreateViewHolder(view, position)!!
            view.setTag(R.mipmap.proa + position)
        }
        onBindViewHolder(holder, position, view)
        return view
    }

    override fun getItem(position: Int): T {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return data.size
    }


    abstract fun onCreateViewHolder(view: View, position: Int): VH?

    abstract fun onBindViewHolder(holder: VH, position: Int, view: View)

    abstract class ViewHolder(var view: View)
}
