package app.resource.ids.dimen

import android.content.Context
import app.util.dimen.dip

/**
 * dip到Px的转换
 */
fun Context.dipToPixels(dipValue: Float) = dip(dipValue)
