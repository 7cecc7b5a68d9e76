// Stand-in for the kotlin-android-extensions synthetic view properties of layout layout_user_head_icon_card (the compiler plugin cannot run here).
package kotlinx.android.synthetic.main.layout_user_head_icon_card

import android.app.Activity
import android.support.v4.app.Fragment
import android.view.View
import android.widget.TextView
import com.selnebex.dingchong.R

val Activity.user_icon_message: TextView get() = findViewById(R.id.user_icon_message)
/**
 * Throws when the fragment has no view; the plugin returns null instead.
 */
val Fragment.user_icon_message: TextView get() = view!!.findViewById(R.id.user_icon_message)
val View.user_icon_message: TextView get() = findViewById(R.id.user_icon_message)

val Activity.user_icon_wallet: TextView get() = findViewById(R.id.user_icon_wallet)
val Fragment.user_icon_wallet: TextView get() = view!!.findViewById(R.id.user_icon_wallet)
val View.user_icon_wallet: TextView get() = findViewById(R.id.user_icon_wallet)
