/*
 * Shows a loading screen while an applet is fetched. show starts the splash and keeps the
 * application context. launch opens the applet from the live splash, or from that context when no
 * splash is alive, and then finishes the splash. dismiss only finishes it.
 */
package com.mirotix.lib.applet.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.mirotix.lib.applet.client.AppInfo
import com.mirotix.lib.applet.client.FinAppService
import com.mirotix.lib.applet.widget.LoadingIndicator
import java.lang.ref.WeakReference

/**
 * Shows a loading screen while an applet is fetched, then opens it or goes away.
 */
class FinAppSplashActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val indicator = LoadingIndicator(this)
        setContentView(indicator)
        indicator.show()
        // Only the newest splash can be reached; the weak reference does not hold a finished one
        // in memory.
        current = WeakReference(this)
    }

    override fun onDestroy() {
        // Clears the reference only if no newer splash has replaced this one.
        if (current?.get() === this) {
            current = null
        }
        super.onDestroy()
    }

    companion object {
        private var current: WeakReference<FinAppSplashActivity>? = null
        private var starter: Context? = null

        fun show(context: Context) {
            starter = context.applicationContext
            val intent = Intent(context, FinAppSplashActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        fun dismiss() {
            current?.get()?.finish()
        }

        /** Opens the applet in place of the splash. */
        fun launch(appInfo: AppInfo, checkUpdate: Boolean) {
            val splash = current?.get()
            // Returns without opening anything if show was never called and no splash is alive.
            // The application context makes FinAppService.start add the new-task flag.
            val context = splash ?: starter ?: return
            FinAppService.start(context, appInfo, checkUpdate)
            splash?.finish()
        }
    }
}
