// Stand-in for AMap's CameraPosition (com.amap.api.maps.model): where the map looks (target) and how close (zoom level).
package com.amap.api.maps.model

/**
 * This stub has no tilt or bearing, unlike AMap's CameraPosition.
 */
class CameraPosition(@JvmField val target: LatLng, @JvmField val zoom: Float) {
    override fun toString(): String = "target: $target, zoom: $zoom"
}
