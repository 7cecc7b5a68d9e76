// Stand-in for AMap's MarkerOptions (com.amap.api.maps.model): position, icon and anchor of a marker to add.
package com.amap.api.maps.model

class MarkerOptions {
    private var position: LatLng? = null
    private var icon: BitmapDescriptor? = null
    private var anchorU = 0.5f
    private var anchorV = 1.0f

    fun position(position: LatLng): MarkerOptions { this.position = position; return this }

    fun icon(icon: BitmapDescriptor?): MarkerOptions { this.icon = icon; return this }

    /** Which point of the icon sits on the position, as fractions of its width and height (default: bottom centre). */
    fun anchor(u: Float, v: Float): MarkerOptions { anchorU = u; anchorV = v; return this }

    fun getPosition(): LatLng? = position
    fun getIcon(): BitmapDescriptor? = icon
    fun getAnchorU(): Float = anchorU
    fun getAnchorV(): Float = anchorV
}
