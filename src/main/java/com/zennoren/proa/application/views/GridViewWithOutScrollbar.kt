/*
 * A grid view whose height is measured to fit its content rather than the space its parent offers.
 */
package com.zennoren.proa.application.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.github.ksoichiro.android.observablescrollview.ObservableGridView

/**
 * 没有滚动条的GridView
 */
class GridViewWithOutScrollbar : ObservableGridView {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attributeSet: AttributeSet): super(context, attributeSet)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        //This is the key important part
        val expandSpec = MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.AT_MOST);
        // Only the height spec is replaced; AT_MOST with the large fixed bound lets the grid
        // report its full content height.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
