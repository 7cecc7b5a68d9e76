/*
 * Shows a list of price amounts where tapping one selects it and clears the others. Each row is
 * the single TextView built by PriceUi; the chosen flag lives in the PriceData objects of the list
 * passed in, and is shown through the view's selected state.
 */
package com.selnebex.dingchong.module.user.ui.adapter

import android.content.Context
import android.view.View
import android.widget.BaseAdapter
import android.widget.TextView
import com.zennoren.proa.application.adapter.anko.AnkoProaAdapter
import com.selnebex.dingchong.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.sdk25.coroutines.onClick

class PriceAdapter(context: Context, data: MutableList<PriceAdapter.PriceData>) :
        AnkoProaAdapter<PriceAdapter.PriceViewHolder, PriceAdapter.PriceData>(context, data) {
    override fun getUIComponent(): AnkoComponent<BaseAdapter> = PriceUi()

    override fun onCreateViewHolder(view: View, viewType: Int): PriceViewHolder = PriceViewHolder(view)

    override fun onBindViewHolder(holder: PriceViewHolder, position: Int, view: View) {
        val priceData = getItem(position)
        holder.run {
            priceText.run {
                // An amount of 50 is shown as "50元".
                this.text = priceData.price.toString() + "元"
                this.isSelected = priceData.choice
                // Toggles this item and clears every other, so a second tap on the chosen price
                // leaves none chosen; with [30 chosen, 50 not], tapping 50 gives [30 not, 50
                // chosen].
                onClick {
                    priceData.choice = !priceData.choice
                    data.indices
                            .filter { it != position }
                            .forEach { data[it].choice = false }
                    notifyDataSetChanged()
                }
            }
        }
    }

    inner class PriceViewHolder(view: View) : AnkoProaAdapter.ViewHolder(view){
        val priceText: TextView = view.findViewById(R.id.price)
    }

    data class PriceData(val price: Int, var choice: Boolean)
}
