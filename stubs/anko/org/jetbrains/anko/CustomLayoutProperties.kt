// Stand-in for Anko (org.jetbrains.anko): padding properties on views and margin properties on layout params.
package org.jetbrains.anko

import android.view.View
import android.view.ViewGroup

private const val WRITE_ONLY = "This property can only be set"

var View.leftPadding: Int
    get() = paddingLeft
    set(value) = setPadding(value, paddingTop, paddingRight, paddingBottom)

var View.topPadding: Int
    get() = paddingTop
    set(value) = setPadding(paddingLeft, value, paddingRight, paddingBottom)

var View.rightPadding: Int
    get() = paddingRight
    set(value) = setPadding(paddingLeft, paddingTop, value, paddingBottom)

var View.bottomPadding: Int
    get() = paddingBottom
    set(value) = setPadding(paddingLeft, paddingTop, paddingRight, value)

var View.padding: Int
    /**
     * Reading this getter throws UnsupportedOperationException here, where Anko throws its own
     * AnkoException; Kotlin callers reach neither, because the ERROR deprecation stops the call at
     * compile time.
     */
    @Deprecated(WRITE_ONLY, level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException(WRITE_ONLY)
    set(value) = setPadding(value, value, value, value)

var View.horizontalPadding: Int
    @Deprecated(WRITE_ONLY, level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException(WRITE_ONLY)
    set(value) = setPadding(value, paddingTop, value, paddingBottom)

var View.verticalPadding: Int
    @Deprecated(WRITE_ONLY, level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException(WRITE_ONLY)
    set(value) = setPadding(paddingLeft, value, paddingRight, value)

var ViewGroup.MarginLayoutParams.margin: Int
    @Deprecated(WRITE_ONLY, level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException(WRITE_ONLY)
    set(value) = setMargins(value, value, value, value)

var ViewGroup.MarginLayoutParams.horizontalMargin: Int
    @Deprecated(WRITE_ONLY, level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException(WRITE_ONLY)
    set(value) {
        leftMargin = value
        rightMargin = value
    }
