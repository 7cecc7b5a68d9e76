// Stand-in for Anko (org.jetbrains.anko): view properties that wrap Android setters; Java reaches them as Sdk25PropertiesKt.setX(view, value).
package org.jetbrains.anko

import android.view.View
import android.widget.ImageView
import android.widget.TextView

private const val WRITE_ONLY = "This property can only be set"

/**
 * Reading textColor gives the current colour in this stub; in Anko it is write-only and its getter
 * throws.
 */
var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

var TextView.hintTextColor: Int
    get() = currentHintTextColor
    set(value) = setHintTextColor(value)

var TextView.singleLine: Boolean
    get() = isSingleLine
    set(value) = setSingleLine(value)

var View.backgroundColor: Int
    @Deprecated(WRITE_ONLY, level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException(WRITE_ONLY)
    set(value) = setBackgroundColor(value)

var View.backgroundResource: Int
    @Deprecated(WRITE_ONLY, level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException(WRITE_ONLY)
    set(value) = setBackgroundResource(value)

var ImageView.imageResource: Int
    @Deprecated(WRITE_ONLY, level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException(WRITE_ONLY)
    set(value) = setImageResource(value)
