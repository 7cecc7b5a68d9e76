/*
 * Shows wallet records as cards, each with an amount on the left and two smaller detail lines on
 * the right, worded by whether the record is a top-up. WalletRecordItemUi builds one card in code
 * and tags its three changing text views with ids. onCreateViewHolder wraps the built card in a
 * WalletRecordViewHolder that finds those views by id. onBindViewHolder then fills them from the
 * record at the given position, so the layout ids and the holder lookups must match.
 */
package com.selnebex.dingchong.module.user.ui.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView

import com.zennoren.proa.application.adapter.anko.AnkoProaAdapter
import com.selnebex.dingchong.R
import com.selnebex.dingchong.module.user.domain.WalletRecord

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.centerVertical
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.cardview.v7.cardView

class WalletRecordAdapter(context: Context, data: List<WalletRecord>) : AnkoProaAdapter<AnkoProaAdapter.ViewHolder, WalletRecord>(context, data) {
    inner class WalletRecordViewHolder(view: View) : AnkoProaAdapter.ViewHolder(view) {
        /**
         * Each lookup relies on an id set in WalletRecordItemUi; if one is missing, the non-null
         * field gets no view and creating the holder fails.
         */
        val priceView: TextView = view.findViewById(R.id.price);
        val numView: TextView = view.findViewById(R.id.num);
        val timeView: TextView = view.findViewById(R.id.time);
    }

    class WalletRecordItemUi : AnkoComponent<BaseAdapter> {
        override fun createView(ui: AnkoContext<BaseAdapter>): View = with(ui) {
            verticalLayout {
                cardView {
                    setCardBackgroundColor(Color.WHITE)
                    // Shadow at 5dp, allowing up to 10dp, with corners rounded by 5dp.
                    cardElevation = dip(5).toFloat()
                    maxCardElevation = dip(10).toFloat()
                    radius = dip(5).toFloat()

                    frameLayout {
                        relativeLayout {
                            padding = dip(10)
                            linearLayout {
                                orientation = LinearLayout.HORIZONTAL
                                // Bottom gravity aligns the 14sp currency sign with the lower edge
                                // of the 32sp price rather than its top, so the two read as one
                                // amount.
                                gravity = Gravity.BOTTOM

                                textView {
                                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                                    text = "￥"
                                    textColor = Color.parseColor("#ff0208")
                                }

                                textView() {
                                    id = R.id.price
                                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 32f)
                                    textColor = Color.parseColor("#ff0208")
                                    text = "2.5"
                                }.lparams {
                                    width = wrapContent
                                    height = wrapContent
                                    leftMargin = dip(5)
                                }
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                // Centres the amount group vertically in the 60dp row and insets
                                // it a further 10dp beyond the row's own 10dp padding.
                                centerVertical()
                                leftMargin = dip(10)
                            }

                            linearLayout {
                                // This column spans the whole row and so overlaps the amount
                                // group; right gravity keeps its two lines against the right edge,
                                // clear of the amount.
                                gravity = Gravity.RIGHT
                                orientation = LinearLayout.VERTICAL
                                textView {
                                    id = R.id.num
                                    gravity = Gravity.CENTER_VERTICAL
                                    textColor = Color.parseColor("#6E6E6E")
                                    text = "电桩编号：20102928383300"
                                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                                }.lparams {
                                    width = wrapContent
                                    // Zero height with weight 1 splits the column evenly with the
                                    // time line: the 60dp row minus 10dp padding top and bottom
                                    // leaves 40dp, so each line gets 20dp and is centred
                                    // vertically within it.
                                    height = dip(0)
                                    weight = 1f
                                }

                                textView {
                                    id = R.id.time
                                    gravity = Gravity.CENTER_VERTICAL
                                    textColor = Color.parseColor("#9B9B9B")
                                    text = "2017.02.23 12:32—2017.02.23 15.00"
                                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                                }.lparams {
                                    width = wrapContent
                                    height = dip(0)
                                    weight = 1f
                                }

                            }.lparams {
                                width = matchParent
                                height = matchParent
                            }
                        }.lparams {
                            width = matchParent
                            height = dip(60)
                        }
                    }
                }.lparams {
                    width = matchParent
                    height = wrapContent
                    leftMargin = dip(10)
                    rightMargin = dip(10)
                    topMargin = dip(5)
                    bottomMargin = dip(5)
                }
            }
        }
    }

    override fun getUIComponent(): AnkoComponent<BaseAdapter> = WalletRecordItemUi()

    override fun onBindViewHolder(holder: ViewHolder, position: Int, view: View) {
        // The cast exposes the three text fields; any other holder type throws ClassCastException,
        // so onCreateViewHolder must keep returning WalletRecordViewHolder.
        holder as WalletRecordViewHolder
        val item = getItem(position)
        // Type 0 shows the money unchanged, and every other type adds a leading minus sign. If
        // money prints as 2.5, type 1 shows "-2.5" and type 0 shows "2.5".
        holder.priceView.text = when (item.type) {
                                0 -> item.money.toString();
                                else -> "-" + item.money;
                            }
        // type 0 is a top-up; other records show the charging pile number
        if (item.type == 0) {
            // recharge_type 0 picks the first payment label, and any other value, not only 1,
            // picks the second.
            holder.numView.text = "充值方式：" + when (item.recharge_type) {
                                    0 -> "支付宝支付";
                                    else -> "微信支付";
                                };
        } else {
            // Every non-zero type takes this branch and shows charge_id after the pile-number
            // label.
            holder.numView.text = "电桩编号：" + item.charge_id;
        }

        // The time is shown through its plain toString with no formatting, so what appears depends
        // entirely on order_time's type.
        holder.timeView.text = item.order_time.toString();
    }

    override fun onCreateViewHolder(view: View, viewType: Int): ViewHolder =
            WalletRecordViewHolder(view)
}
