/*
 * Checks the applet runtime behind the licence check, using AppletHarness. A serviceReady event
 * opens the launch or entry page and answers onServiceReadyDone. invokeHandler calls are answered
 * under their ids, and setData reaches the page. Back presses walk the page stack, lifecycle
 * changes reach the service, and the more menu changes with the share answer and collection. Each
 * test plays the service side through the JsBridge and idles the main looper so posted work runs,
 * then asserts on the last script evaluated.
 */
package com.mirotix.lib.applet.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mirotix.kit.AppletService;
import com.mirotix.kit.HostAppletService;
import com.mirotix.lib.applet.R;
import com.mirotix.lib.applet.web.FinWebView;
import com.mirotix.lib.applet.web.JsBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;


import registry.ServiceRegistry;

@RunWith(RobolectricTestRunner.class)
public class RuntimeTest {

    /**
     * JUnit builds a new instance per test, so each test gets its own harness.
     */
    private final AppletHarness applet = new AppletHarness();
    private FinAppActivity activity;
    private PageContainer pageContainer;

    private void start(String path, String query) throws Exception {
        activity = applet.start(path, query);
        pageContainer = applet.pageContainer;
    }

    private ShadowWebView service() {
        return applet.service();
    }

    private JsBridge serviceBridge() {
        return applet.serviceBridge();
    }

    private String page() {
        return applet.page();
    }

    @Before
    public void registerTheHostsAppletStore() {
        // The collect item works through an AppletService; registering the host's before each test
        // lets isInstalled("rt") be checked after collecting.
        ServiceRegistry.getInstance().register(AppletService.class, new HostAppletService());
    }

    @Test
    public void theServiceLoadsAndItsReadyOpensTheLaunchPathWithItsQuery() throws Exception {
        // The expected reply shows how the launch path and query are handled: "/pages/a" loses its
        // slash and gains ".html", giving "pages/a.html". From "x=1&=2&y=", only x=1 reaches
        // launchParams; the empty-key and empty-value pairs are dropped.
        start("/pages/a", "x=1&=2&y=");
        assertTrue(service().getLastLoadedUrl().endsWith("/rt/service.html"));
        serviceBridge().publishHandler("serviceReady", "{}", "[]");
        ShadowLooper.idleMainLooper();
        assertTrue(page(), page().endsWith("/rt/pages/a.html"));
        assertEquals("ServiceJSBridge.subscribeHandler('onServiceReadyDone', {\"url\":\"pages/a.html\",\"launchParams\":{\"x\":\"1\"}}, 0)",
                service().getLastEvaluatedJavascript());
        // After 400 ms the indicator's hide animation has ended.
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, activity.findViewById(R.id.loading_indicator).getVisibility());
    }

    @Test
    public void aTabPageOpensBySwitchTabAndNoLaunchPathOpensHome() throws Exception {
        // A tab page without a query is sent with a url and no launchParams.
        start("pages/tab2.html", null);
        serviceBridge().publishHandler("serviceReady", "{}", "[]");
        ShadowLooper.idleMainLooper();
        assertTrue(page().endsWith("/rt/pages/tab2.html"));
        assertTrue(service().getLastEvaluatedJavascript().contains("'onServiceReadyDone', {\"url\":\"pages/tab2.html\"}"));

        // Restarting with no path opens the entry page and answers with an empty object.
        start(null, null);
        serviceBridge().publishHandler("serviceReady", "{}", "[]");
        ShadowLooper.idleMainLooper();
        assertTrue(page().endsWith("/rt/pages/index.html"));
        assertEquals("ServiceJSBridge.subscribeHandler('onServiceReadyDone', {}, 0)", service().getLastEvaluatedJavascript());
    }

    @Test
    public void serviceCallsAreAnsweredUnderTheirIdAndBackGoesToThePreviousPage() throws Exception {
        start(null, null);
        serviceBridge().publishHandler("serviceReady", "{}", "[]");
        // Answered under id 7; the page keeps its query in the URL, and the page file exists on
        // disk.
        serviceBridge().invokeHandler("navigateTo", "{\"url\":\"pages/a.html?note=5\"}", "7");
        ShadowLooper.idleMainLooper();
        assertEquals("ServiceJSBridge.invokeCallbackHandler(7, {\"errMsg\":\"navigateTo:ok\"})", service().getLastEvaluatedJavascript());
        assertTrue(page(), page().endsWith("/rt/pages/a.html?note=5"));
        assertTrue(new java.io.File(android.net.Uri.parse(page()).getPath()).isFile());

        // setData sent to the current page id is forwarded to that page with no id argument.
        serviceBridge().publishHandler("setData", "{\"a\":1}", "[" + pageContainer.getPageId() + "]");
        ShadowLooper.idleMainLooper();
        assertEquals("PageJSBridge.subscribeHandler('setData', {\"a\":1})",
                shadowOf(((FinWebView) pageContainer.getCurrentPage()).getInnerView()).getLastEvaluatedJavascript());

        // The licence refusal has finished the activity already; the back presses are watched from here.
        shadowOf(activity).resetIsFinishing();
        // The first back returns to index and keeps the activity; the second, on the last page,
        // finishes it.
        activity.onBackPressed();
        assertTrue(page().endsWith("pages/index.html"));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void foregroundAndBackgroundAreToldToTheService() throws Exception {
        start(null, null);
        serviceBridge().publishHandler("serviceReady", "{}", "[]");
        ShadowLooper.idleMainLooper();
        int pageId = pageContainer.getPageId();
        // start sends foreground and stop sends background with mode "hang", each carrying the
        // current page id.
        applet.controller.start();
        assertEquals("ServiceJSBridge.subscribeHandler('onAppEnterForeground', {}, " + pageId + ")", service().getLastEvaluatedJavascript());
        applet.controller.stop();
        assertEquals("ServiceJSBridge.subscribeHandler('onAppEnterBackground', {\"mode\":\"hang\"}, " + pageId + ")", service().getLastEvaluatedJavascript());
    }

    @Test
    public void theMoreMenuOffersForwardHomeCollectAndAbout() throws Exception {
        start(null, null);
        serviceBridge().publishHandler("serviceReady", "{}", "[]");
        ShadowLooper.idleMainLooper();
        // On the entry page with a share answer of false, only collect and about are offered.
        applet.toggleMenu("false");
        assertArrayEquals(new String[]{"收藏", "关于Runtime"}, applet.menuTitles());
        assertTrue(service().getLastEvaluatedJavascript().contains("'onShareAppMessage', {\"isCheck\":true}"));

        RecyclerView list = activity.findViewById(R.id.rvMenus);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 0);
        // Clicking position 0, collect, installs "rt" through the registered AppletService and
        // shows the collected toast.
        holder.itemView.findViewById(R.id.flRoot).performClick();
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(ServiceRegistry.getInstance().getService(AppletService.class).isInstalled("rt"));
        assertEquals("已收藏", ((TextView) activity.findViewById(R.id.toast_text)).getText().toString());

        // After moving off the home page with a share answer of true, forward and back-to-home are
        // added, and collect has become uncollect.
        serviceBridge().invokeHandler("navigateTo", "{\"url\":\"pages/a.html\"}", "1");
        ShadowLooper.idleMainLooper();
        applet.toggleMenu("true");
        assertArrayEquals(new String[]{"转发", "回到首页", "取消收藏", "关于Runtime"}, applet.menuTitles());

        holder = list.getAdapter().createViewHolder(list, 0);
        // Position 3 is about; its dialog shows the name as title and the version and description
        // as message.
        list.getAdapter().bindViewHolder(holder, 3);
        holder.itemView.findViewById(R.id.flRoot).performClick();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Runtime", dialog.getTitle().toString());
        assertEquals("版本号：3.1\nAn applet made for the tests", dialog.getMessage().toString());
    }
}
