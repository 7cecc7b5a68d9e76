/*
 * Same row-building flow as the single-layout adapter, except that the layout is chosen per item
 * through getLayoutId(position), so rows in one list can use different layouts. getView looks for
 * a holder under the keyed tag R.mipmap.proa plus the position. When there is none, it inflates
 * that position's layout, asks onCreateViewHolder for a holder and binds it.
 */
package com.zennoren.proa.application.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.zennoren.proa.R

abstract class ProaPositionAdapter<VH : ProaPositionAdapter.ViewHolder, T>(protected val context: Context, protected val data: List<T>) : BaseAdapter() {

    abstract fun getLayoutId(position: Int): Int

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: VH
        if (null != convertView && convertView.getTag(R.mipmap.proa + position) != null) {
            view = convertView
            holder = convertView.getTag(R.mipmap.proa + position) as VH
        } else {
            // The row is inflated without a parent, so it is not attached to the list here.
            view = LayoutInflater.from(context).inflate(this.getLayoutId(position), null)
            holder = onCreateViewHolder(view, position)!!
            view.setTag(R.mipmap.proa + position)
        }
        onBindViewHolder(holder, position, view)
        return view
    }

    override fun getItem(position: Int): Any? {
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

    abstract class ViewHolder(var view: View, var position: Int)
}
