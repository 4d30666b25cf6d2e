package com.mirotix.utility.media

import android.util.Log
import c.a.b0.d_2

/**
 * Logs failures from the controller auto-hide subscription instead of letting them propagate.
 */
internal object ShowControllerErrorLogger : d_2<Throwable> {
    override fun accept(e: Throwable) {
        Log.e("AbsVideoPlayer", "showController : " + e.localizedMessage)
    }
}
