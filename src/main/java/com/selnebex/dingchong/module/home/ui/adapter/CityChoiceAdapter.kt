/*
 * Feeds a sticky-header list of cities, grouping rows under the pinyin initial of each city's
 * first character, and handles picking a city. Each bound row gets a click handler that posts the
 * chosen city on EventBus, records it in AppConfig and finishes the hosting Activity. The first
 * notifyDataSetChanged call with data present copies the full list into cities. CityFilter then
 * matches typed text against that copy and swaps the visible data in place.
 */
package com.selnebex.dingchong.module.home.ui.adapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.TextView
import com.zennoren.proa.application.adapter.ProaPositionAdapter
import com.zennoren.proa.application.utils.HanziToPinyin
import com.selnebex.dingchong.R
import com.selnebex.dingchong.app.AppConfig
import com.selnebex.dingchong.event.ChargeEvent
import com.selnebex.dingchong.event.Type
import com.selnebex.dingchong.module.home.domain.City
import org.greenrobot.eventbus.EventBus
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter

class CityChoiceAdapter(
    context: Context,
    data: MutableList<City>
) : ProaPositionAdapter<CityChoiceAdapter.CityViewHolder, City>(context, data), StickyListHeadersAdapter {
    /**
     * Created on first access by the filter getter and reused after that, so every search runs
     * through one instance.
     */
    private var cityFilter: CityFilter? = null

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_choice_city
    }

    override fun onBindViewHolder(holder: CityViewHolder, position: Int, itemView: View) {
        val city = data[position]
        holder.view.findViewById<TextView>(R.id.cityName).text = city.city
        holder.view.findViewById<TextView>(R.id.cityDetail).visibility =
            View.GONE

        // The listener is replaced on every bind, so a recycled row acts on the position it was
        // last bound to. The context must be an Activity, or the cast before finish() throws.
        holder.view.setOnClickListener(View.OnClickListener {
            //选中城市后更新
            val event = ChargeEvent()
            event.type = Type.CITY_CHOICE
            event.setCity(data[position])
            AppConfig.currentAddress = city.city
            AppConfig.status = city.id
            EventBus.getDefault().post(event)
            (context as Activity).finish()
        })
    }

    override fun onCreateViewHolder(view: View, viewType: Int): CityViewHolder {
        return CityViewHolder(context, view, viewType)
    }

    override fun getHeaderId(position: Int): Long {
        // An empty name keeps the space, so its id is 32. Otherwise the id is the letter's char
        // code: a target starting with 'B' gives 66.
        var headerCh = ' '
        if (!TextUtils.isEmpty(data[position].city)) {
            // the last pinyin token of the first character decides the header letter
            HanziToPinyin.getInstance().get(data[position].city.subSequence(0, 1).toString())
                .forEach { headerCh = it.target.subSequence(0, 1)[0] }
        }
        return headerCh.toLong()
    }

    override fun notifyDataSetChanged() {
        super.notifyDataSetChanged()
        // The list is copied only while cities is empty. Once it holds cities, later calls leave
        // it unchanged, including calls made after filtering has narrowed data.
        if (cities.size == 0) {
            cities.addAll(data)
        }
    }

    override fun getCount(): Int {
        return super.getCount()
    }

    override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: HeaderHolder
        var view = convertView
        // The header layout is inflated only when no view is recycled, and its TextView is cached
        // in the tag.
        if (view == null) {
            view =
                LayoutInflater.from(context).inflate(R.layout.layout_hot_city_tag, parent, false)
            holder = HeaderHolder(view)
            view.tag = holder
        } else {
            holder = view.tag as HeaderHolder
        }
        // This uses the same letter rule as getHeaderId, except that an empty name shows '#'
        // instead of a space.
        var headerCh = ' '
        if (!TextUtils.isEmpty(data[position].city)) {
            HanziToPinyin.getInstance().get(data[position].city.subSequence(0, 1).toString())
                .forEach { headerCh = it.target.subSequence(0, 1)[0] }
        } else {
            headerCh = '#'
        }
        holder.name.text = headerCh.toString()
        return view
    }

    class CityViewHolder(context: Context, view: View, viewType: Int) :
        ViewHolder(view, viewType) {

    }

    /**
     * Holds the full, unfiltered list that CityFilter reads. It stays empty until
     * notifyDataSetChanged runs with data present, and until then every search finds nothing.
     */
    private val cities: MutableList<City> = ArrayList()

    val filter: Filter
        get() {
            if (cityFilter == null) {
                cityFilter = CityFilter()
            }
            return cityFilter!!
        }

    internal inner class CityFilter : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val results = FilterResults()
            // Matches by substring against the full list, not the one the previous text narrowed.
            val filtered = cities.filter { city -> city.city.contains(constraint!!) }
                .toMutableList()

            results.values = filtered
            results.count = filtered.size
            return results
        }

        override fun publishResults(constraint: CharSequence?, filterResults: FilterResults?) {
            // Empty text restores the full copy, and matches replace data. When nothing matches,
            // the list is invalidated and data keeps the previous result.
            if (constraint!!.length == 0) {
                (data as MutableList<City>).clear()
                (data as MutableList<City>).addAll(cities)
                notifyDataSetChanged()
            } else if (filterResults!!.count > 0) {
                (data as MutableList<City>).clear()
                (data as MutableList<City>).addAll(filterResults?.values as MutableList<City>)
                notifyDataSetChanged()
            } else {
                notifyDataSetInvalidated()
            }
        }

    }

    internal class HeaderHolder(view: View) {
        val name: TextView = view.findViewById<TextView>(R.id.header)

    }


}
