// Stand-in for AMap's BitmapDescriptor (com.amap.api.maps.model): the image of a marker.
package com.amap.api.maps.model

import android.graphics.Bitmap

class BitmapDescriptor internal constructor(val bitmap: Bitmap) {
    val width: Int get() = bitmap.width
    val height: Int get() = bitmap.height
}
