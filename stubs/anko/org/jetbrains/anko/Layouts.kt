// Stand-in for Anko (org.jetbrains.anko): the layout classes whose DSL blocks offer lparams for their children.
@file:Suppress("ClassName")

package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.ScrollView

/**
 * These layouts build lparams only from width, height and, for LinearLayout, weight; Anko also
 * builds them from an AttributeSet or copies them from other LayoutParams.
 */
open class _LinearLayout(ctx: Context) : LinearLayout(ctx) {
    /** Gives a child of this layout its LinearLayout.LayoutParams, then runs [init] on them. */
    inline fun <T : View> T.lparams(
            width: Int = wrapContent,
            height: Int = wrapContent,
            weight: Float = 0f,
            init: LinearLayout.LayoutParams.() -> Unit = {}
    ): T {
        val params = LinearLayout.LayoutParams(width, height, weight)
        params.init()
        this@lparams.layoutParams = params
        return this
    }
}

open class _RelativeLayout(ctx: Context) : RelativeLayout(ctx) {
    inline fun <T : View> T.lparams(
            width: Int = wrapContent,
            height: Int = wrapContent,
            init: RelativeLayout.LayoutParams.() -> Unit = {}
    ): T {
        val params = RelativeLayout.LayoutParams(width, height)
        params.init()
        this@lparams.layoutParams = params
        return this
    }
}

open class _FrameLayout(ctx: Context) : FrameLayout(ctx) {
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

open class _ScrollView(ctx: Context) : ScrollView(ctx) {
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

open class _RadioGroup(ctx: Context) : RadioGroup(ctx) {
    inline fun <T : View> T.lparams(
            width: Int = wrapContent,
            height: Int = wrapContent,
            init: RadioGroup.LayoutParams.() -> Unit = {}
    ): T {
        val params = RadioGroup.LayoutParams(width, height)
        params.init()
        this@lparams.layoutParams = params
        return this
    }
}
