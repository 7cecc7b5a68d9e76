// Stand-in for AMap's LocationSource (com.amap.api.maps): what feeds the map its device position.
package com.amap.api.maps

import android.location.Location

/** The map calls [activate] when my-location is enabled with this source set, and [deactivate] when it stops. */
interface LocationSource {
    fun activate(listener: OnLocationChangedListener?)

    fun deactivate()

    /** The map's side: a source passes each new fix here. */
    interface OnLocationChangedListener {
        fun onLocationChanged(location: Location?)
    }
}
