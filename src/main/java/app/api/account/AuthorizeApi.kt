/*
 * Turns an applet's "authorize" call into an Android runtime permission request: handleEvent sends
 * the event to authorize, which looks the scope string up in SCOPES and asks for the matching
 * permissions through PermissionUtils.
 */
package app.api.account

import android.app.Activity
import app.api.ApiHandler
import app.bridge.ApiCallback2
import org.json.JSONObject
import android.Manifest
import common.util.PermissionUtils

//提前向用户发起授权请求
class AuthorizeApi(mActivity: Activity) : ApiHandler(mActivity) {

    override fun apis(): Array<String> {
        return arrayOf("authorize")
    }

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
        val permissions = SCOPES[param.optString("scope")]
        // A scope not listed in SCOPES, including an absent one, finds no entry and fails the call
        // before any request is made.
        if (permissions == null) {
            callback.onFail()
            return
        }
        // The context must be an Activity or this cast throws. The result passed to onSuccess is
        // empty, so the applet learns nothing from it about which permissions were granted.
        PermissionUtils.requestPermissions(getContext() as Activity, permissions) {
            callback.onSuccess(JSONObject())
        }
    }

    companion object {
        /** The Android permissions behind each scope an applet may ask for. */
        private val SCOPES = mapOf(
            "scope.userLocation" to arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            "scope.record" to arrayOf(Manifest.permission.RECORD_AUDIO),
            "scope.camera" to arrayOf(Manifest.permission.CAMERA),
            "scope.writePhotosAlbum" to arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            "scope.addPhoneContact" to arrayOf(Manifest.permission.WRITE_CONTACTS)
        )
    }
}
