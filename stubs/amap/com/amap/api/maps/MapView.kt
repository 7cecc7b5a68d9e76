// Stand-in for AMap's MapView (com.amap.api.maps): a plain View that draws its AMap's circles and markers over a blank ground and turns taps into marker or map clicks.
package com.amap.api.maps

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import kotlin.math.abs

/**
 * With only the Context constructor, this stub cannot be inflated from a layout file, unlike
 * AMap's MapView.
 */
class MapView(context: Context) : View(context) {

    internal companion object {
        const val DEFAULT_PIN_WIDTH = 24
        const val DEFAULT_PIN_HEIGHT = 36
        private const val KEY_LAT = "com.amap.api.maps.MapView.latitude"
        private const val KEY_LNG = "com.amap.api.maps.MapView.longitude"
        private const val KEY_ZOOM = "com.amap.api.maps.MapView.zoom"
    }

    private var aMap: AMap? = null
    private var created = false
    private var loaded = false
    private var downX = 0f
    private var downY = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        BitmapDescriptorFactory.context = context.applicationContext ?: context
        setBackgroundColor(Color.rgb(0xF5, 0xF3, 0xEF))
    }

    val map: AMap
        get() = aMap ?: AMap(this).also { aMap = it }

    /** Restores the camera saved by [onSaveInstanceState]; the map counts as loaded once it also has a size. */
    fun onCreate(savedInstanceState: Bundle?) {
        created = true
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ZOOM)) {
            map.restoreCamera(CameraPosition(
                LatLng(savedInstanceState.getDouble(KEY_LAT), savedInstanceState.getDouble(KEY_LNG)),
                savedInstanceState.getFloat(KEY_ZOOM)))
        }
        if (width > 0 && height > 0) notifyLoaded()
    }

    /** Drawing follows the View's own lifecycle, so there is nothing to resume. */
    fun onResume() {}

    /** Drawing follows the View's own lifecycle, so there is nothing to pause. */
    fun onPause() {}

    fun onDestroy() {
        aMap?.destroy()
        invalidate()
    }

    fun onSaveInstanceState(outState: Bundle?) {
        val camera = aMap?.cameraPosition ?: return
        outState?.putDouble(KEY_LAT, camera.target.latitude)
        outState?.putDouble(KEY_LNG, camera.target.longitude)
        outState?.putFloat(KEY_ZOOM, camera.zoom)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (created && w > 0 && h > 0) notifyLoaded()
    }

    private fun notifyLoaded() {
        if (loaded) return
        loaded = true
        post { aMap?.mapLoaded() }
    }

    /**
     * Drags and pinches do nothing in this stub and only taps count, unlike AMap's MapView, which
     * pans and zooms by gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
            }
            MotionEvent.ACTION_UP -> if (abs(event.x - downX) <= touchSlop && abs(event.y - downY) <= touchSlop) {
                aMap?.click(event.x.toInt(), event.y.toInt())
                performClick()
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val map = aMap ?: return
        val projection = map.projection
        val zoom = map.cameraPosition.zoom
        for (circle in map.circles) {
            val center = circle.center ?: continue
            val p = projection.toScreenLocation(center)
            val r = (circle.radius / Mercator.metresPerPixel(center.latitude, zoom)).toFloat()
            paint.style = Paint.Style.FILL
            paint.color = circle.fillColor
            canvas.drawCircle(p.x.toFloat(), p.y.toFloat(), r, paint)
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = circle.strokeWidth
            paint.color = circle.strokeColor
            canvas.drawCircle(p.x.toFloat(), p.y.toFloat(), r, paint)
        }
        map.myLocation?.let {
            val p = projection.toScreenLocation(LatLng(it.latitude, it.longitude))
            paint.style = Paint.Style.FILL
            paint.color = Color.rgb(0x1E, 0x88, 0xE5)
            canvas.drawCircle(p.x.toFloat(), p.y.toFloat(), 8f, paint)
        }
        for (marker in map.markers) {
            if (!marker.isVisible) continue
            val box = map.iconBox(marker) ?: continue
            val pivotX = box.left + marker.options.getAnchorU() * box.width()
            val pivotY = box.top + marker.options.getAnchorV() * box.height()
            canvas.save()
            canvas.rotate(-marker.rotateAngle, pivotX, pivotY)
            val icon = marker.options.getIcon()
            if (icon != null) {
                canvas.drawBitmap(icon.bitmap, null, box, null)
            } else {
                paint.style = Paint.Style.FILL
                paint.color = Color.rgb(0xE5, 0x39, 0x35)
                canvas.drawCircle(box.exactCenterX(), box.top + box.width() / 2f, box.width() / 2f, paint)
            }
            canvas.restore()
        }
    }
}
