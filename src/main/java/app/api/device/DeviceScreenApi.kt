package app.api.device

import android.app.Activity
import app.api.ApiHandler
import app.bridge.ApiCallback2
import org.json.JSONObject

class DeviceScreenApi(mActivity: Activity) : ApiHandler(mActivity) {
    override fun apis(): Array<String> {
        // These four names are the only events handleEvent routes, so adding one means editing
        // both places.
        return arrayOf(
            "setScreenBrightness",
            "getScreenBrightness",
            "setKeepScreenOn",
            "onUserCaptureScreen"
        )
    }

    override fun handleEvent(event: String, param: JSONObject, callback: ApiCallback2) {
        // An unknown event falls through silently and the callback is never invoked.
        when (event) {
            "setScreenBrightness" -> setScreenBrightness(param, callback)
            "setKeepScreenOn" -> setKeepScreenOn(param, callback)
            "getScreenBrightness" -> getScreenBrightness(param, callback)
            "onUserCaptureScreen" -> onUserCaptureScreen(param, callback)
        }
    }

    private fun onUserCaptureScreen(
        param: JSONObject,
        callback: ApiCallback2
    ) {
    }

    private fun setKeepScreenOn(param: JSONObject, callback: ApiCallback2) {
    }

    private fun getScreenBrightness(
        param: JSONObject,
        callback: ApiCallback2
    ) {
    }

    private fun setScreenBrightness(param: JSONObject, callback: ApiCallback2) {
    }

    companion object
}
