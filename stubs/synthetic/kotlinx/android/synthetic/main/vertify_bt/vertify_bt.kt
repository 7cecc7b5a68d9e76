// Stand-in for the kotlin-android-extensions synthetic view properties of layout vertify_bt (the compiler plugin cannot run here).
package kotlinx.android.synthetic.main.vertify_bt

import android.app.Activity
import android.support.v4.app.Fragment
import android.view.View
import com.cengalabs.flatui.views.FlatButton
import com.selnebex.dingchong.R

val Activity.vertifyBt: FlatButton get() = findViewById(R.id.vertifyBt)
/**
 * Throws without a fragment view; the plugin gives null.
 */
val Fragment.vertifyBt: FlatButton get() = view!!.findViewById(R.id.vertifyBt)
val View.vertifyBt: FlatButton get() = findViewById(R.id.vertifyBt)
