/*
 * Vibrates the device for a fixed time on an applet's request: "vibrateShort" runs 15 ms and
 * "vibrateLong" 400 ms, both through vibrate, which fails the call when the device has no
 * vibrator.
 */
package app.api.device

import android.app.Activity
import app.api.ApiHandler
import app.bridge.ApiCallback2
import org.json.JSONObject
import android.content.Context
import android.os.Vibrator

class VibrateApi(mActivity: Activity) : ApiHandler(mActivity) {


    override fun apis(): Array<String> {
        return arrayOf("vibrateShort", "vibrateLong")
    }

    override fun handleEvent(event: String, param: JSONObject, callback: ApiCallback2) {
        when (event) {
            "vibrateShort" -> vibrateShort(param, callback)
            "vibrateLong" -> vibrateLong(param, callback)
        }
    }

    private fun vibrateLong(param: JSONObject, callback: ApiCallback2) {
        vibrate(400, callback)
    }

    private fun vibrateShort(param: JSONObject, callback: ApiCallback2) {
        vibrate(15, callback)
    }

    private fun vibrate(millis: Long, callback: ApiCallback2) {
        val vibrator = getContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        if (vibrator == null || !vibrator.hasVibrator()) {
            callback.onFail()
            return
        }
        // Success is reported right after the vibration starts, not when it ends.
        vibrator.vibrate(millis)
        callback.onSuccess(JSONObject())
    }

    companion object
}
