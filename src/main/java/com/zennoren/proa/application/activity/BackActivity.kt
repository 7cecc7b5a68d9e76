/*
 * Once the base activity is created, the title bar's left button runs back handling, and nothing
 * is wired when that button is null; view lookups by id go straight to findViewById, and clearing
 * them does nothing here.
 */
package com.zennoren.proa.application.activity

import android.os.Bundle
import android.view.View

/**
 * A title-bar activity whose left title-bar button goes back.
 */
abstract class BackActivity : TitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        top_left_bt?.setOnClickListener { onBackPressed() }
    }

    /** Forgets the views looked up through [`_$_findCachedViewById`]. */
    open fun `_$_clearFindViewByIdCache`() {
    }

    /** Looks a view up by id; subclasses may keep what they found. */
    open fun `_$_findCachedViewById`(id: Int): View? = findViewById(id)
}
