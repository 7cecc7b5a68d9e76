/*
 * Each subclass must expose the one list view its content uses.
 */
package com.zennoren.proa.application.fragment

import android.widget.AbsListView

/**
 * A fragment whose content is one list.
 */
abstract class AbsListFragment : ProaFragment() {
    abstract val listView: AbsListView
}
