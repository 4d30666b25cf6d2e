package applet.sdk.runtime.core.service;

import android.app.Activity;
import android.net.Uri;
import android.widget.FrameLayout;

import applet.sdk.runtime.core.bridge.AppBridge;
import applet.sdk.runtime.core.listener.AppletListener;
import applet.sdk.runtime.core.session.AppSession;
import app.statusbar.AppletStorage;

import com.mirotix.lib.applet.service.view.ServiceWebView;
import com.mirotix.lib.applet.web.JsBridge;
import com.tencent.smtt.sdk.ValueCallback;

import java.io.File;

/**
 * Runs the applet's service: service.html of the unpacked package in a web view that reaches the
 * bridge through JsBridge.
 */
public class ServiceHost extends FrameLayout {

    private final ServiceWebView webView;

    public ServiceHost(Activity activity, AppletListener listener, AppSession appSession, AppBridge appBridge) {
        super(activity);
        // The session reads app-config.json before anything loads, so home and tab pages are known
        // when the service starts.
        File appDir = AppletStorage.getAppletDir(activity, appSession.getAppId());
        appSession.load(appDir);
        webView = new ServiceWebView(activity);
        // Added before loadUrl so the service script finds ServiceJSCore when it first runs.
        webView.addJavascriptInterface(new JsBridge(appBridge), "ServiceJSCore");
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Registered before the page loads, so answers to the service's first calls are not
        // dropped.
        appBridge.setServiceHost(this);
        webView.loadUrl(Uri.fromFile(new File(appDir, "service.html")).toString());
    }

    public ServiceWebView getWebView() {
        return webView;
    }

    public void dispatch(String event, String data, int webviewId) {
        dispatch(event, data, webviewId, null);
    }

    /** Runs the service's subscribe handler for the event. */
    public void dispatch(String event, String data, int webviewId, ValueCallback<String> callback) {
        // data is spliced in as a JavaScript expression, so it must be JSON text, e.g. {"a":1}.
        // event goes between single quotes.
        webView.evaluateJavascript(String.format("ServiceJSBridge.subscribeHandler('%s', %s, %d)", event, data, webviewId), callback);
    }

    /** Answers an API call of the service under its callback id. */
    public void callback(String callbackId, String result) {
        // callbackId and result are both spliced in as expressions; result is JSON object text.
        webView.evaluateJavascript(String.format("ServiceJSBridge.invokeCallbackHandler(%s, %s)", callbackId, result), null);
    }
}
