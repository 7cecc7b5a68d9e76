/*
 * Shows a list of payment methods, each row a labelled icon with a checkbox, and lets at most one
 * row be chosen. PayTypeUi builds each row's views. PayTypeViewHolder finds the label and checkbox
 * by id, and onBindViewHolder fills them from a PayTypeData. The choice flag lives in the
 * PayTypeData objects of the list given to the constructor, so the caller reads the chosen method
 * from that same list.
 */
package com.selnebex.dingchong.module.user.ui.adapter

import android.content.Context
import android.view.View
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.TextView
import com.zennoren.proa.application.adapter.anko.AnkoProaAdapter
import com.selnebex.dingchong.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.sdk25.coroutines.onCheckedChange

class PayTypeAdapter(context: Context, data: MutableList<PayTypeAdapter.PayTypeData>) :
        AnkoProaAdapter<PayTypeAdapter.PayTypeViewHolder, PayTypeAdapter.PayTypeData>(context, data) {
    override fun getUIComponent(): AnkoComponent<BaseAdapter> = PayTypeUi()

    override fun onCreateViewHolder(view: View, viewType: Int): PayTypeViewHolder = PayTypeViewHolder(view)

    override fun onBindViewHolder(holder: PayTypeViewHolder, position: Int, view: View) {
        val payTypeData = getItem(position)
        // Only "wxPay" and "aliPay" set a label and icon; any other payType leaves whatever text
        // and icon the row already had from the layout or an earlier bind.
        when(payTypeData.payType) {
            "wxPay" -> {
                holder.typeName.run {
                    text = "微信支付"
                    setCompoundDrawablesWithIntrinsicBounds(R.mipmap.wechat_cz, 0, 0, 0)
                }
            }
            "aliPay" -> {
                holder.typeName.run {
                    text = "支付宝"
                    setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zhifubao_cz, 0, 0, 0)
                }
            }
        }
        holder.checkBox.run {
            // The stored choice is applied before this row's listener is attached. The listener of
            // the row's last bind is removed first, so applying the choice does not fire it.
            setOnCheckedChangeListener(null)
            isChecked = payTypeData.choice
            // Clears every item's flag first and then stores this row's new state, so checking one
            // row unchecks all others and unchecking leaves none chosen; notifyDataSetChanged then
            // rebinds every row to show the result.
            onCheckedChange { _, isChecked ->
                data.forEach { it.choice = false }
                payTypeData.choice = isChecked
                notifyDataSetChanged()
            }
        }
    }

    inner class PayTypeViewHolder(view: View) : AnkoProaAdapter.ViewHolder(view) {
        val typeName: TextView = view.findViewById(R.id.type_name)
        val checkBox: CheckBox = view.findViewById(R.id.checkbox)
    }

    data class PayTypeData(val payType: String,
                           var choice : Boolean = false)
}
