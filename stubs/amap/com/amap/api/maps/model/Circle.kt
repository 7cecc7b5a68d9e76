// Stand-in for AMap's Circle (com.amap.api.maps.model): a circle on an AMap whose centre and radius can move.
package com.amap.api.maps.model

/**
 * This stub has no remove or setVisible, unlike AMap's Circle.
 */
class Circle internal constructor(private val options: CircleOptions, private val redraw: Runnable) {
    var center: LatLng?
        get() = options.center
        set(value) { options.center = value; redraw.run() }

    /** In metres. */
    var radius: Double
        get() = options.radius
        set(value) { options.radius = value; redraw.run() }

    internal val strokeWidth: Float get() = options.strokeWidth
    internal val strokeColor: Int get() = options.strokeColor
    internal val fillColor: Int get() = options.fillColor
}
