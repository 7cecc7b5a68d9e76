// Stand-in for Anko (org.jetbrains.anko): DSL functions that create real Android views and add them to the enclosing layout.
package org.jetbrains.anko

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.internals.AnkoInternals

inline fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout =
        ankoView({ ctx -> _LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL } }, 0, init)

inline fun ViewManager.linearLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout =
        ankoView({ _LinearLayout(it) }, 0, init)

inline fun ViewManager.relativeLayout(init: _RelativeLayout.() -> Unit = {}): RelativeLayout =
        ankoView({ _RelativeLayout(it) }, 0, init)

inline fun ViewManager.frameLayout(init: _FrameLayout.() -> Unit = {}): FrameLayout =
        ankoView({ _FrameLayout(it) }, 0, init)

inline fun ViewManager.scrollView(init: _ScrollView.() -> Unit = {}): ScrollView =
        ankoView({ _ScrollView(it) }, 0, init)

inline fun ViewManager.radioGroup(init: _RadioGroup.() -> Unit = {}): RadioGroup =
        ankoView({ _RadioGroup(it) }, 0, init)

inline fun ViewManager.radioButton(init: RadioButton.() -> Unit = {}): RadioButton =
        ankoView({ RadioButton(it) }, 0, init)

inline fun ViewManager.textView(init: TextView.() -> Unit = {}): TextView =
        ankoView({ TextView(it) }, 0, init)

inline fun ViewManager.textView(text: CharSequence?, init: TextView.() -> Unit = {}): TextView =
        ankoView({ TextView(it) }, 0) {
            // Here, and in imageView(imageResource), the argument is applied before init, so a
            // value set inside init wins; Anko runs init first and applies the argument last.
            setText(text)
            init()
        }

inline fun ViewManager.imageView(init: ImageView.() -> Unit = {}): ImageView =
        ankoView({ ImageView(it) }, 0, init)

inline fun ViewManager.imageView(imageResource: Int, init: ImageView.() -> Unit = {}): ImageView =
        ankoView({ ImageView(it) }, 0) {
            setImageResource(imageResource)
            init()
        }

inline fun ViewManager.editText(init: EditText.() -> Unit = {}): EditText =
        ankoView({ EditText(it) }, 0, init)

inline fun ViewManager.button(init: Button.() -> Unit = {}): Button =
        ankoView({ Button(it) }, 0, init)

inline fun ViewManager.checkBox(init: CheckBox.() -> Unit = {}): CheckBox =
        ankoView({ CheckBox(it) }, 0, init)

inline fun ViewManager.listView(init: ListView.() -> Unit = {}): ListView =
        ankoView({ ListView(it) }, 0, init)

inline fun ViewManager.view(init: View.() -> Unit = {}): View =
        ankoView({ View(it) }, 0, init)

/**
 * Inflates [layoutId], runs [init] on the inflated view and adds it here. Inside a layout the
 * inflater is given that layout as parent, so the XML's layout_* attributes are kept unless
 * lparams replaces them.
 */
inline fun <T : View> ViewManager.include(layoutId: Int, init: T.() -> Unit = {}): T {
    val context = AnkoInternals.getContext(this)
    // The parent is passed to the inflater here, unlike Anko's include, which inflates with no
    // parent, so the XML root's layout_* attributes are lost there.
    val parent = this as? ViewGroup
    @Suppress("UNCHECKED_CAST")
    val view = LayoutInflater.from(context).inflate(layoutId, parent, false) as T
    view.init()
    AnkoInternals.addView(this, view)
    return view
}
