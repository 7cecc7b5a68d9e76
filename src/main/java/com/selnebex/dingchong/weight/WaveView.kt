/*
 * Draws a stream of expanding, fading circles. start() begins a runnable that records a start time
 * and reposts itself every speed ms. onDraw turns each recorded time into a radius and an alpha,
 * drops waves older than duration, and invalidates again every 16 ms while any remain. stop(),
 * which also runs on detach, ends the chain and clears all waves.
 */
package com.selnebex.dingchong.weight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.SystemClock
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

/**
 * Ripple behind a button: after start(), a new circle leaves the centre every `speed` ms, grows to
 * the view's edge and fades out over `duration` ms, its radius following the interpolator.
 */
class WaveView(context: Context) : View(context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var color = 0xFFFFFFFF.toInt()
    private var duration = 2000L
    private var speed = 500
    private var interpolator: Interpolator = LinearInterpolator()
    private val waveStarts = mutableListOf<Long>()
    private var running = false

    private val addWave = object : Runnable {
        override fun run() {
            if (running) {
                waveStarts.add(SystemClock.uptimeMillis())
                invalidate()
                postDelayed(this, speed.toLong())
            }
        }
    }

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    fun setStyle(style: Paint.Style) {
        paint.style = style
    }

    fun setSpeed(speed: Int) {
        this.speed = speed
    }

    fun setColor(color: Int) {
        this.color = color
    }

    fun setInterpolator(interpolator: Interpolator) {
        this.interpolator = interpolator
    }

    fun start() {
        // The guard keeps a second start from launching a second reposting chain.
        if (!running) {
            running = true
            post(addWave)
        }
    }

    fun stop() {
        running = false
        removeCallbacks(addWave)
        waveStarts.clear()
        invalidate()
    }

    override fun onDetachedFromWindow() {
        stop()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val now = SystemClock.uptimeMillis()
        // With a duration of 0 every wave is pruned here, so nothing is drawn and the division
        // below never runs with that duration.
        waveStarts.removeAll { now - it >= duration }
        val maxRadius = Math.min(width, height) / 2f
        for (start in waveStarts) {
            val fraction = interpolator.getInterpolation((now - start).toFloat() / duration)
            paint.color = color
            // Setting color first restores the full colour, then alpha scales its alpha byte. For
            // opaque white 500 ms into 2000 ms with the linear interpolator, the fraction is 0.25
            // and the alpha 191; in a 200x100 view the radius is 12.5.
            paint.alpha = ((1f - fraction) * (color ushr 24)).toInt()
            canvas.drawCircle(width / 2f, height / 2f, maxRadius * fraction, paint)
        }
        if (waveStarts.isNotEmpty()) {
            postInvalidateDelayed(16)
        }
    }
}
