/*
 * Shows a searchable list of cities with sticky section headers, a side index and an optional
 * current-address row. The inner layout class builds the views and stores the list, index and
 * overlay in the activity's fields. onCreate then wires everything together: the adapter over the
 * shared `cities` list, the search box feeding the adapter's filter, and the index view linked to
 * the list and overlay. Cities are fetched off the main thread and copied into that same list
 * object, and the adapter is then told to refresh.
 */
package com.selnebex.dingchong.module.home.ui

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.SearchView
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.selnebex.dingchong.R
import com.selnebex.dingchong.ProvinceCache
import com.selnebex.dingchong.app.AppConfig
import com.selnebex.dingchong.base.AppAnkoBackActivity
import com.selnebex.dingchong.module.home.domain.City
import com.selnebex.dingchong.module.home.ui.adapter.CityChoiceAdapter
import com.selnebex.dingchong.weight.IndexView
import com.selnebex.dingchong.weight.MySearchView

import io.reactivex.android.schedulers.AndroidSchedulers

import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView

import se.emilsjolander.stickylistheaders.StickyListHeadersListView

class CityChoiceActivity : AppAnkoBackActivity() {
    private var listView: StickyListHeadersListView? = null
    private var indexView: IndexView? = null
    private var overlayView: TextView? = null

    private var adapter: CityChoiceAdapter? = null
    private var searchView: MySearchView? = null
    /**
     * The adapter is built with this list object, so it is only ever changed in place
     * (clear/addAll) and never reassigned; a new list would leave the adapter holding the old one.
     */
    private var cities = mutableListOf<City>()

    override fun getUIComponent(): AnkoComponent<Activity> = CityChoiceLayout()
    override fun getTopTitle(): String = " "
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = CityChoiceAdapter(this, cities)
        // `listView` is only set once CityChoiceLayout.createView has run; until then the safe call
        // skips the adapter.
        listView?.setAdapter(adapter)

        searchView = MySearchView(this)
        addIconToActionBarRight(searchView)
        // Narrows the left title-bar button to 30dp after the search view is added on the right;
        // each safe call skips this when top_left_bt is null.
        val lp = top_left_bt?.layoutParams
        lp?.width = dip(30)
        top_left_bt?.layoutParams = lp
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning true marks submit as handled, so pressing enter does nothing more;
            // filtering has already happened on each text change.
            override fun onQueryTextSubmit(query: String): Boolean {
                return true
            }

            // Runs the adapter's filter on every keystroke, so clearing the box passes an empty
            // query. Returning false leaves any default handling in place.
            override fun onQueryTextChange(query: String): Boolean {
                adapter?.filter?.filter(query)
                return false
            }
        })

        // Both views come from CityChoiceLayout; the `!!` throws if the layout has not been built
        // yet.
        indexView?.attachToList(listView!!, overlayView!!)

        // The fetch runs on the io scheduler and results arrive on the main thread, which is
        // required because onNext updates the adapter. Errors are only printed, so a failed fetch
        // leaves the list empty.
        ProvinceCache
                .fetchOpenedCities()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.subscribers.DisposableSubscriber<List<City>>() {
                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable?) {
                        e?.printStackTrace()
                    }

                    override fun onNext(t: List<City>?) {
                        cities.clear()
                        // A null emission throws here through `!!`, on the main thread.
                        cities.addAll(t!!)
                        adapter?.notifyDataSetChanged()
                    }
                })
        // Both a null and an empty currentAddress hide the current-location area. Otherwise the
        // area is shown with the address as its text.
        if(TextUtils.isEmpty(AppConfig.currentAddress)){
            find<LinearLayout>(R.id.curCityArea).visibility = LinearLayout.GONE
        }else{
            find<LinearLayout>(R.id.curCityArea).visibility = LinearLayout.VISIBLE
            find<TextView>(R.id.currentLoc).text = AppConfig.currentAddress
        }


    }

    /**
     * Inner rather than nested so createView can assign the activity's listView, indexView and
     * overlayView fields.
     */
    inner class CityChoiceLayout : AnkoComponent<Activity> {
        override fun createView(ui: AnkoContext<Activity>): View {
            return with(ui){
                verticalLayout {
                    backgroundResource = R.drawable.some_app_bg

                    include<View>(R.layout.layout_title_bar_with_bg)

                    include<View>(R.layout.layout_city_choice_head)

                    relativeLayout {
                        listView = ankoView({ StickyListHeadersListView(it) }, theme = 0) {
                            dividerHeight = dip(0)
                        }.lparams(width = matchParent, height = matchParent)

                        // Placed inside the same relativeLayout as the full-size list, so the
                        // index sits on top of it along the right edge, 5dp in.
                        indexView = ankoView({ IndexView(it) }, theme = 0) {
                        }.lparams(width = wrapContent, height = matchParent) {
                            alignParentRight()
                            rightMargin = dip(5)
                        }

                        // The 60sp letter overlay is centred over the list and starts hidden
                        // (GONE). It is the view later handed to attachToList.
                        overlayView = textView {
                            setTextSize(TypedValue.COMPLEX_UNIT_SP, 60F)
                            visibility = View.GONE
                        }.lparams {
                            centerInParent()
                        }

                    }

                }
            }
        }

    }

}
