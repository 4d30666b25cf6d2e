package app.util.dimen

import android.content.Context

/**
 * dip到Px的转换
 */
fun Context.dip(dipValue: Float) = dipValue * resources.displayMetrics.density
