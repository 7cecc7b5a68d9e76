// Stand-in for the kotlin-android-extensions synthetic views of layout item_energy_logistics (view form).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.item_energy_logistics.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selnebex.dingchong.R

val View.img: ImageView get() = findViewById(R.id.img)
val View.title: TextView get() = findViewById(R.id.title)
