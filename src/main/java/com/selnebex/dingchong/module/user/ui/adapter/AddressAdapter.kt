/*
 * Shows a list of nullable addresses as two fixed "常用地址" rows, and lets the user open
 * AddAddressActivity to set either one. AnkoProaAdapter gets each row's view from getUIComponent
 * and passes it to onCreateViewHolder, which wraps it in an AddressViewHolder. onBindViewHolder
 * then fills in that holder's text and click action for the row's position. Row position 0 stands
 * for address slot 1 and position 1 for slot 2.
 */
package com.selnebex.dingchong.module.user.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.BaseAdapter
import android.widget.TextView
import com.zennoren.proa.application.adapter.anko.AnkoProaAdapter
import com.selnebex.dingchong.R
import com.selnebex.dingchong.module.home.domain.Address
import com.selnebex.dingchong.module.home.ui.AddAddressActivity
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * A null entry in data means that address slot has not been set yet.
 */
class AddressAdapter(context: Context, data: MutableList<Address?>)
    : AnkoProaAdapter<AddressAdapter.AddressViewHolder, Address?>(context, data) {

    inner class AddressViewHolder(view: View) : ViewHolder(view) {
        /**
         * R.id.name is the id given to the text view in getUIComponent, so this lookup only works
         * with that layout.
         */
        val addressText: TextView = view.findViewById(R.id.name)
    }

    override fun onCreateViewHolder(view: View, type: Int): AddressViewHolder {
        return AddressViewHolder(view)
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int, view: View) {
        val item = getItem(position)
        // Only positions 0 and 1 are bound. Each position maps to a slot number one higher:
        // position 0 shows "常用地址1" and opens AddAddressActivity with type 1.
        when (position) {
            0 -> {
                // When the item is null, the elvis branch shows the tap-to-set prompt instead of
                // an address.
                item?.let { holder.addressText.text = "常用地址1：${it.address}" }
                        ?: run { holder.addressText.text = "常用地址1：请点击设置常用地址" }
                // Anko's onClick sets the view's single listener, so rebinding a reused view
                // replaces the previous slot's action.
                view.onClick { context.startActivity<AddAddressActivity>("type" to 1) }
            }
            1 -> {
                item?.let { holder.addressText.text = "常用地址2：${it.address}" }
                        ?: run { holder.addressText.text = "常用地址2：请点击设置常用地址" }
                view.onClick { context.startActivity<AddAddressActivity>("type" to 2) }
            }
        }
    }

    /**
     * Builds one row template: a padded text line with an arrow drawable, then a thin divider. The
     * sample text here is replaced on bind.
     */
    override fun getUIComponent(): AnkoComponent<BaseAdapter> {
        return object : AnkoComponent<BaseAdapter> {
            override fun createView(ui: AnkoContext<BaseAdapter>): View {
                return with(ui) {
                    verticalLayout {
                        textView {
                            id = R.id.name
                            bottomPadding = dip(10)
                            topPadding = dip(10)
                            leftPadding = dip(15)
                            rightPadding = dip(15)
                            textColor = Color.parseColor("#626262")
                            text = "常用地址1：成都市华润24城"
                            gravity = Gravity.CENTER_VERTICAL
                            // Index order is left, top, right, bottom, so the arrow sits at the
                            // right edge of the text.
                            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.jiantou_left, 0)
                        }.lparams(matchParent, wrapContent)
                        // Divider is 0.5dp tall and inset 10dp on each side.
                        view {
                            backgroundColor = Color.parseColor("#eaeaea")
                        }.lparams(matchParent, dip(0.5f)) {
                            leftMargin = dip(10)
                            rightMargin = dip(10)
                        }
                    }
                }
            }
        }
    }
}
