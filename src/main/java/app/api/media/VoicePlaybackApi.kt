package app.api.media

import android.app.Activity
import app.api.ApiHandler
import app.bridge.ApiCallback2
import org.json.JSONObject

class VoicePlaybackApi(mActivity: Activity) : ApiHandler(mActivity) {


    /**
     * These three names must match the when branches exactly, since matching is by string
     * equality.
     */
    override fun apis(): Array<String> {
        return arrayOf("stopVoice", "playVoice", "pauseVoice")
    }

    /**
     * Events outside the three names fall through with no callback, so callers would wait without
     * a reply.
     */
    override fun handleEvent(event: String, param: JSONObject, callback: ApiCallback2) {
        when (event) {
            "stopVoice" -> stopVoice(param, callback)
            "playVoice" -> playVoice(param, callback)
            "pauseVoice" -> pauseVoice(param, callback)
        }
    }

    private fun pauseVoice(param: JSONObject, callback: ApiCallback2) {
    }

    private fun playVoice(param: JSONObject, callback: ApiCallback2) {
    }

    private fun stopVoice(param: JSONObject, callback: ApiCallback2) {
    }

    companion object
}
