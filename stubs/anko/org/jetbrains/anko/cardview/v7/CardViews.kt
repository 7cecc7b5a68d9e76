// Stand-in for Anko's cardview-v7 module (org.jetbrains.anko.cardview.v7): the cardView DSL block.
@file:Suppress("ClassName")

package org.jetbrains.anko.cardview.v7

import android.content.Context
import android.support.v7.widget.CardView
import android.view.View
import android.view.ViewManager
import android.widget.FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.wrapContent

/** A CardView whose DSL block gives its children FrameLayout.LayoutParams through lparams. */
open class _CardView(ctx: Context) : CardView(ctx) {
    inline fun <T : View> T.lparams(
            width: Int = wrapContent,
            height: Int = wrapContent,
            init: FrameLayout.LayoutParams.() -> Unit = {}
    ): T {
        val params = FrameLayout.LayoutParams(width, height)
        params.init()
        this@lparams.layoutParams = params
        return this
    }
}

inline fun ViewManager.cardView(init: _CardView.() -> Unit = {}): CardView =
        ankoView({ _CardView(it) }, 0, init)
