/*
 * Logs errors from the controller auto-hide timer to Android's error log with the player's tag.
 */
package com.mirotix.utility.media

import android.util.Log
import io.reactivex.functions.Consumer

internal object ShowControllerErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Log.e("AbsVideoPlayer", "showController : " + e.localizedMessage)
    }
}
