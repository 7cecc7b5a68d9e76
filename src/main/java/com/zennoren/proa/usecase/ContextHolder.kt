/*
 * Holds one Android Context and hands it back through getContext().
 */
package com.zennoren.proa.usecase

import android.content.Context

class ContextHolder(private var context: Context) {
    fun getContext() = context
}
