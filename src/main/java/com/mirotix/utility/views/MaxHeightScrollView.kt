/*
 * A scroll view that caps its measured height with the maxHeight attribute by replacing the
 * parent's height spec.
 */
package com.mirotix.utility.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import app.resource.ids.StyleableRes

class MaxHeightScrollView : ScrollView {

    /**
     * Stays -1, meaning no cap, unless the two-argument constructor reads the attribute; the
     * three-argument constructor never does.
     */
    private var maxHeight = -1f

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val attributes = context.obtainStyledAttributes(attrs, StyleableRes.MaxHeightScrollView)
        maxHeight = attributes.getDimension(StyleableRes.MaxHeightScrollView_maxHeight, -1f)
        attributes.recycle()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (maxHeight > 0) {
            // Replaces the parent's spec entirely. With maxHeight 300 and a parent offering
            // exactly 500, the view measures at most 300.
            val hSpec = MeasureSpec.makeMeasureSpec(maxHeight.toInt(), MeasureSpec.AT_MOST)
            super.onMeasure(widthMeasureSpec, hSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
