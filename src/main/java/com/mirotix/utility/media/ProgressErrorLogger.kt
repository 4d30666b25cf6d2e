/*
 * Logs errors from the seek-bar progress ticker to Android's error log with the player's tag.
 */
package com.mirotix.utility.media

import android.util.Log
import io.reactivex.functions.Consumer

internal object ProgressErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Log.e("AbsVideoPlayer", "startUpdatingProgress : " + e.localizedMessage)
    }
}
