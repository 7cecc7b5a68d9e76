/*
 * List adapter whose rows are built in code through an Anko component instead of a layout
 * resource. When getView finds no holder under the keyed tag R.mipmap.proa plus the position, it
 * asks getUIComponent for a component and creates the view with an AnkoContext owned by this
 * adapter. It then gets the holder from onCreateViewHolder before binding.
 */
package com.zennoren.proa.application.adapter.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.zennoren.proa.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext

abstract class AnkoProaAdapter<VH : AnkoProaAdapter.ViewHolder, T>(protected val context: Context, protected val data: List<T>) : BaseAdapter() {


    /**
     * Holds only the component used for the most recently created row; each new row replaces it.
     */
    protected lateinit var ui: AnkoComponent<in BaseAdapter>

    protected abstract fun getUIComponent(): AnkoComponent<BaseAdapter>

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: VH
        if (null != convertView && convertView.getTag(R.mipmap.proa + position) != null) {
            view = convertView
            holder = convertView.getTag(R.mipmap.proa + position) as VH
        } else {
            ui = getUIComponent()
            view = ui.createView(AnkoContext.create(context, this))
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

    abstract class ViewHolder(val view: View)
}
