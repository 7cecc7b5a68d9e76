// Stand-in for AMap's GeocodeSearch (com.amap.api.services.geocoder): a geocoding server, answering from a small table of cities on the main thread.
package com.amap.api.services.geocoder

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.amap.api.services.core.CityTable
import com.amap.api.services.core.LatLonPoint

class GeocodeSearch(context: Context) {

    interface OnGeocodeSearchListener {
        fun onRegeocodeSearched(result: RegeocodeResult?, code: Int)

        fun onGeocodeSearched(result: GeocodeResult?, code: Int)
    }

    private companion object {
        /** AMapException.CODE_AMAP_SUCCESS */
        const val SUCCESS = 1000
        /** AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER */
        const val INVALID_PARAMETER = 1901
    }

    private val handler = Handler(Looper.getMainLooper())
    private var listener: OnGeocodeSearchListener? = null

    fun setOnGeocodeSearchListener(listener: OnGeocodeSearchListener?) {
        this.listener = listener
    }

    /** Answers later on the main thread: code 1000 with every matching city (maybe none), or 1901 for an empty name. */
    fun getFromLocationNameAsyn(query: GeocodeQuery) {
        val name = query.locationName
        handler.post {
            if (name.isNullOrBlank()) {
                listener?.onGeocodeSearched(null, INVALID_PARAMETER)
            } else {
                // Names are matched only against CityTable and never sent over the network, unlike
                // AMap's GeocodeSearch, which asks its geocoding service.
                val found = CityTable.search(name, query.city).map { GeocodeAddress(LatLonPoint(it.latitude, it.longitude)) }
                listener?.onGeocodeSearched(GeocodeResult(found), SUCCESS)
            }
        }
    }
}
