// Stand-in for AMap's UiSettings (com.amap.api.maps): switches for the map's built-in controls.
package com.amap.api.maps

/**
 * This stub draws no locate button however this is set, unlike AMap's map.
 */
class UiSettings internal constructor() {
    /** Whether the map shows its own locate button (off by default). */
    var isMyLocationButtonEnabled: Boolean = false
}
