/*
 * Receives calls from page script through the JavaScript interface and forwards each one to a
 * BridgeListener. Both entry points log their arguments, then post a Runnable to a main-looper
 * Handler, so the listener runs on the main thread rather than on the thread that called the
 * interface method.
 */
package com.mirotix.lib.applet.web;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.mirotix.lib.applet.bridge.BridgeListener;

import com.mirotix.lib.applet.client.AppLog;

public class JsBridge {

    private BridgeListener listener;
    /**
     * Bound to the main Looper explicitly, so posted work reaches the UI thread whichever thread
     * constructs the bridge.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public JsBridge(BridgeListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void invokeHandler(final String event, final String params, final String callbackId) {
        AppLog.debug("JSInterface", String.format("invokeHandler is called! event=%s, params=%s, callbackId=%s", event, params, callbackId));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the Runnable runs, not when the call arrives; with a null listener
                // the event is logged and then dropped.
                if (listener != null) {
                    listener.invoke(event, params, callbackId);
                }
            }
        });
    }

    @JavascriptInterface
    public void publishHandler(final String event, final String params, final String viewIds) {
        AppLog.debug("JSInterface", String.format("publishHandler is called! event=%s, params=%s, viewIds=%s", event, params, viewIds));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.publish(event, params, viewIds);
                }
            }
        });
    }

}
