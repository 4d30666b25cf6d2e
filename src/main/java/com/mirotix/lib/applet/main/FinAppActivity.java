/*
 * Hosts one mini app in an Android screen. It checks the license, reads the app's info from a JSON
 * intent extra, registers it and starts a bridge for a new app session. It then installs the
 * package and, on success, builds a service host and a page container inside the layout's
 * container. Once the service reports ready, it opens the launch path or the home page and sends
 * launch data back to the service. After that it routes page and service events between the two,
 * and forwards lifecycle callbacks to the bridge or dispatches them as foreground and background
 * events.
 */
package com.mirotix.lib.applet.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import applet.sdk.runtime.core.IdRes;
import applet.sdk.runtime.core.LayoutRes;
import applet.sdk.runtime.core.StringRes;
import applet.sdk.runtime.core.bridge.AppBridge;
import applet.sdk.runtime.core.session.AppSession;
import applet.sdk.runtime.core.listener.AppletListener;
import applet.sdk.runtime.core.page.Page;
import applet.sdk.runtime.core.service.ServiceHost;

import app.applet.install.AppletInstaller;
import applet.sdk.runtime.core.util.StatusBarUtils;

import com.mirotix.lib.applet.client.AppInfo;
import com.mirotix.lib.applet.client.AppLog;
import com.mirotix.lib.applet.client.FinAppClient;
import com.mirotix.lib.applet.widget.LoadingIndicator;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.ValueCallback;

import java.util.Arrays;

public class FinAppActivity extends AppCompatActivity implements AppletListener {

    public static final String APP_INFO = "app_info";
    public static final String OPEN_NEW_VERSION_FIN_APP = "openNewVersionFinApp";

    private AppInfo appInfo;
    private AppSession appSession;
    private AppBridge appBridge;

    /**
     * Both stay null until initServiceViews runs from a successful install callback, which is why
     * onBackPressed, onStart and onStop check them for null.
     */
    private PageContainer pageContainer;
    private ServiceHost serviceHost;

    private FrameLayout container;
    private LoadingIndicator loadingIndicator;

    /**
     * Both getCurrentPage and launchHomePage need pageContainer, which exists only after a
     * successful install.
     */
    public Page getCurrentPage() {
        return pageContainer.getCurrentPage();
    }

    public void launchHomePage() {
        pageContainer.launch(appSession.getHomePath(), this);
    }

    @Override
    public void notifyPageSubscribeHandler(String event, String data, int[] webviewIds) {
        AppLog.debug("FinAppActivity", String.format("notifyPageSubscribeHandler(%s, %s, %s)", Arrays.toString(webviewIds), event, data));
        pageContainer.dispatchSubscribe(event, data, webviewIds);
    }

    @Override
    public void notifyServiceSubscribeHandler(String event, String data, int webviewId) {
        AppLog.debug("FinAppActivity", String.format("notifyServiceSubscribeHandler('%s', %s, %s)", event, data, webviewId));
        serviceHost.dispatch(event, data, webviewId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        appBridge.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The page container gets the first chance to handle back. The default back behaviour runs
        // only when it returns false, or before the container exists.
        if (pageContainer != null && pageContainer.isBackHandled()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a license the screen shows a short toast and finishes before any field is set,
        // which is why onDestroy checks appSession for null.
        if (!FinAppClient.INSTANCE.isLicensed()) {
            Toast.makeText(this, "appkey校验失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }

        Intent intent = getIntent();
        String appInfoString = intent.getStringExtra(APP_INFO);
        // The extra holds AppInfo serialized as JSON; an empty app id aborts creation with an
        // exception instead of a quiet finish.
        appInfo = new Gson().fromJson(appInfoString, AppInfo.class);
        if (TextUtils.isEmpty(appInfo.getAppId())) {
            throw new IllegalArgumentException("Intent has not extra 'app_id', start FinAppActivity failed!");
        }
        AppLog.debug("FinAppActivity", String.format("MiniApp[%s] open", appInfo.getAppId()));

        AppRegistry.getInstance().register(appInfo);

        appSession = new AppSession(appInfo.getAppId(), appInfo.getAppVersion());
        AppRegistry.getInstance().setRuntimeInfo(appSession);
        appBridge = new AppBridge(this, this, appSession);
        // The bridge is started before the layout is set, and the lifecycle methods below pause,
        // resume and release it.
        appBridge.start();

        setContentView(LayoutRes.fin_applet_main_activity);

        container = findViewById(IdRes.container);
        loadingIndicator = findViewById(IdRes.loading_indicator);
        loadingIndicator.setTitle(getString(StringRes.app_name));
        // The loading indicator stays visible until onServiceReady or a failed install callback
        // hides it.
        loadingIndicator.show();

        // When this extra is true, the installer is asked to check for an update; it defaults to
        // false.
        boolean checkUpdate = intent.getBooleanExtra(OPEN_NEW_VERSION_FIN_APP, false);
        AppletInstaller.install(this, appInfo.getAppId(), appInfo.getPackageUrl(), checkUpdate, isMiniAppSucceed -> {
            // If StatusBarUtils.isAvailable fails on the application context, the screen closes
            // without a toast, whatever the install result.
            if (StatusBarUtils.isAvailable(getApplicationContext())) {
                if (isMiniAppSucceed) {
                    initServiceViews(container);
                } else {
                    Toast.makeText(FinAppActivity.this, "小程序解压失败", Toast.LENGTH_SHORT).show();
                    loadingIndicator.hide();
                    finish();
                }
            } else {
                loadingIndicator.hide();
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // onCreate may have finished early before the session was created
        if (appSession == null) {
            super.onDestroy();
            return;
        }
        AppLog.debug("FinAppActivity", String.format("MiniApp[%s] close", appSession.getAppId()));
        appBridge.release();

        StatusBarUtils.remove(this, appSession.getAppId());

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        appBridge.handleNewIntent(intent);
    }

    @Override
    public boolean onPageEvent(String event, String data) {
        AppLog.debug("FinAppActivity", String.format("onPageEvent(%s, %s)", event, data));
        // Returns whatever the page container reports for the event; onServiceReady uses this to
        // issue switchTab and navigateTo.
        return pageContainer.dispatchEvent(event, data, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        appBridge.pause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AppLog.debug("FinAppActivity", String.format("MiniApp[%s] onRestart", appSession.getAppId()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        appBridge.resume();
    }

    @Override
    public void onServiceReady() {
        AppLog.debug("FinAppActivity", "onServiceReady()");
        // The loader is hidden first. Then either the home page opens or a data object is built
        // from launch info, which is finally sent to the service as onServiceReadyDone on webview
        // id 0.
        loadingIndicator.hide();

        JsonObject data = null;
        AppInfo.AppletCallback launchInfo = appInfo.getLaunchInfo();
        if (launchInfo == null) {
            launchHomePage();
        } else {
            String path = launchInfo.path;
            if (TextUtils.isEmpty(path)) {
                launchHomePage();
            } else {
                // Normalizes the launch path to a relative .html file: "/pages/detail" becomes
                // "pages/detail.html", while "pages/a.html" is left as is.
                if (path.startsWith("/")) {
                    path = path.substring(1);
                }
                if (!path.endsWith(".html")) {
                    path = path + ".html";
                }
                data = new JsonObject();
                data.addProperty("url", path);
                // Tab pages open with switchTab and others with navigateTo, both carrying {"url":
                // path}; the same object later gathers launchParams and referrerInfo.
                if (appSession.isTabPage(path)) {
                    onPageEvent("switchTab", data.toString());
                } else {
                    onPageEvent("navigateTo", data.toString());
                }

                String homePath = appSession.getHomePath();
                // If the launch path does not contain the home path, the session is marked as
                // starting away from home. For example, home "pages/index" with path
                // "pages/detail.html" sets the mark.
                if (!TextUtils.isEmpty(homePath) && !path.contains(homePath)) {
                    appSession.markHomeChanged(true);
                }
            }

            // Parse "key=value&key=value" launch query into a JSON object
            String query = launchInfo.query;
            if (!TextUtils.isEmpty(query)) {
                String[] keyValues = query.split("&");
                JsonObject launchParams = new JsonObject();
                for (String pair : keyValues) {
                    int i = pair.indexOf("=");
                    // A pair is kept only if '=' is neither its first nor its last character, and
                    // it splits at the first '='. So "a=1&b=&=c&x=1=2" yields {"a":"1","x":"1=2"},
                    // and a repeated key keeps its last value.
                    if (i > 0 && i < pair.length() - 1) {
                        String key = pair.substring(0, i);
                        String value = pair.substring(i + 1);
                        launchParams.addProperty(key, value);
                    }
                }

                // data is still null here when the launch path was empty, so the result then has
                // launchParams but no url.
                if (data == null) {
                    data = new JsonObject();
                }

                data.add("launchParams", launchParams);
            }

            JsonObject referrerInfo = launchInfo.referrerInfo;
            if (referrerInfo != null) {
                if (data == null) {
                    data = new JsonObject();
                }

                // referrerInfo is added whenever present, even if there was no path or query.
                data.add("referrerInfo", referrerInfo);
            }
        }


        // With no launch info or nothing collected, the service still receives the event, with an
        // empty object "{}".
        if (data == null) {
            notifyServiceSubscribeHandler("onServiceReadyDone", "{}", 0);
        } else {
            notifyServiceSubscribeHandler("onServiceReadyDone", data.toString(), 0);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The event is skipped until install has created the views; the current page id is passed
        // as the webview id.
        if (serviceHost != null && pageContainer != null) {
            serviceHost.dispatch("onAppEnterForeground", "{}", pageContainer.getPageId());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (serviceHost != null && pageContainer != null) {
            // Going to the background is always reported with mode "hang".
            serviceHost.dispatch("onAppEnterBackground", "{\"mode\":\"hang\"}", pageContainer.getPageId());
        }
    }

    /**
     * Unlike notifyServiceSubscribeHandler, this form passes a ValueCallback through to the
     * service host's dispatch.
     */
    public void subscribeHandler(String method, String data, int webViewId, ValueCallback<String> callback) {
        serviceHost.dispatch(method, data, webViewId, callback);
    }

    private void initServiceViews(FrameLayout container) {
        serviceHost = new ServiceHost(this, this, appSession, appBridge);
        // The service host is added first and the page view second, so the page view is drawn over
        // it; both fill the container.
        container.addView(serviceHost, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        pageContainer = new PageContainer(this, appSession);
        container.addView(pageContainer.createView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
