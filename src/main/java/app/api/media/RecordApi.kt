package app.api.media

import android.app.Activity
import app.api.ApiHandler
import app.bridge.ApiCallback2
import org.json.JSONObject

class RecordApi(mActivity: Activity) : ApiHandler(mActivity) {


    /**
     * The two names here must match the when branches; unmatched names get no reply.
     */
    override fun apis(): Array<String> {
        return arrayOf("startRecord", "stopRecord")
    }

    /**
     * Any other event is ignored and the callback is never called.
     */
    override fun handleEvent(event: String, param: JSONObject, callback: ApiCallback2) {
        when (event) {
            "startRecord" -> startRecord(param, callback)
            "stopRecord" -> stopRecord(param, callback)
        }
    }

    private fun stopRecord(param: JSONObject, callback: ApiCallback2) {
    }

    private fun startRecord(param: JSONObject, callback: ApiCallback2) {
    }

    companion object
}
