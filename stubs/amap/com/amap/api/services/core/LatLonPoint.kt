// Stand-in for AMap's LatLonPoint (com.amap.api.services.core): a point in degrees as the search services give it.
package com.amap.api.services.core

class LatLonPoint(val latitude: Double, val longitude: Double) {
    override fun equals(other: Any?): Boolean =
        other is LatLonPoint && other.latitude == latitude && other.longitude == longitude

    override fun hashCode(): Int = 31 * latitude.hashCode() + longitude.hashCode()

    override fun toString(): String = "$latitude,$longitude"
}
