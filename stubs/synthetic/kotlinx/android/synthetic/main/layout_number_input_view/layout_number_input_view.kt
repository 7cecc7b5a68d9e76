// Stand-in for the kotlin-android-extensions synthetic views of layout layout_number_input_view.
package kotlinx.android.synthetic.main.layout_number_input_view

import android.app.Activity
import android.support.v4.app.Fragment
import android.view.View
import android.widget.EditText
import com.selnebex.dingchong.R

val Activity.inputNumber: EditText get() = findViewById(R.id.inputNumber)

/**
 * Throws as soon as the fragment has no view; the plugin gives null there instead.
 */
val Fragment.inputNumber: EditText get() = view!!.findViewById(R.id.inputNumber)

val View.inputNumber: EditText get() = findViewById(R.id.inputNumber)
