/*
 * Binds Station objects to rows built by StationItemUi. Each row shows the station name and
 * distance. A tap on the navigation button opens a map chooser, and a tap on the row opens
 * ChargeDetailActivity for that station. The view holder finds its views by the ids that
 * StationItemUi assigns, so the two files must change together.
 */
package com.selnebex.dingchong.module.home.ui.adapter

import android.content.Context
import android.view.View
import android.widget.BaseAdapter
import android.widget.TextView
import com.amap.api.maps.model.LatLng
import com.cengalabs.flatui.views.FlatButton
import com.zennoren.proa.application.adapter.anko.AnkoProaAdapter
import com.selnebex.dingchong.R
import com.selnebex.dingchong.module.home.domain.Station
import com.selnebex.dingchong.module.home.ui.ChargeDetailActivity
import com.selnebex.dingchong.net.MapNavigator
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class StationAdapter(context: Context, data: MutableList<out Any>) : AnkoProaAdapter<StationAdapter.StationViewHolder, Any>(context, data) {
    override fun getUIComponent(): AnkoComponent<BaseAdapter> {
        return StationItemUi()
    }

    override fun onBindViewHolder(holder: StationViewHolder, position: Int, view: View) {
        val station: Station = getItem(position) as Station
        holder.titleText.setText(station._name)
        holder.distanceText.setText(station._distance.toString())
        // The listener is set again on every bind, so a recycled row acts on its current station;
        // missing coordinates become 0.0 and a missing name becomes an empty string.
        holder.navButton.onClick {
            MapNavigator.showMapChooser(this@StationAdapter.context, LatLng(station._lat ?: 0.0, station._lng ?: 0.0), station._name ?: "")
        }
        view.onClick {
            // The station id goes to the detail screen as a String extra under the key "id".
            this@StationAdapter.context.startActivity<ChargeDetailActivity>("id" to station._id.toString())
        }
    }

    override fun onCreateViewHolder(view: View, viewType: Int): StationViewHolder {
        return StationViewHolder(view)
    }

    inner class StationViewHolder(view: View) : ViewHolder(view) {
        /**
         * This uses the library's title id because StationItemUi gives the title view that id, not
         * one from the app's R.
         */
        val titleText: TextView = view.findViewById<TextView>(com.zennoren.proa.R.id.title)
        val distanceText: TextView = view.findViewById<TextView>(R.id.distance)
        /**
         * Fast and slow are found here but never bound; their views sit in a row that
         * StationItemUi hides.
         */
        private val fastText: TextView = view.findViewById<TextView>(R.id.fast)
        private val slowText: TextView = view.findViewById<TextView>(R.id.slow)
        val navButton: FlatButton = view.findViewById<FlatButton>(R.id.navBt)
    }
}
