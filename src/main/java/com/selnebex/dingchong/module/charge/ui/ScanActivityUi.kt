/*
 * Builds the scan screen's root view as a vertical layout with a white background at alpha 0x33
 * that includes layout_scan. ScanActivity looks up zxingView, openLight, inputNumberContainer,
 * topUp and price inside that included layout by id.
 */
package com.selnebex.dingchong.module.charge.ui

import android.app.Activity
import android.graphics.Color
import android.view.View

import com.selnebex.dingchong.R

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.include
import org.jetbrains.anko.verticalLayout

class ScanActivityUi : AnkoComponent<Activity> {
    override fun createView(ui: AnkoContext<Activity>): View {
        return with(ui) {
            verticalLayout {
                backgroundColor = Color.parseColor("#33FFFFFF")
                include<View>(R.layout.layout_scan)
            }
        }

    }
}
