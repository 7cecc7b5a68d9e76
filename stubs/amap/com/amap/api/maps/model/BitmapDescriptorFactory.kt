// Stand-in for AMap's BitmapDescriptorFactory (com.amap.api.maps.model): marker images from a Bitmap or from an app resource.
package com.amap.api.maps.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas

object BitmapDescriptorFactory {
    /** The application context, recorded by the first MapView (as the real SDK takes it from its map). */
    internal var context: Context? = null

    @JvmStatic
    fun fromBitmap(bitmap: Bitmap): BitmapDescriptor = BitmapDescriptor(bitmap)

    /** Decodes an image resource; a drawable that is no bitmap (e.g. a vector) is drawn at its own size. */
    @JvmStatic
    fun fromResource(resId: Int): BitmapDescriptor {
        val ctx = checkNotNull(context) { "no map has been created, so no resources can be read" }
        BitmapFactory.decodeResource(ctx.resources, resId)?.let { return BitmapDescriptor(it) }
        val drawable = ctx.resources.getDrawable(resId, ctx.theme)
        val bitmap = Bitmap.createBitmap(maxOf(1, drawable.intrinsicWidth), maxOf(1, drawable.intrinsicHeight), Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, bitmap.width, bitmap.height)
        drawable.draw(Canvas(bitmap))
        return BitmapDescriptor(bitmap)
    }
}
