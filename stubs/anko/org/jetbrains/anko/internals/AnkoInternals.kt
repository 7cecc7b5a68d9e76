// Stand-in for Anko (org.jetbrains.anko.internals): the helpers behind the DSL and startActivity.
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import org.jetbrains.anko.AnkoContext
import java.io.Serializable

object AnkoInternals {
    /** Starts [activity] from [ctx] with [params] as intent extras. Java callers reach this as a static method. */
    @JvmStatic
    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(ctx, activity)
        fillIntentArguments(intent, params)
        ctx.startActivity(intent)
    }

    /**
     * Array and primitive-array values reach the else branch here and throw; Anko puts arrays of
     * CharSequence, String or Parcelable and primitive arrays as extras, and throws its
     * AnkoException only for other types.
     */
    private fun fillIntentArguments(intent: Intent, params: Array<out Pair<String, Any?>>) {
        for ((key, value) in params) {
            when (value) {
                null -> intent.putExtra(key, null as Serializable?)
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Float -> intent.putExtra(key, value)
                is Double -> intent.putExtra(key, value)
                is Short -> intent.putExtra(key, value)
                is Byte -> intent.putExtra(key, value)
                is Char -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
                is CharSequence -> intent.putExtra(key, value)
                is Bundle -> intent.putExtra(key, value)
                is Parcelable -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
                else -> throw IllegalArgumentException(
                        "Intent extra $key has type ${value.javaClass.name}, which an Intent cannot carry")
            }
        }
    }

    /** The context new views under [manager] are created with. */
    @PublishedApi
    internal fun getContext(manager: ViewManager): Context = when (manager) {
        is ViewGroup -> manager.context
        is AnkoContext<*> -> manager.ctx
        else -> throw IllegalArgumentException("$manager is neither a ViewGroup nor an AnkoContext")
    }

    @PublishedApi
    internal fun wrapContextIfNeeded(ctx: Context, theme: Int): Context =
            if (theme != 0 && !(ctx is ContextThemeWrapper && ctx.themeResId == theme)) {
                ContextThemeWrapper(ctx, theme)
            } else {
                ctx
            }

    /** Adds [view] to [manager]: as the last child of a ViewGroup, or as the root of an AnkoContext. */
    @PublishedApi
    internal fun addView(manager: ViewManager, view: View) = when (manager) {
        is ViewGroup -> manager.addView(view)
        is AnkoContext<*> -> manager.addView(view, null)
        else -> throw IllegalArgumentException("$manager is neither a ViewGroup nor an AnkoContext")
    }
}
