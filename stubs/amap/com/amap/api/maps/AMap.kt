// Stand-in for AMap's AMap (com.amap.api.maps): the map's state (markers, circles, camera, listeners, my-location source) behind a MapView.
package com.amap.api.maps

import android.graphics.Point
import android.graphics.Rect
import android.location.Location
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.Circle
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions

/**
 * This stub has no animateCamera, clear or addPolyline, unlike AMap's map.
 */
class AMap internal constructor(private val view: MapView) {

    interface OnMapLoadedListener {
        fun onMapLoaded()
    }

    /** Return true when the click is handled; false lets the map centre on the marker and open its info window. */
    interface OnMarkerClickListener {
        fun onMarkerClick(marker: Marker?): Boolean
    }

    interface OnMapClickListener {
        fun onMapClick(position: LatLng?)
    }

    companion object {
        /** My-location mode: locate once and move the camera to the first fix. */
        const val LOCATION_TYPE_LOCATE = 1
    }

    private val redraw = Runnable { view.postInvalidate() }
    internal val markers = ArrayList<Marker>()
    internal val circles = ArrayList<Circle>()
    private var camera = CameraPosition(LatLng(39.90923, 116.397428), 10f)
    private var mapLoadedListener: OnMapLoadedListener? = null
    private var markerClickListener: OnMarkerClickListener? = null
    private var mapClickListener: OnMapClickListener? = null
    private var locationSource: LocationSource? = null
    private var locationActive = false

    /** The last fix a location source handed to the map. */
    internal var myLocation: Location? = null
        private set

    private val onLocationChanged = object : LocationSource.OnLocationChangedListener {
        override fun onLocationChanged(location: Location?) {
            if (!locationActive || location == null) return
            val first = myLocation == null
            myLocation = location
            if (first && myLocationType == LOCATION_TYPE_LOCATE) {
                camera = CameraPosition(LatLng(location.latitude, location.longitude), camera.zoom)
            }
            redraw.run()
        }
    }

    val uiSettings: UiSettings = UiSettings()

    /** Turning it on with a location source set activates the source; turning it off deactivates it. */
    var isMyLocationEnabled: Boolean = false
        set(value) {
            field = value
            updateLocationSource()
        }

    var myLocationType: Int = LOCATION_TYPE_LOCATE

    val cameraPosition: CameraPosition get() = camera

    val projection: Projection get() = Projection(camera, view.width, view.height)

    /** The visible markers whose position lies inside the MapView. */
    val mapScreenMarkers: List<Marker>
        get() = markers.filter { marker ->
            val p = projection.toScreenLocation(marker.position ?: return@filter false)
            marker.isVisible && p.x in 0..view.width && p.y in 0..view.height
        }

    fun setOnMapLoadedListener(listener: OnMapLoadedListener?) {
        mapLoadedListener = listener
    }

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) {
        markerClickListener = listener
    }

    fun setOnMapClickListener(listener: OnMapClickListener?) {
        mapClickListener = listener
    }

    fun setLocationSource(source: LocationSource?) {
        if (locationActive) {
            locationActive = false
            locationSource?.deactivate()
        }
        locationSource = source
        updateLocationSource()
    }

    fun moveCamera(update: CameraUpdate) {
        camera = update.transform(camera, view.width, view.height)
        redraw.run()
    }

    fun addMarker(options: MarkerOptions): Marker {
        val marker = Marker(options, markers, redraw)
        markers.add(marker)
        redraw.run()
        return marker
    }

    fun addCircle(options: CircleOptions): Circle {
        val circle = Circle(options, redraw)
        circles.add(circle)
        redraw.run()
        return circle
    }

    private fun updateLocationSource() {
        val source = locationSource ?: return
        if (isMyLocationEnabled && !locationActive) {
            locationActive = true
            source.activate(onLocationChanged)
        } else if (!isMyLocationEnabled && locationActive) {
            locationActive = false
            source.deactivate()
        }
    }

    internal fun restoreCamera(position: CameraPosition) {
        camera = position
    }

    internal fun mapLoaded() {
        mapLoadedListener?.onMapLoaded()
    }

    /**
     * A tap at (x, y) on the MapView: the topmost visible marker whose icon covers the point gets
     * the marker-click listener; otherwise the map-click listener gets the tapped point.
     */
    internal fun click(x: Int, y: Int) {
        val marker = markers.asReversed().firstOrNull { it.isVisible && covers(it, x, y) }
        if (marker != null) {
            if (markerClickListener?.onMarkerClick(marker) != true && markers.contains(marker)) {
                camera = CameraPosition(marker.position, camera.zoom)
                marker.showInfoWindow()
            }
        } else {
            mapClickListener?.onMapClick(projection.fromScreenLocation(Point(x, y)))
        }
    }

    /** The icon's box on screen; a marker without an icon is drawn as a default pin. */
    internal fun iconBox(marker: Marker): Rect? {
        val position = marker.position ?: return null
        val p = projection.toScreenLocation(position)
        val icon = marker.options.getIcon()
        val w = icon?.width ?: MapView.DEFAULT_PIN_WIDTH
        val h = icon?.height ?: MapView.DEFAULT_PIN_HEIGHT
        val left = p.x - (marker.options.getAnchorU() * w).toInt()
        val top = p.y - (marker.options.getAnchorV() * h).toInt()
        return Rect(left, top, left + w, top + h)
    }

    private fun covers(marker: Marker, x: Int, y: Int): Boolean = iconBox(marker)?.contains(x, y) == true

    internal fun destroy() {
        markers.clear()
        circles.clear()
        mapLoadedListener = null
        markerClickListener = null
        mapClickListener = null
    }
}
