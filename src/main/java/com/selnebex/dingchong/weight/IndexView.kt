/*
 * Builds a vertical strip of 27 equal-height cells ('#' then A to Z) and scrolls a sticky-header
 * list to the first item starting with the touched letter, flashing that letter in a given
 * TextView. attachToList fills and wires the strip and must run once. Its touch handler maps the
 * finger's y to a cell and asks findPositionForLetter for the list index.
 */
package com.selnebex.dingchong.weight

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.LinearLayout
import android.widget.TextView

import com.zennoren.proa.application.utils.HanziToPinyin
import com.selnebex.dingchong.R
import com.selnebex.dingchong.module.home.domain.City

import org.jetbrains.anko.wrapContent

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter
import se.emilsjolander.stickylistheaders.StickyListHeadersListView

class IndexView(context: Context) : LinearLayout(context) {
    fun attachToList( stickyList: StickyListHeadersListView,  textView: TextView) {
        orientation = LinearLayout.VERTICAL
        setBackgroundResource(R.drawable.index_view_bg)
        setPadding(resources.getDimensionPixelSize(R.dimen.indexViewPadding), resources.getDimensionPixelSize(R.dimen.indexViewPadding),
                resources.getDimensionPixelSize(R.dimen.indexViewPadding), resources.getDimensionPixelSize(R.dimen.indexViewPadding))
        addLetterView('#')
        // 65 is 'A', so this adds A to Z after '#', giving the 27 cells the touch maths relies on.
        for (i in 0..25) {
            addLetterView((65 + i).toChar())
        }

        // Restarted on every touch, so the overlay stays visible while the finger moves and fades
        // over 1.5 s after it stops; fillAfter keeps it transparent.
        val overlayHide = AlphaAnimation(1f, 0f)
        overlayHide.duration = 1500
        overlayHide.fillAfter = true

        val listAdapter = stickyList.adapter

        setOnTouchListener { touched, event ->
            when (event!!.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    // Scales y into cell units; for a 540 px strip, y = 100 gives 100 * 27 / 540 =
                    // 5, and 64 + 5 = 69 selects 'E'.
                    val position = event.y * 27 / touched!!.height
                    if (position in 0f..26f) {
                        val index: Int
                        var selectedLetter: Char? = null
                        if (position == 0f) {
                            index = 0
                            selectedLetter = '#'
                        } else {
                            // Any position between 0 and 1 truncates to 0 and yields '@', which
                            // findPositionForLetter maps to index 0.
                            selectedLetter = (64 + position.toInt()).toChar()
                            index = findPositionForLetter(listAdapter, selectedLetter)
                        }

                        if (index != -1) {
                            stickyList.setSelection(index)
                        }
                        // A touch inside the first cell gives '@', which is shown as '#'
                        if (selectedLetter == '@') selectedLetter = '#'
                        textView.setText(selectedLetter.toString())
                        if (textView.visibility == View.GONE) textView.visibility = View.VISIBLE
                        textView.startAnimation(overlayHide)
                    } else {
                        // A finger above or below the strip jumps to the top of the list.
                        stickyList.setSelection(0)
                    }
                    // Consuming down and move events keeps the following moves coming to this
                    // listener.
                    true
                }
                else -> false
            }
        }
    }

    /**
     * Linear scan for the first item whose city's first character converts through HanziToPinyin
     * to a target starting with the given uppercase letter, or -1 if none matches. Every adapter
     * item must be a City.
     */
    private fun findPositionForLetter(adapter: StickyListHeadersAdapter, letter: Char?): Int {
        if (letter == '@') return 0
        for (i in 0 .. (adapter.count - 1) ) {
            val item = adapter.getItem(i) as City
            val first = HanziToPinyin.getInstance()[item.city.subSequence(0, 1).toString()][0].target.subSequence(0, 1).get(0)
            if (letter == first) {
                return i
            }
        }
        return -1
    }

    private fun addLetterView(letter: Char) {
        val letterView = TextView(context)
        letterView.setText(letter.toString())
        letterView.setTextColor(Color.parseColor("#868686"))
        letterView.gravity = Gravity.CENTER
        // Zero height with weight 1 splits the strip's height equally among the cells.
        val params = LinearLayout.LayoutParams(wrapContent, 0)
        params.weight = 1f
        letterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        addView(letterView, params)
    }
}
