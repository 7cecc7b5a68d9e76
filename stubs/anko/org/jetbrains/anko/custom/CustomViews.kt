// Stand-in for Anko (org.jetbrains.anko.custom): puts any view made by a factory into the DSL tree.
package org.jetbrains.anko.custom

import android.content.Context
import android.view.View
import android.view.ViewManager
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Creates a view with [factory] (given a context themed with [theme] when it is not 0), runs
 * [init] on it and adds it to this layout or AnkoContext.
 */
inline fun <T : View> ViewManager.ankoView(factory: (ctx: Context) -> T, theme: Int, init: T.() -> Unit): T {
    val ctx = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), theme)
    val view = factory(ctx)
    view.init()
    AnkoInternals.addView(this, view)
    return view
}
