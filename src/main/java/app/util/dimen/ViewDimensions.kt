/*
 * Converts dip and sp values into pixels using the view's display metrics.
 */
package app.util.dimen

import android.view.View

/**
 * dip到Px的转换
 */
fun View.dip(dipValue: Float) = dipValue * resources.displayMetrics.density

fun View.sp(spValue: Float) = spValue * resources.displayMetrics.scaledDensity
