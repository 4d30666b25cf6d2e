/*
 * Builds a running FinAppActivity for the runtime tests. start writes a small applet package with
 * a service page, an app config and three pages; the config names an entry page and two tab pages.
 * It unpacks the package into the folder for id "rt" and starts the activity through
 * FinAppService. After the expected licence toast, it fills the activity's private fields by
 * reflection and calls initServiceViews. The public fields then give tests the lifecycle
 * controller, the service host and the page container. The helpers read the service and page web
 * views through Robolectric shadows and drive the more menu and the JS bridge.
 */
package com.mirotix.lib.applet.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mirotix.lib.applet.R;
import com.mirotix.lib.applet.client.AppInfo;
import com.mirotix.lib.applet.client.FinAppService;
import com.mirotix.lib.applet.client.AppletClientTest;
import com.mirotix.lib.applet.web.FinWebView;
import com.mirotix.lib.applet.web.JsBridge;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import applet.sdk.runtime.core.bridge.AppBridge;
import applet.sdk.runtime.core.service.ServiceHost;
import applet.sdk.runtime.core.session.AppSession;
import app.statusbar.ZipUtils;
import app.statusbar.AppletStorage;

/**
 * FinAppActivity always stops at its licence check; tests begin behind it: this unpacks a package
 * of their own and sets the activity up as its onCreate does after the check.
 */
public class AppletHarness {

    /**
     * Kept so tests can move the activity through start and stop.
     */
    public ActivityController<FinAppActivity> controller;
    public FinAppActivity activity;
    public ServiceHost serviceHost;
    public PageContainer pageContainer;

    /**
     * path and query become the launch callback; a null path sets no callback, and the runtime
     * then opens the entry page.
     */
    public FinAppActivity start(String path, String query) throws Exception {
        File pkg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rt.zip");
        try (FileOutputStream out = new FileOutputStream(pkg)) {
            out.write(AppletClientTest.zip("service.html", "<html></html>",
                    "app-config.json", "{\"entryPagePath\":\"pages/index.html\",\"tabBar\":{\"list\":[{\"pagePath\":\"pages/index.html\"},{\"pagePath\":\"pages/tab2.html\"}]}}",
                    "pages/index.html", "index", "pages/a.html", "a", "pages/tab2.html", "tab"));
        }
        // The unpack must succeed, because the service and page loads below read files from this
        // folder.
        assertTrue(ZipUtils.unzip(pkg.getPath(), AppletStorage.getAppletDir(RuntimeEnvironment.getApplication(), "rt").getPath()));

        AppInfo info = new AppInfo();
        info.setAppId("rt");
        info.setName("Runtime");
        info.setVersion("3.1");
        info.setDescription("An applet made for the tests");
        if (path != null) {
            info.setCallback(new AppInfo.AppletCallback(path, query, null, null));
        }
        FinAppService.start(RuntimeEnvironment.getApplication(), info, false);
        // FinAppService.start only issues an intent; it is taken from the shadow application and
        // built into an activity here.
        controller = Robolectric.buildActivity(FinAppActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        activity = controller.create().get();
        // create stops at the licence check; this toast confirms the activity got that far.
        assertEquals("appkey校验失败", ShadowToast.getTextOfLatestToast());

        // What onCreate does behind the check, and the install's success.
        AppRegistry.getInstance().register(info);
        // The session and bridge use the same id "rt" and version "3.1" as info, and the bridge is
        // started before it is stored.
        AppSession session = new AppSession("rt", "3.1");
        AppBridge bridge = new AppBridge(activity, activity, session);
        bridge.start();
        set("appInfo", info);
        set("appSession", session);
        set("appBridge", bridge);
        // initServiceViews reads the fields set here, so they must be in place before the call
        // below; the indicator is shown so tests can watch it hide.
        activity.setContentView(applet.sdk.runtime.core.LayoutRes.fin_applet_main_activity);
        set("container", activity.findViewById(R.id.container));
        com.mirotix.lib.applet.widget.LoadingIndicator indicator = activity.findViewById(R.id.loading_indicator);
        set("loadingIndicator", indicator);
        indicator.show();
        // initServiceViews is private, so it is reached by reflection with the container as its
        // argument.
        Method init = FinAppActivity.class.getDeclaredMethod("initServiceViews", FrameLayout.class);
        init.setAccessible(true);
        init.invoke(activity, (FrameLayout) activity.findViewById(R.id.container));
        // Reads back the host and container that initServiceViews created.
        serviceHost = (ServiceHost) get("serviceHost");
        pageContainer = (PageContainer) get("pageContainer");
        return activity;
    }

    /**
     * Throws NoSuchFieldException if the activity has no field of that name.
     */
    private void set(String name, Object value) throws Exception {
        Field field = FinAppActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(activity, value);
    }

    private Object get(String name) throws Exception {
        Field field = FinAppActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity);
    }

    public ShadowWebView service() {
        return shadowOf(serviceHost.getWebView().getInnerView());
    }

    public JsBridge serviceBridge() {
        // The JsBridge the service page sees under the name "ServiceJSCore".
        return (JsBridge) service().getJavascriptInterface("ServiceJSCore");
    }

    public String page() {
        // The URL last loaded into the current page's inner web view.
        return shadowOf(((FinWebView) pageContainer.getCurrentPage()).getInnerView()).getLastLoadedUrl();
    }

    /**
     * Lays the list out at 1000 by 1000, then binds each position to a fresh holder of view type 0
     * and reads its tvTitle; titles come back in adapter order.
     */
    public String[] menuTitles() {
        RecyclerView list = activity.findViewById(R.id.rvMenus);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        String[] titles = new String[list.getAdapter().getItemCount()];
        for (int i = 0; i < titles.length; i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            titles[i] = ((TextView) holder.itemView.findViewById(R.id.tvTitle)).getText().toString();
        }
        return titles;
    }

    public void toggleMenu(String shareAnswer) {
        // Clicking more evaluates a script and waits for its answer; shareAnswer "true" or "false"
        // decides whether forward is offered, and 400 ms lets the menu animation finish.
        activity.findViewById(R.id.btn_more).performClick();
        service().getLastEvaluatedJavascriptCallback().onReceiveValue(shareAnswer);
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Calls an API as the service does and answers what the bridge handed back under the call's id. */
    public String invoke(String api, String params) {
        // Uses call id "42"; the returned script is the answer that the bridge evaluated in the
        // service.
        serviceBridge().invokeHandler(api, params, "42");
        ShadowLooper.idleMainLooper();
        return service().getLastEvaluatedJavascript();
    }
}
