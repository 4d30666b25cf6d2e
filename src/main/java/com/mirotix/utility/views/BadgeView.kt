/*
 * A text view that shows a count as a badge: hidden below 1, otherwise the number, with "99+"
 * above 99. Single digits get a fixed-width oval and wider text gets a wrap-content rectangle.
 */
package com.mirotix.utility.views

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import app.resource.ids.DrawableIds
import app.resource.ids.dimen.dipToPixels

class BadgeView : AppCompatTextView {




    /**
     * Converted from 18dp to pixels once, when the view is constructed.
     */
    private val ovalWidth = getContext().dipToPixels(18f).toInt()




    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)





    fun setNumber(number: Int) {
        if (number < 1) {
            if (visibility != View.GONE) visibility = View.GONE
        } else {
            if (visibility == View.GONE) visibility = View.VISIBLE
            // Here number is at least 1, so only values above 99 take the capped text; 150 shows
            // "99+".
            text = if (number !in 0..MAX_NUMBER) "$MAX_NUMBER+" else number.toString()
            // Values below 10 use the oval; 10 and above, including "99+", use the rectangle.
            val backgroundId = if (number < MAX_TWO_CHARS_NUMBER) {
                // Changes the existing layout params in place, so the view must already have them,
                // as it does after inflation.
                layoutParams.width = ovalWidth
                DrawableIds.fc_util_shape_badge_oval
            } else {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                DrawableIds.fc_util_shape_badge_rectangle
            }
            setBackgroundResource(backgroundId)
            // Editing the width in place does not trigger a layout pass on its own.
            requestLayout()
        }
    }




    companion object {
        private const val MAX_NUMBER = 99
        private const val MAX_TWO_CHARS_NUMBER = 10
    }

}
