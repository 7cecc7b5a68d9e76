/*
 * Configures a SearchView that opens with its query field already expanded instead of collapsed to
 * an icon, and sets a fixed hint.
 */
package com.selnebex.dingchong.weight

import android.content.Context
import android.support.v7.widget.SearchView

/**
 * Search box for the title bar: shown expanded, so the query can be typed straight away. Callers
 * listen with setOnQueryTextListener.
 */
class MySearchView(context: Context) : SearchView(context) {
    init {
        setIconifiedByDefault(false)
        queryHint = "搜索"
    }
}
