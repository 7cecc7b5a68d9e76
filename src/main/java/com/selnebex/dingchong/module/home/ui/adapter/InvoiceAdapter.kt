/*
 * Feeds invoices to a sticky-header list. The AnkoProaAdapter base builds rows from
 * InvoiceItemLayout through getUIComponent, onCreateViewHolder and onBindViewHolder. On the
 * StickyListHeadersAdapter side, getHeaderId groups rows and getHeaderView draws each group's time
 * label. The header id and the header text both come from the same invoice_time string, cut down
 * to the date plus hours and minutes. Header lines and each row's left line are shown or hidden by
 * comparing the position with 0 and count-1.
 */
package com.selnebex.dingchong.module.home.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.zennoren.proa.application.adapter.anko.AnkoProaAdapter
import com.selnebex.dingchong.R
import com.selnebex.dingchong.module.user.domain.Invoice
import org.jetbrains.anko.AnkoComponent
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter
import java.text.SimpleDateFormat

class InvoiceAdapter(context: Context,data:MutableList<Invoice>):AnkoProaAdapter<InvoiceAdapter.InvoiceItemHolder,Invoice>(context,data),StickyListHeadersAdapter{
    /**
     * Minute-precision pattern, so getHeaderId gives invoices that differ only in seconds the same
     * millisecond id.
     */
    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")

    // Items are grouped under one header per minute of their invoice time
    override fun getHeaderId(position: Int): Long {
        var invoiceTime:String = getItem(position).invoice_time
        // An invoice_time with no space keeps id 0, so all such invoices fall under one shared
        // header.
        var time = 0L
        if (invoiceTime.contains(" "))
        {
            // Given a value like '<date> 14:22:37', the date part and '14:22' are joined and
            // parsed, so seconds are dropped and the parsed epoch milliseconds become the id.
            val timeSplit = invoiceTime.split(" ")
            val date = timeSplit[0]
            val subTime = timeSplit[1].split(":")
            val simpTime = subTime[0]+":"+subTime[1]
            time = timeFormat.parse(date+" "+simpTime).time
        }
        return time
    }

    override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup?): View {
        lateinit var  holder:HeaderHolder

        // Header views are recycled: a new view stores its HeaderHolder in its tag, and a
        // convertView is expected to carry that tag from an earlier call.
        val view:View = if (convertView == null)
        {
            val inflate = LayoutInflater.from(context).inflate(R.layout.item_home_time_head, parent, false)
            holder = HeaderHolder(inflate)
            inflate.tag = holder
            inflate
        }
        else
        {
            holder = convertView.tag as HeaderHolder
            convertView
        }

        val invoiceTime = getItem(position).invoice_time

        // Expects a date, a space and at least hours:minutes, and shows the same minute-level text
        // that getHeaderId parses.
        val timeSplit = invoiceTime.split(" ")
        val date = timeSplit[0]
        val subTime = timeSplit[1].split(":")
        val simpTime = subTime[0]+":"+subTime[1]

        holder.timeHead.text = date+" "+simpTime
        // The first header hides its top line and the last hides its bottom line. With a single
        // item, position 0 matches the first branch, so its bottom line stays visible.
        when (position)
        {
            0->
            {
                holder.topLine.visibility = View.GONE
                holder.bottomLine.visibility = View.VISIBLE
            }
            count-1 ->
            {
                holder.topLine.visibility = View.VISIBLE
                holder.bottomLine.visibility = View.GONE
            }
            else->
            {
                holder.topLine.visibility = View.VISIBLE
                holder.bottomLine.visibility = View.VISIBLE
            }
        }


        return view
    }


    override fun getUIComponent(): AnkoComponent<BaseAdapter> {
        return InvoiceItemLayout()
    }

    override fun onBindViewHolder(holder: InvoiceItemHolder,position: Int, view: View) {

        val data = getItem(position)

        holder.priceView.text = "￥"+data.invoice_money

        // An invoice_type of 0 shows as personal, and any other value shows as company.
        holder.typeView.text = when (data.invoice_type)
        {
            0-> "发票类型：个人"
            else -> "发票类型：公司"
        }

        holder.spaceView.text = data.invoice_head

        holder.userNameView.text = data.name

        holder.phoneView.text = data.phone

        holder.addressView.text = data.address

        // The last row's left line is INVISIBLE rather than GONE, so its width and margin stay and
        // the card keeps the same horizontal offset as the other rows.
        if (position == count-1)
        {
            holder.leftLine.visibility = View.INVISIBLE
        }
        else
            holder.leftLine.visibility = View.VISIBLE
    }

    override fun onCreateViewHolder(view: View, viewType: Int): InvoiceItemHolder {
        return InvoiceItemHolder(view)
    }


    /**
     * ButterKnife binds these fields to views in R.layout.item_home_time_head, and getHeaderView
     * keeps the holder in the header view's tag.
     */
    class HeaderHolder(itemView: View)
    {
        @BindView(R.id.timeHead)
        lateinit var timeHead:TextView

        @BindView(R.id.topLine)
        lateinit var topLine:ImageView

        @BindView(R.id.bottomLine)
        lateinit var bottomLine:ImageView

        init {
            ButterKnife.bind(this,itemView)
        }
    }



    /**
     * Looks up the ids assigned in InvoiceItemLayout once per row view, so onBindViewHolder only
     * sets text and visibility.
     */
    inner class InvoiceItemHolder(itemView:View):AnkoProaAdapter.ViewHolder(itemView)
    {

        val priceView: TextView

        val typeView: TextView

        val spaceView: TextView

        val userNameView: TextView

        val phoneView: TextView

        val addressView: TextView

        val leftLine: ImageView


        init {
            priceView = itemView.findViewById<TextView>(R.id.price)

            typeView = itemView.findViewById<TextView>(R.id.type)

            spaceView = itemView.findViewById<TextView>(R.id.space)

            userNameView = itemView.findViewById<TextView>(R.id.user_name)

            phoneView = itemView.findViewById<TextView>(R.id.phone)

            addressView = itemView.findViewById<TextView>(R.id.address)

            leftLine = itemView.findViewById<ImageView>(R.id.left_line)
        }
    }


}
