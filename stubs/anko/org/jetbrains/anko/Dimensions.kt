// Stand-in for Anko (org.jetbrains.anko): dp-to-pixel conversion and the layout size constants.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup

val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

/** [value] dp in whole pixels for this context's screen density (the fraction is dropped). */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()

fun View.dip(value: Int): Int = context.dip(value)

fun View.dip(value: Float): Int = context.dip(value)
