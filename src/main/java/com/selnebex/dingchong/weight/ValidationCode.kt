/*
 * Shows a random verification code drawn into a cached bitmap, with each character tilted and
 * coloured at random and covered by random noise points and lines. A code is made when the view is
 * created, and again on each touch-down or refresh call. verify compares input against it ignoring
 * case. Before the bitmap is built, onDraw records the view size into codeWidth and codeHeight,
 * which live in the companion object and so are shared by every instance. The bitmap is then
 * reused until a new code replaces it.
 */
package com.selnebex.dingchong.weight

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.selnebex.dingchong.R

import java.util.Random

class ValidationCode @JvmOverloads constructor( context: Context,
                                                attributeSet: AttributeSet? = null) : View(context, attributeSet) {
    private var code :String = ""
    private val codeLength: Int
    private val textSize: Float
    private val pointCount: Int
    private val lineCount: Int
    private val backgroundColor: Int

    private var textPaint: Paint? = null
    private var pointPaint: Paint? = null
    private var linePaint: Paint? = null
    private var bitmapPaint: Paint? = null
    private var textWidth: Float = 0f
    private var cachedBitmap: Bitmap? = null

    init {
        // Attributes are read by index: length (default 4), point count (100), line count (2),
        // text size (20) and background colour (white).
        val a = context.obtainStyledAttributes(attributeSet, R.styleable.ValidationCode)
        this.codeLength = a.getInteger(0, 4)
        this.pointCount = a.getInteger(1, 100)
        this.lineCount = a.getInteger(2, 2)
        this.textSize = a.getDimension(3, 20f)
        this.backgroundColor = a.getColor(4, Color.WHITE)
        a.recycle()

        initPaints()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec))
    }

    private fun initPaints() {
        code = generateCode(codeLength)
        textPaint = Paint()
        textPaint!!.strokeWidth = 3f
        textPaint!!.textSize = textSize
        pointPaint = Paint()
        pointPaint!!.strokeWidth = 4f
        pointPaint!!.strokeCap = Paint.Cap.ROUND
        linePaint = Paint()
        linePaint!!.strokeWidth = 1f
        linePaint!!.color = Color.GRAY
        linePaint!!.style = Paint.Style.STROKE
        linePaint!!.strokeCap = Paint.Cap.ROUND
        bitmapPaint = Paint()
        bitmapPaint!!.color = Color.RED
        // Measured once for the first code; later codes keep this width, which sets both the
        // default size and the character spacing.
        textWidth = textPaint!!.measureText(code)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        codeHeight = height
        codeWidth = width
        // Built lazily on the first draw, when the view's size is known, since a bitmap cannot
        // have zero size.
        if (cachedBitmap == null) {
            cachedBitmap = createCodeBitmap()
        }
        canvas.drawBitmap(cachedBitmap!!, 0f, 0f, bitmapPaint)
    }

    private fun createCodeBitmap(): Bitmap {
        if (cachedBitmap != null && !cachedBitmap!!.isRecycled) {
            cachedBitmap!!.recycle()
            cachedBitmap = null
        }
        val bitmap =
                Bitmap.createBitmap(codeWidth, codeHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(backgroundColor)
        /* 随机产生指定个数的字符 */
        val offset = textWidth / code.length
        for (i in 1..code.length) {
            // Gives a tilt of -14 to 14 degrees, with each character rotated about the view's
            // centre.
            var degrees = random.nextInt(15)
            // 随机确定正负
            degrees = if (random.nextInt(2) % 2 == 1) degrees else -degrees
            canvas.save()
            canvas.rotate(degrees.toFloat(), (codeWidth / 2).toFloat(), (codeHeight / 2).toFloat())
            // Each channel falls in 20..219, so characters are never pure black or white.
            textPaint!!.setARGB(
                    255,
                    random.nextInt(200) + 20,
                    random.nextInt(200) + 20,
                    random.nextInt(200) + 20
            )
            // The baseline sits at two thirds of the height.
            canvas.drawText(
                    code.get(i - 1).toString(), 30 + offset * (i - 1) * 1.6f, codeHeight * 2 / 3f,
                    textPaint!!
            )
            /* 还原之前的旋转角度 */
            canvas.restore()
        }
        /* 产生干扰点 */
        for (i in 0 until pointCount) {
            pointPaint!!.setARGB(
                    255,
                    random.nextInt(200) + 20,
                    random.nextInt(200) + 20,
                    random.nextInt(200) + 20
            )
            drawNoisePoint(canvas,pointPaint!!)
        }
        /* 产生噪点线 */
        for (i in 0 until lineCount) {
            linePaint!!.setARGB(
                    255,
                    random.nextInt(200) + 20,
                    random.nextInt(200) + 20,
                    random.nextInt(200) + 20
            )
            drawNoiseLine(canvas,linePaint!!)
        }
        canvas.save()
        return bitmap
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                code = generateCode(codeLength)
                // createCodeBitmap recycles the previous bitmap before making the new one.
                cachedBitmap = createCodeBitmap()
                invalidate()
            }
        }
        return super.onTouchEvent(event)
    }
    private fun measureWidth(measureSpec: Int): Int {
        var specMode = MeasureSpec.getMode(measureSpec)
        var specSize = MeasureSpec.getSize(measureSpec)
        // The default is twice the text width; for textWidth 60 the view asks for 120 x 40 unless
        // the parent fixes the size. EXACTLY keeps the parent's size, AT_MOST caps the default by
        // it, and UNSPECIFIED uses the default as is.
        val defaultWidth = (textWidth * 2).toInt()

        if (specMode != MeasureSpec.EXACTLY) {
            var result = defaultWidth
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize)
            }
            specSize = result
        }

        return specSize
    }

    private fun measureHeight(measureSpec: Int): Int {
        var specMode = MeasureSpec.getMode(measureSpec)
        var specSize = MeasureSpec.getSize(measureSpec)
        // Same rules as measureWidth, with the default height being the text width divided by 1.5.
        val defaultHeight = (textWidth / 1.5f).toInt()

        if (specMode != MeasureSpec.EXACTLY) {
            var result = defaultHeight
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize)
            }
            specSize = result
        }
        return specSize
    }


    companion object {

        private var codeWidth :Int = 0
        private var codeHeight :Int = 0

        /**
         * Shared by all instances for the drawing randomness; generateCode uses its own Random.
         */
        private val random = Random()
        /**  随机产生code. */
        public fun generateCode(codeLength: Int): String {
            // Each character is independently a letter (half the time, upper or lower case equally
            // likely) or a digit 0..9, so a 4-character code can look like "a7Q2".
            var result = ""
            val random = Random()
            for (i in 0 until codeLength) {
                val r = random.nextInt(2)
                var charOrNum = if (r % 2 == 0) "char" else "num"
                // 输出字母还是数字
                if ("char".equals(charOrNum, ignoreCase = true)) {
                    // 输出是大写字母还是小写字母
                    val temp = if (random.nextInt(2) % 2 == 0) 65 else 97
                    result += ((temp + random.nextInt(26)).toChar())
                } else if ("num".equals(charOrNum, ignoreCase = true)) {
                    result += (random.nextInt(10)).toString()
                }
            }
            return result
        }

        private fun drawNoisePoint(canvas: Canvas, paint: Paint) {
            // x falls in 10..codeWidth+9 and y in 10..codeHeight+9.
            val point = PointF(
                    (random.nextInt(codeWidth) + 10).toFloat(),
                    (random.nextInt(codeHeight) + 10).toFloat()
            )
            canvas.drawPoint(point.x, point.y, paint)
        }

        /*画噪点线*/
        private fun drawNoiseLine(canvas: Canvas, paint: Paint) {
            // Endpoints lie anywhere inside the view, so a line may cross the whole code.
            val startX = random.nextInt(codeWidth).toFloat()
            val startY = random.nextInt(codeHeight).toFloat()
            val stopX = random.nextInt(codeWidth).toFloat()
            val stopY = random.nextInt(codeHeight).toFloat()
            canvas.drawLine(startX, startY, stopX, stopY, paint)
        }

    }
    fun verify(codeString: String): Boolean? {
        // Never returns null; "aB3x" matches "AB3X".
        return this.code.equals(codeString, ignoreCase = true)
    }
    fun refresh() {
        code = generateCode(codeLength)
        // Before any draw the size is still 0; the first onDraw then builds the bitmap of the new code.
        if (codeWidth > 0 && codeHeight > 0) cachedBitmap = createCodeBitmap()
        invalidate()
    }
}
