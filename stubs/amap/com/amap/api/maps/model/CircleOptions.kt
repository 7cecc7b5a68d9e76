// Stand-in for AMap's CircleOptions (com.amap.api.maps.model): centre, radius in metres and colours of a circle to add.
package com.amap.api.maps.model

class CircleOptions {
    internal var center: LatLng? = null
    internal var radius = 0.0
    internal var strokeWidth = 10f
    internal var strokeColor = 0xFF000000.toInt()
    internal var fillColor = 0

    fun center(center: LatLng): CircleOptions { this.center = center; return this }
    fun radius(radius: Double): CircleOptions { this.radius = radius; return this }
    fun strokeWidth(width: Float): CircleOptions { strokeWidth = width; return this }
    fun strokeColor(color: Int): CircleOptions { strokeColor = color; return this }
    fun fillColor(color: Int): CircleOptions { fillColor = color; return this }
}
