// Stand-in for the kotlin-android-extensions synthetic views of layout layout_search_head.
@file:Suppress("unused")

package kotlinx.android.synthetic.main.layout_search_head

import android.app.Activity
import android.support.v4.app.Fragment
import android.widget.LinearLayout
import android.widget.TextView
import com.selnebex.dingchong.R

val Activity.searchHeaderArea: LinearLayout get() = findViewById(R.id.searchHeaderArea)
val Activity.area1: LinearLayout get() = findViewById(R.id.area1)
val Activity.detail1: TextView get() = findViewById(R.id.detail1)
val Activity.area2: LinearLayout get() = findViewById(R.id.area2)
val Activity.detail2: TextView get() = findViewById(R.id.detail2)

/**
 * These Fragment forms throw when the fragment has no view yet, where the plugin gives null.
 */
val Fragment.searchHeaderArea: LinearLayout get() = view!!.findViewById(R.id.searchHeaderArea)
val Fragment.area1: LinearLayout get() = view!!.findViewById(R.id.area1)
val Fragment.detail1: TextView get() = view!!.findViewById(R.id.detail1)
val Fragment.area2: LinearLayout get() = view!!.findViewById(R.id.area2)
val Fragment.detail2: TextView get() = view!!.findViewById(R.id.detail2)
