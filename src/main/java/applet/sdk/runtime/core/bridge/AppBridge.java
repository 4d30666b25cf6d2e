/*
 * Routes calls from the applet's service to native code and sends their results back. start builds
 * the API handlers and runs their onCreate, and the lifecycle methods then reach every handler in
 * the order it was added. invoke sends navigation events to the listener and other events to the
 * first handler that lists them, then to the extension registry. answer reports each outcome to
 * the ServiceHost given through setServiceHost, and publish passes service messages on to the
 * listener.
 */
package applet.sdk.runtime.core.bridge;

import android.app.Activity;
import android.content.Intent;

import app.api.ApiHandler;
import app.api.account.AuthorizeApi;
import app.api.device.AddPhoneContactApi;
import app.api.device.DeviceScreenApi;
import app.api.device.VibrateApi;
import app.api.extend.impl.ExtendApiRegistry;
import app.api.media.RecordApi;
import app.api.media.VoicePlaybackApi;
import app.applet.sdk.core.storage.StorageManager;
import app.bridge.ApiCallback2;
import app.bridge.ApiExtension;
import app.network.api.DownloadFileApi;
import app.network.api.RequestApi;
import app.network.api.UploadFileApi;
import applet.location.LocationHandler;
import applet.sdk.runtime.core.listener.AppletListener;
import applet.sdk.runtime.core.service.ServiceHost;
import applet.sdk.runtime.core.session.AppSession;
import applet.share.ShareHandler;
import storage.PathResolver;

import com.mirotix.lib.applet.bridge.BridgeListener;
import com.mirotix.lib.applet.client.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The applet's API handlers and the service's way to them: each call from the service reaches the
 * handler that lists its name, and the answer goes back under the call's callback id.
 */
public class AppBridge implements BridgeListener {

    /**
     * These navigation events go to the host listener instead of an API handler, and are answered
     * from its boolean alone.
     */
    private static final List<String> PAGE_EVENTS = Arrays.asList("navigateTo", "redirectTo", "switchTab", "navigateBack", "reLaunch");

    private final Activity activity;
    private final AppletListener listener;
    private final AppSession appSession;
    private final List<ApiHandler> handlers = new ArrayList<>();
    /**
     * Null until setServiceHost is called; answers produced before then are dropped.
     */
    private ServiceHost serviceHost;

    public AppBridge(Activity activity, AppletListener listener, AppSession appSession) {
        this.activity = activity;
        this.listener = listener;
        this.appSession = appSession;
    }

    /**
     * Must run before invoke, because until then the handler list is empty and every
     * non-navigation event falls through to the extension registry. When two handlers list one
     * event, the order of these adds decides which one gets it.
     */
    public void start() {
        StorageManager storageManager = new StorageManager(appSession.getAppId());
        handlers.add(new AuthorizeApi(activity));
        handlers.add(new AddPhoneContactApi(activity));
        handlers.add(new DeviceScreenApi(activity));
        handlers.add(new VibrateApi(activity));
        handlers.add(new RecordApi(activity));
        handlers.add(new VoicePlaybackApi(activity));
        handlers.add(new RequestApi(activity));
        handlers.add(new DownloadFileApi(activity, storageManager));
        handlers.add(new UploadFileApi(activity, storageManager));
        handlers.add(new LocationHandler(activity));
        handlers.add(new ShareHandler(activity, new PathResolver(appSession.getAppId())));
        for (ApiHandler handler : handlers) {
            handler.onCreate();
        }
    }

    public void setServiceHost(ServiceHost serviceHost) {
        this.serviceHost = serviceHost;
    }

    public void release() {
        for (ApiHandler handler : handlers) {
            handler.onDestroy();
        }
    }

    public void pause() {
        for (ApiHandler handler : handlers) {
            handler.onPause();
        }
    }

    public void resume() {
        for (ApiHandler handler : handlers) {
            handler.onResume();
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        for (ApiHandler handler : handlers) {
            handler.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void handleNewIntent(Intent intent) {
        for (ApiHandler handler : handlers) {
            handler.onNewIntent(intent);
        }
    }

    @Override
    public void invoke(String event, String params, String callbackId) {
        if (PAGE_EVENTS.contains(event)) {
            // For example, when the listener returns true for navigateTo, the service gets
            // {"errMsg":"navigateTo:ok"}.
            answer(event, callbackId, listener.onPageEvent(event, params) ? "ok" : "fail", null);
            return;
        }
        JSONObject param;
        try {
            // A null or empty params string becomes an empty object, and so does text that is not
            // a JSON object, so handlers never get a null param.
            param = new JSONObject(params == null || params.isEmpty() ? "{}" : params);
        } catch (JSONException e) {
            param = new JSONObject();
        }
        // Each call gets its own callback bound to its event and callback id, so a handler can
        // answer later with ok, fail or cancel.
        ApiCallback2 callback = new ApiCallback2() {
            @Override
            public void onSuccess(JSONObject result) {
                answer(event, callbackId, "ok", result);
            }

            @Override
            public void onFail() {
                answer(event, callbackId, "fail", null);
            }

            @Override
            public void onCancel() {
                answer(event, callbackId, "cancel", null);
            }
        };
        // The first handler whose apis() contains the event takes the call, and later handlers are
        // not asked.
        for (ApiHandler handler : handlers) {
            if (Arrays.asList(handler.apis()).contains(event)) {
                handler.handleEvent(event, param, callback);
                return;
            }
        }
        ApiExtension extension = ExtendApiRegistry.INSTANCE.getApiMap().get(event);
        if (extension != null) {
            extension.handleEvent(event, param, callback);
            return;
        }
        // With no handler and no extension, nothing is sent back, so the service's callback for
        // this id never runs.
        AppLog.debug("AppBridge", "no handler for " + event);
    }

    @Override
    public void publish(String event, String params, String viewIds) {
        // serviceReady ends here and is not passed on to any page.
        if ("serviceReady".equals(event)) {
            listener.onServiceReady();
            return;
        }
        int[] ids;
        try {
            // viewIds is a JSON array of page ids: "[1,3]" gives {1, 3}, and text that doesn't
            // parse gives an empty array.
            JSONArray array = new JSONArray(viewIds);
            ids = new int[array.length()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = array.getInt(i);
            }
        } catch (JSONException e) {
            ids = new int[0];
        }
        listener.notifyPageSubscribeHandler(event, params, ids);
    }

    /** The result gets the errMsg "event:ok", "event:fail" or "event:cancel". */
    private void answer(String event, String callbackId, String status, JSONObject result) {
        // The errMsg is added to the handler's own result object rather than a copy. A failed put
        // is only logged, and the answer is still sent.
        JSONObject json = result == null ? new JSONObject() : result;
        try {
            json.put("errMsg", event + ":" + status);
        } catch (JSONException e) {
            AppLog.error("AppBridge", e.getMessage());
        }
        if (serviceHost != null) {
            serviceHost.callback(callbackId, json.toString());
        }
    }
}
