/*
 * A list adapter for charging piles, built on AnkoProaAdapter. PileItemUi supplies each row's
 * view, onCreateViewHolder wraps it in a PileViewHolder that finds the row's views once, and
 * onBindViewHolder fills the text fields and the interface-tag list. Each holder owns a mutable
 * tag list and an InterfaceTagAdapter attached to the row's flow layout; binding clears and
 * refills the list, then notifies the adapter. Tapping a row or one of its tags finishes the
 * activity stack when the app instance exists, posts the pile as a sticky EventBus event and
 * starts MakeChargeSureActivity.
 */
package com.selnebex.dingchong.module.home.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.BaseAdapter
import android.widget.TextView
import com.zennoren.proa.application.adapter.anko.AnkoProaAdapter
import com.zennoren.proa.usecase.network.RetrofitClient
import com.selnebex.dingchong.R
import com.selnebex.dingchong.api.ApiService
import com.selnebex.dingchong.app.DingChongApp
import com.selnebex.dingchong.module.charge.ui.MakeChargeSureActivity
import com.selnebex.dingchong.module.home.domain.Pile
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class PileListAdapter(context: Context, data: List<Pile>) : AnkoProaAdapter<PileListAdapter.PileViewHolder, Pile>(context, data) {

    private val api: ApiService

    /**
     * getInstance() must return non-null here, or the adapter cannot be constructed.
     */
    init {
        // Retry on connection failure is set on the client before create, so the service is built
        // from the client with that setting.
        api = RetrofitClient.getInstance()!!
                .setRetryOnConnectionFailure(true)
                .create<ApiService>(ApiService::class.java)
    }

    override fun getUIComponent(): AnkoComponent<BaseAdapter> {
        return PileItemUi()
    }

    override fun onBindViewHolder(holder: PileViewHolder, position: Int, view: View) {
        val item = getItem(position)
        holder.numView.text = item.gunNo.toString()
        holder.nameView.text = item.gunName
        // The currency suffix is appended to the raw number, so a gunCost of 1.5 shows "1.5元".
        holder.priceView.text = item.gunCost.toString() + "元"
        // Status codes 0, 1 and 2 each have a label; any other value, negative ones included,
        // falls to the else label.
        holder.statusView.text = when (item.pileStatus) {
            0 -> "空闲"
            1 -> "充电中"
            2 -> "离网"
            else -> "离线"
        }
        // Only chargeType 0 gets the first label; every other value is shown as the second one.
        holder.typeView.text = when (item.chargeType) {
            0 -> "快充"
            else -> "慢充"
        }
        // Holders are reused across rows, so the list is cleared before refilling, or tags from
        // earlier rows would pile up. The pile is replaced so that tag taps post this row's pile.
        holder.tags.clear()
        holder.tagAdapter.pile = item
        // Only interfaceType 0 or 1 adds a tag. Any other value leaves the list empty and the flow
        // layout shows nothing.
        when (item.interfaceType) {
            0 -> holder.tags.add("国标2011")
            1 -> holder.tags.add("国标2015")
        }
        // notifyDataChanged makes the flow layout rebuild its tag views from the refilled list.
        holder.tagAdapter.notifyDataChanged()
        // Closes the open screens, hands the pile over and opens the charge confirmation
        view.onClick {
            val app: DingChongApp? = DingChongApp.instance
            if (app != null) {
                app.finishActivityStack()
            }
            // A sticky post keeps the event, so a subscriber that registers later, after the new
            // activity starts, still receives the pile.
            EventBus.getDefault().postSticky(item)
            this@PileListAdapter.context.startActivity<MakeChargeSureActivity>()
        }
    }


    override fun onCreateViewHolder(view: View, position: Int): PileViewHolder {
        // The tag adapter starts with this pile; onBindViewHolder gives it the pile of each row it shows.
        return PileViewHolder(view, data[position])
    }

    /**
     * The pile passed in only seeds the tag adapter; later binds replace it through
     * tagAdapter.pile.
     */
    inner class PileViewHolder(view: View, private val pile: Pile) : ViewHolder(view) {
        val typeView: TextView = view.findViewById<TextView>(R.id.type)
        val statusView: TextView = view.findViewById<TextView>(R.id.status)
        val numView: TextView = view.findViewById<TextView>(R.id.num)
        val nameView: TextView = view.findViewById<TextView>(R.id.item_name)
        val priceView: TextView = view.findViewById<TextView>(R.id.price)
        private val flowLayout: TagFlowLayout = view.findViewById<TagFlowLayout>(R.id.flowlayout)
        val tags = mutableListOf<String>()
        /**
         * The tag adapter is built from the same list object that onBindViewHolder clears and
         * refills.
         */
        val tagAdapter = InterfaceTagAdapter(tags, pile)

        init {
            flowLayout.adapter = tagAdapter
        }
    }

    inner class InterfaceTagAdapter(datas: List<String>, var pile: Pile) : TagAdapter<String>(datas) {

        /**
         * Each tag is inflated from item_interface_tag, and its text is read through
         * getItem(position) rather than the t argument.
         */
        override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
            val view = LayoutInflater.from(context).inflate(R.layout.item_interface_tag, parent, false)
            val nameView = view.findViewById<TextView>(R.id.item_name)
            nameView.text = getItem(position)
            // Each getView call sets this listener on the whole flow layout again; "?." skips it
            // when parent is null. It runs the same steps as the row click, with the adapter's
            // current pile.
            parent?.onClick {
                val app: DingChongApp? = DingChongApp.instance
                if (app != null) {
                    app.finishActivityStack()
                }
                EventBus.getDefault().postSticky(pile)
                this@PileListAdapter.context.startActivity<MakeChargeSureActivity>()
            }
            // The tag view gets the same listener, so a tap on a tag itself also opens the
            // confirmation with this pile.
            view?.onClick {
                val app: DingChongApp? = DingChongApp.instance
                if (app != null) {
                    app.finishActivityStack()
                }
                EventBus.getDefault().postSticky(pile)
                this@PileListAdapter.context.startActivity<MakeChargeSureActivity>()
            }
            return view
        }
    }
}
