/*
 * Stand-in for the host app's applet store (the host app is not here): it keeps which applets the
 * user collected; findApplet collects one and getApplet removes it, as the more menu asks, and
 * initialize answers with the device's last known location. Tests and tries register it in
 * ServiceRegistry as the host app would.
 */
package com.mirotix.kit

import android.content.Context
import android.location.LocationManager
import core.applet.AppletInfo
import io.reactivex.Observable
import org.json.JSONObject

class HostAppletService : AppletService {

    private val collected = linkedSetOf<String>()
    private var currentAppId = ""

    override fun init(context: Context?) {
    }

    override fun initialize(context: Context, callback: JsonCallback) {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        if (location != null) {
            callback.onResult(JSONObject().put("latitude", location.latitude).put("longitude", location.longitude))
        } else {
            callback.onComplete()
        }
    }

    override fun getAppIds(): MutableMap<String, String?> = collected.associateWith<String, String?> { null }.toMutableMap()

    override fun isInstalled(appId: String): Boolean = collected.contains(appId)

    override fun getApplet(appId: String): AppletInfo = Observable.fromCallable<Any> {
        collected.remove(appId)
        appId
    }

    override fun findApplet(appId: String): AppletInfo = Observable.fromCallable<Any> {
        collected.add(appId)
        appId
    }

    override fun launchApplet(context: Context, appId: String) {
        currentAppId = appId
    }

    override fun launchAppletWithPath(context: Context, appId: String, path: String) {
        currentAppId = appId
    }

    override fun getCurrentAppId(): String = currentAppId

    override fun removeApplet(appId: String) {
        collected.remove(appId)
    }
}
