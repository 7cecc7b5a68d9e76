// Stand-in for AMap's Projection (com.amap.api.maps): converts between map points and the MapView's pixels (Web Mercator, 256-pixel tiles).
package com.amap.api.maps

import android.graphics.Point
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sinh

/**
 * Only the camera's target and zoom are used here, so points convert as on a north-up, untilted
 * map; AMap's own projection also follows the camera's bearing and tilt.
 */
class Projection internal constructor(private val camera: CameraPosition, private val width: Int, private val height: Int) {

    fun toScreenLocation(latLng: LatLng): Point {
        val size = Mercator.worldSize(camera.zoom)
        val x = (Mercator.x(latLng.longitude) - Mercator.x(camera.target.longitude)) * size + width / 2.0
        val y = (Mercator.y(latLng.latitude) - Mercator.y(camera.target.latitude)) * size + height / 2.0
        return Point(x.roundToInt(), y.roundToInt())
    }

    fun fromScreenLocation(point: Point): LatLng {
        val size = Mercator.worldSize(camera.zoom)
        val x = (point.x - width / 2.0) / size + Mercator.x(camera.target.longitude)
        val y = (point.y - height / 2.0) / size + Mercator.y(camera.target.latitude)
        return LatLng(Mercator.latitude(y), Mercator.longitude(x))
    }
}

/** Web Mercator on a unit square: x grows east from -180°, y grows south from the top edge. */
internal object Mercator {
    const val TILE = 256.0
    const val MIN_ZOOM = 3f
    const val MAX_ZOOM = 20f
    private const val EARTH_RADIUS = 6378137.0

    fun worldSize(zoom: Float): Double = TILE * 2.0.pow(zoom.toDouble())

    fun x(longitude: Double): Double = (longitude + 180.0) / 360.0

    fun y(latitude: Double): Double {
        val s = sin(Math.toRadians(latitude)).coerceIn(-0.9999, 0.9999)
        return 0.5 - ln((1 + s) / (1 - s)) / (4 * PI)
    }

    fun longitude(x: Double): Double = x * 360.0 - 180.0

    fun latitude(y: Double): Double = Math.toDegrees(atan(sinh(PI * (1 - 2 * y))))

    fun metresPerPixel(latitude: Double, zoom: Float): Double =
        cos(Math.toRadians(latitude)) * 2 * PI * EARTH_RADIUS / worldSize(zoom)

    fun clampZoom(zoom: Float): Float = zoom.coerceIn(MIN_ZOOM, MAX_ZOOM)
}
