/*
 * Draws a ring as a background arc with a progress arc over it, both starting at startAngle, using
 * colours, angles and stroke width from XML attributes. Progress is given either as a fraction
 * through setPercentage or as a value divided by max through setProgress. max must be set to a
 * non-zero value first, otherwise the division gives infinity or NaN. onMeasure makes the view
 * square and insets the arc rectangle by half the stroke width so the stroke stays inside the
 * bounds.
 */
package com.mirotix.utility.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.support.annotation.ColorInt
import android.util.AttributeSet
import android.util.Log
import android.view.View
import app.resource.ids.StyleableRes
import app.resource.ids.dimen.dipToPixels
import kotlin.math.min

class CircleProgressView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private val bgPaint by lazy { Paint() }
    private val progressPaint by lazy { Paint() }
    private val rectF by lazy { RectF() }
    var max = 0f
        set(value) {
            field = value
            Log.e("test", "setMax max : $value")
        }
    /**
     * Default size of 45dp, used when the measure spec leaves the size open.
     */
    private var diameter = 0

    private var percentage = 0f

    @ColorInt
    private var progressColor = Color.WHITE

    @ColorInt
    private var bgColor = 0
    private var startAngle = 0f
    /**
     * Full extent of the ring; the progress sweep is a fraction of this angle.
     */
    private var sweepAngle = 360f
    private var progressSweep = 0f
    private var barWidth = 0f

    init {
        readAttributes(context, attrs)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet) {
        val attributes = context.obtainStyledAttributes(attrs, StyleableRes.CircleProgressView)
        progressColor = attributes.getColor(StyleableRes.CircleProgressView_progressColor, Color.WHITE)
        bgColor = attributes.getColor(StyleableRes.CircleProgressView_bgColor, Color.GRAY)
        startAngle = attributes.getFloat(StyleableRes.CircleProgressView_startAngle, 0f)
        sweepAngle = attributes.getFloat(StyleableRes.CircleProgressView_sweepAngle, 360f)
        barWidth = attributes.getDimension(StyleableRes.CircleProgressView_barWidth, context.dipToPixels(10f))
        attributes.recycle()

        diameter = context.dipToPixels(45f).toInt()

        progressPaint.apply {
            style = Paint.Style.STROKE
            color = progressColor
            isAntiAlias = true
            strokeWidth = barWidth
        }

        bgPaint.apply {
            style = Paint.Style.STROKE
            color = bgColor
            isAntiAlias = true
            strokeWidth = barWidth
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawArc(rectF, startAngle, sweepAngle, false, bgPaint)
        // Drawn second so the progress arc paints over the background.
        canvas.drawArc(rectF, startAngle, progressSweep, false, progressPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val height = measureSize(diameter, heightMeasureSpec)
        val width = measureSize(diameter, widthMeasureSpec)
        // This local shadows the field; the smaller of the two sides gives a square.
        val diameter = min(width, height)
        setMeasuredDimension(diameter, diameter)

        // The rectangle is only updated when the side fits two half-strokes. Otherwise it keeps
        // its old bounds, which start empty, so nothing is drawn. Example: a side of 135 with
        // barWidth 30 gives (15, 15, 120, 120).
        if (diameter >= barWidth * 2) {
            rectF.set(barWidth / 2, barWidth / 2, diameter - barWidth / 2, diameter - barWidth / 2)
        }
    }


    fun setPercentage(percentage: Float) {

        this.percentage = percentage

        // No clamping is done: 0.25 with a 360 sweep gives 90 degrees, and values above 1 draw
        // past the ring's extent.
        progressSweep = sweepAngle * percentage

        // postInvalidate lets this setter be called from any thread.
        postInvalidate()
    }

    fun setProgress(progress: Float) {

        Log.e("test", "setProgress progress : $progress")

        // Example: progress 30 with max 120 gives 0.25, which sweeps 90 degrees on a full ring.
        percentage = progress / max

        progressSweep = sweepAngle * percentage

        postInvalidate()
    }

    private fun measureSize(defaultSize: Int, measureSpec: Int): Int {
        var result = defaultSize
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)

        when (specMode) {

            MeasureSpec.UNSPECIFIED -> result = defaultSize

            // Takes the default size but never more than the space offered.
            MeasureSpec.AT_MOST -> result = min(defaultSize, specSize)

            MeasureSpec.EXACTLY -> result = specSize
        }

        return result
    }
}
