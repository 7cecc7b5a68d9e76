// Stand-in for Anko (org.jetbrains.anko): the component/context pair that builds a view tree in code.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

/** A piece of UI built in code for an owner of type [T]. */
interface AnkoComponent<in T> {
    fun createView(ui: AnkoContext<T>): View
}

/**
 * The root of a DSL build: it takes exactly one top-level view. With setContentView it also makes
 * that view the content view of the activity behind [ctx].
 */
interface AnkoContext<out T> : ViewManager {
    val ctx: Context
    val owner: T

    companion object {
        fun <T> create(ctx: Context, owner: T, setContentView: Boolean = false): AnkoContext<T> =
                AnkoContextImpl(ctx, owner, setContentView)
    }
}

internal class AnkoContextImpl<T>(
        override val ctx: Context,
        override val owner: T,
        private val setContentView: Boolean
) : AnkoContext<T> {
    private var rootView: View? = null

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view == null) return
        if (rootView != null) {
            throw IllegalStateException("AnkoContext takes one root view; it already has $rootView")
        }
        rootView = view
        if (params != null) view.layoutParams = params
        if (setContentView) findActivity(ctx).setContentView(view)
    }

    /**
     * Anko's AnkoContextImpl throws UnsupportedOperationException here; this stub instead sets the
     * layout params of the root view.
     */
    override fun updateViewLayout(view: View?, params: ViewGroup.LayoutParams?) {
        if (view != null && view === rootView && params != null) view.layoutParams = params
    }

    /**
     * Anko throws UnsupportedOperationException here too; this stub instead forgets the root, so
     * another view can then be added.
     */
    override fun removeView(view: View?) {
        if (view != null && view === rootView) rootView = null
    }

    private fun findActivity(context: Context): Activity = when (context) {
        is Activity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> throw IllegalStateException("$context is not an Activity, so no content view can be set")
    }
}

/** Builds this component for [activity] and makes the result its content view. */
fun <T : Activity> AnkoComponent<T>.setContentView(activity: T): View =
        createView(AnkoContext.create(activity, activity, true))
