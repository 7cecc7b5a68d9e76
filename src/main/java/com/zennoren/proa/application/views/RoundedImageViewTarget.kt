/*
 * A Glide target that wraps each loaded bitmap in a rounded drawable, lets a subclass set the
 * rounding in doRounded, and then shows that drawable.
 */
package com.zennoren.proa.application.views

import android.content.Context
import android.graphics.Bitmap
import android.support.v4.graphics.drawable.RoundedBitmapDrawable
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory
import android.widget.ImageView

import com.bumptech.glide.request.target.BitmapImageViewTarget

/**
 * ImageViewTarget for rendering rounded bitmaps
 */
abstract class RoundedImageViewTarget(val context: Context, val imageView: ImageView) : BitmapImageViewTarget(imageView) {

	override fun setResource(bitmap: Bitmap?) {
		super.setResource(bitmap)
		val circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.resources, bitmap)
		doRounded(circularBitmapDrawable)
		// Runs after super.setResource, so the rounded drawable replaces the plain bitmap the base
		// class just set.
		imageView.setImageDrawable(circularBitmapDrawable)
	}

	abstract fun doRounded(roundedDrawable: RoundedBitmapDrawable)
}
