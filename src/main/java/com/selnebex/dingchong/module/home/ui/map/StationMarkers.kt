/*
 * Manages charging-station markers on an AMap map. addStationMarkers turns each station into a
 * marker with a numbered icon, storing its position in points and the marker in markers. fitBounds
 * moves the camera to a box built from those points and their mirror images around the center set
 * by setCenter, so the center stays in the middle of the view. clearMarkers removes the station
 * markers and the center marker but keeps points, so a later fitBounds still covers earlier
 * positions.
 */
package com.selnebex.dingchong.module.home.ui.map

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.selnebex.dingchong.R
import com.selnebex.dingchong.module.home.domain.Station

class StationMarkers(private var aMap: AMap) {

    private var center: LatLng? = null
    private val points: MutableList<LatLng> = mutableListOf()
    private val markers: MutableList<Marker> = mutableListOf()

    private var centerMarker: Marker? = null

    private fun createCenterMarker() {

    }

    fun setCenter(centerpoint: LatLng) {
        center = centerpoint
        if (centerMarker == null) {
            createCenterMarker()
        }
        centerMarker?.position = centerpoint
        centerMarker?.isVisible = true
        centerMarker?.showInfoWindow()
    }



    /**
     * 向地图添加 电力站点的标记
     */
    fun addStationMarkers(charges: List<Station>) {
        for (i in 0 until charges.size) {
            // A missing latitude or longitude becomes 0.0, which places the marker at that
            // coordinate and includes it in later bounds.
            val point = LatLng(charges.get(i)._lat ?: 0.0, charges.get(i)._lng ?: 0.0)
            points.add(point)
            val marker = aMap.addMarker(MarkerOptions().position(point)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromBitmap(createMarkerIcon(i + 1, charges.get(i)))))
            // The Station is attached to the marker so that code handling the marker can get the
            // station back.
            marker.`object` = charges[i]
            markers.add(marker)
        }

    }

    /**
     * 删除 全部的 电力站点的标记
     */
    fun clearMarkers() {
        for (marker in markers) {
            marker.remove()
        }
        markers.clear()
        centerMarker?.remove()

    }


    fun fitBounds() {
        // The camera moves only once at least one point exists; 50 is the padding in pixels around
        // the bounds.
        if (points != null && points.size > 0 && aMap != null) {
            centerMarker?.isVisible = true
            centerMarker?.showInfoWindow()

            val bounds = computeBounds(center, points)
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50))
        }
    }

    /**
     * 建立合适的动态bounds
     */
    private fun computeBounds(centerPoint: LatLng?, list: List<LatLng>): LatLngBounds {

        val builder = LatLngBounds.builder()
        // Without a center, no point is included in the builder.
        if (centerPoint != null) {
            for (i in list.indices) {
                val point = list[i]
                // Example: with center (30, 120) and point (30.2, 120.1), the mirror is (29.8,
                // 119.9), so the box is symmetric about the center.
                val mirrorPoint = LatLng(centerPoint.latitude * 2 - point.latitude,
                        centerPoint.longitude * 2 - point.longitude)
                builder.include(point)
                builder.include(mirrorPoint)
            }
        }
        return builder.build()
    }

    /**
     * create the bitmap of marker
     */
    private fun createMarkerIcon(index: Int, station: Station): Bitmap {
        val markerResource = R.mipmap.icon_dingwei_numb
        val bitmapDescriptor = BitmapDescriptorFactory.fromResource(markerResource)
        val bitmap = bitmapDescriptor.bitmap
        // Drawing needs a mutable bitmap, so the resource bitmap is copied as mutable ARGB_8888.
        val bitmapCopy = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(bitmapCopy)
        val circlePaint = Paint()
        circlePaint.color = Color.parseColor("#52B1FD")
        circlePaint.style = Paint.Style.FILL

        canvas.drawCircle(42.5f, 40.5f, 30f, circlePaint)
        val contentPaint = TextPaint()
        contentPaint.isAntiAlias = true
        contentPaint.textSize = 40f

        contentPaint.color = Color.WHITE
        contentPaint.style = Paint.Style.FILL
        contentPaint.textAlign = Paint.Align.CENTER
        // The y coordinate of drawText is the text baseline, so 14 is added to lower the 40px
        // digits until they sit near the circle's center; CENTER alignment centers them
        // horizontally on x.
        canvas.drawText(index.toString(), 42.5f, 40.5f + 14f, contentPaint)
        return bitmapCopy
    }
}
