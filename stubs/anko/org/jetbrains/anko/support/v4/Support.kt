// Stand-in for Anko's support-v4 module (org.jetbrains.anko.support.v4): the viewPager DSL block and startActivity from a support Fragment.
package org.jetbrains.anko.support.v4

import android.app.Activity
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.internals.AnkoInternals

inline fun ViewManager.viewPager(init: ViewPager.() -> Unit = {}): ViewPager =
        ankoView({ ViewPager(it) }, 0, init)

/** Starts activity [T] from the activity this fragment is attached to. */
inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
        AnkoInternals.internalStartActivity(requireActivity(), T::class.java, params)
