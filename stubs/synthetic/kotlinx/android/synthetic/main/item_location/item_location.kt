// Stand-in for the kotlin-android-extensions synthetic views of layout item_location (view form).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.item_location.view

import android.view.View
import android.widget.TextView
import com.selnebex.dingchong.R

val View.operate: TextView get() = findViewById(R.id.operate)
