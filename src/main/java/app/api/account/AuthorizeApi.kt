package app.api.account

import android.app.Activity
import app.api.ApiHandler
import app.bridge.ApiCallback2
import org.json.JSONObject

//提前向用户发起授权请求
class AuthorizeApi(mActivity: Activity) : ApiHandler(mActivity) {

    /**
     * The single exposed name must match the when branch in handleEvent.
     */
    override fun apis(): Array<String> {
        return arrayOf("authorize")
    }

    /**
     * Anything other than "authorize" falls through without a callback.
     */
    override fun handleEvent(event: String, param: JSONObject, callback: ApiCallback2) {
        when (event) {
            "authorize" -> {
                authorize(param, callback)
            }
        }
    }

    private fun authorize(
        param: JSONObject,
        callback: ApiCallback2
    ) {
    }

    companion object
}
