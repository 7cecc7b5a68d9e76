// Stand-in for AMap's CameraUpdateFactory (com.amap.api.maps): camera moves to a point, a point and zoom, or a box that must fit on screen.
package com.amap.api.maps

import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import kotlin.math.log2
import kotlin.math.min

object CameraUpdateFactory {
    @JvmStatic
    fun changeLatLng(latLng: LatLng): CameraUpdate = CameraUpdate { camera, _, _ -> CameraPosition(latLng, camera.zoom) }

    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float): CameraUpdate =
        CameraUpdate { _, _, _ -> CameraPosition(latLng, Mercator.clampZoom(zoom)) }

    /**
     * Centres the box and picks the largest zoom at which it fits inside the map less [padding]
     * pixels on each side. Before the map has a size only the centre changes.
     */
    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int): CameraUpdate = CameraUpdate { camera, width, height ->
        val west = Mercator.x(bounds.southwest.longitude)
        val east = Mercator.x(bounds.northeast.longitude)
        val north = Mercator.y(bounds.northeast.latitude)
        val south = Mercator.y(bounds.southwest.latitude)
        val target = LatLng(Mercator.latitude((north + south) / 2), Mercator.longitude((west + east) / 2))
        val freeWidth = width - 2.0 * padding
        val freeHeight = height - 2.0 * padding
        val zoom = if (freeWidth <= 0 || freeHeight <= 0) {
            camera.zoom
        } else {
            val zoomX = if (east > west) log2(freeWidth / ((east - west) * Mercator.TILE)) else Double.MAX_VALUE
            val zoomY = if (south > north) log2(freeHeight / ((south - north) * Mercator.TILE)) else Double.MAX_VALUE
            Mercator.clampZoom(min(zoomX, zoomY).coerceAtMost(Mercator.MAX_ZOOM.toDouble()).toFloat())
        }
        CameraPosition(target, zoom)
    }
}
