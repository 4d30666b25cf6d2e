/*
 * Lets an applet read and set its window's brightness, keep the screen on, and hear about
 * screenshots. handleEvent sends each of the four event names to a private method that works on
 * the activity's window or content resolver. Screenshot listening keeps one ContentObserver in
 * screenshotObserver from the first onUserCaptureScreen call until onDestroy unregisters it, so
 * onDestroy has to run when the handler is done or the observer stays registered.
 */
package app.api.device

import android.app.Activity
import app.api.ApiHandler
import app.bridge.ApiCallback2
import org.json.JSONObject
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.view.WindowManager
import applet.sdk.runtime.core.listener.AppletListener
import com.mirotix.lib.applet.main.FinAppActivity

class DeviceScreenApi(mActivity: Activity) : ApiHandler(mActivity) {
    override fun apis(): Array<String> {
        return arrayOf(
            "setScreenBrightness",
            "getScreenBrightness",
            "setKeepScreenOn",
            "onUserCaptureScreen"
        )
    }

    override fun handleEvent(event: String, param: JSONObject, callback: ApiCallback2) {
        when (event) {
            "setScreenBrightness" -> setScreenBrightness(param, callback)
            "setKeepScreenOn" -> setKeepScreenOn(param, callback)
            "getScreenBrightness" -> getScreenBrightness(param, callback)
            "onUserCaptureScreen" -> onUserCaptureScreen(param, callback)
        }
    }

    private val activity = mActivity
    /**
     * Null until the first onUserCaptureScreen call and again after onDestroy; non-null means an
     * observer is registered.
     */
    private var screenshotObserver: ContentObserver? = null

    /** Each new image in the media store while the applet runs counts as a screenshot for its page. */
    private fun onUserCaptureScreen(
        param: JSONObject,
        callback: ApiCallback2
    ) {
        // Later calls reuse the registered observer, so each media change is reported once, not
        // once per call.
        if (screenshotObserver == null) {
            // The main-looper Handler makes onChange run on the main thread.
            val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
                override fun onChange(selfChange: Boolean) {
                    // Changes are dropped while the activity is not a FinAppActivity or has no
                    // current page; otherwise only that page's id gets the event. The activity
                    // must also implement AppletListener for the cast below.
                    val page = (activity as? FinAppActivity)?.currentPage ?: return
                    (activity as AppletListener).notifyPageSubscribeHandler("onUserCaptureScreen", "{}", intArrayOf(page.pageId))
                }
            }
            activity.contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer)
            screenshotObserver = observer
        }
        callback.onSuccess(JSONObject())
    }

    override fun onDestroy() {
        screenshotObserver?.let { activity.contentResolver.unregisterContentObserver(it) }
        screenshotObserver = null
    }

    private fun setKeepScreenOn(param: JSONObject, callback: ApiCallback2) {
        // A missing keepScreenOn reads as false and clears the flag.
        if (param.optBoolean("keepScreenOn")) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        callback.onSuccess(JSONObject())
    }

    /** The window's brightness from 0 to 1; the system's while the window sets none. */
    private fun getScreenBrightness(
        param: JSONObject,
        callback: ApiCallback2
    ) {
        var value = activity.window.attributes.screenBrightness
        // A negative screenBrightness means the window sets none, so the system setting, read on a
        // 0 to 255 scale with 255 as fallback, is scaled down: a setting of 128 gives about 0.502.
        if (value < 0) {
            value = Settings.System.getInt(activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255) / 255f
        }
        callback.onSuccess(JSONObject().put("value", value.toDouble()))
    }

    private fun setScreenBrightness(param: JSONObject, callback: ApiCallback2) {
        val value = param.optDouble("value", -1.0)
        // A missing value defaults to -1 so it fails this check; 0 and 1 themselves are allowed.
        if (value < 0 || value > 1) {
            callback.onFail()
            return
        }
        val attributes = activity.window.attributes
        attributes.screenBrightness = value.toFloat()
        // Assigning the attributes back is what applies the new brightness to the window.
        activity.window.attributes = attributes
        callback.onSuccess(JSONObject())
    }

    companion object
}
