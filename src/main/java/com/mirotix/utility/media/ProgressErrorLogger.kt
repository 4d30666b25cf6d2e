package com.mirotix.utility.media

import android.util.Log
import c.a.b0.d_2

/**
 * Logs failures from the seek bar progress updater instead of letting them propagate.
 */
internal object ProgressErrorLogger : d_2<Throwable> {
    override fun accept(e: Throwable) {
        Log.e("AbsVideoPlayer", "startUpdatingProgress : " + e.localizedMessage)
    }
}
