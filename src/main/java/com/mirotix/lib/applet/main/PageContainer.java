/*
 * Keeps the applet's pages as a stack of web views in one layer; the last page in the list is the
 * top and the only visible one. Navigation events given to dispatchEvent push, pop or replace
 * pages, and each change is reported to the service as onAppRoute through the latest listener.
 * Each page's JavaScript reaches that listener through its own PageBridgeListener. createView
 * wires the capsule buttons, the more menu and the toast, and it must run before any page opens.
 */
package com.mirotix.lib.applet.main;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import applet.sdk.runtime.core.listener.AppletListener;
import applet.sdk.runtime.core.page.Page;
import applet.sdk.runtime.core.session.AppSession;
import app.statusbar.AppletStorage;

import com.google.gson.JsonObject;
import com.mirotix.lib.applet.R;
import com.mirotix.lib.applet.bridge.BridgeListener;
import com.mirotix.lib.applet.page.view.moremenu.MoreMenu;
import com.mirotix.lib.applet.web.JsBridge;
import com.mirotix.lib.applet.widget.ToastView;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The applet's pages as a stack, with the capsule (more, close), the more menu and the toast above
 * them; it opens and closes pages as the navigation events ask.
 */
public class PageContainer implements MoreMenu.MoreMenuListener {

    private final FinAppActivity activity;
    private final AppSession appSession;
    private final File appDir;
    private final List<Page> pages = new ArrayList<>();
    private FrameLayout pageLayer;
    private MoreMenu moreMenu;
    private ToastView toastView;
    private AppletListener listener;
    /**
     * Ids start at 1 and are never reused, so a 0 from getPageId means no page is open.
     */
    private int nextPageId = 1;

    public PageContainer(FinAppActivity activity, AppSession appSession) {
        this.activity = activity;
        this.appSession = appSession;
        appDir = AppletStorage.getAppletDir(activity, appSession.getAppId());
    }

    public View createView() {
        View root = LayoutInflater.from(activity).inflate(R.layout.fin_applet_page_container, null);
        pageLayer = root.findViewById(R.id.pages);
        toastView = root.findViewById(R.id.toast_view);
        moreMenu = root.findViewById(R.id.more_menu);
        moreMenu.setMoreMenuListener(this);
        root.findViewById(R.id.btn_more).setOnClickListener(v -> moreMenu.toggleMenu());
        root.findViewById(R.id.btn_close).setOnClickListener(v -> activity.finish());
        return root;
    }

    /**
     * Starting with reLaunch closes any pages that are left and opens path as the only page.
     */
    public void launch(String path, AppletListener listener) {
        this.listener = listener;
        JsonObject data = new JsonObject();
        data.addProperty("url", path);
        dispatchEvent("reLaunch", data.toString(), listener);
    }

    public Page getCurrentPage() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    public int getPageId() {
        Page page = getCurrentPage();
        return page == null ? 0 : page.getPageId();
    }

    public void dispatchSubscribe(String event, String data, int[] webviewIds) {
        for (Page page : pages) {
            for (int id : webviewIds) {
                if (id == page.getPageId()) {
                    // The event name is put inside quotes, but data is inserted as raw JavaScript,
                    // so it has to be a JSON value.
                    page.evaluateJavascript(String.format("PageJSBridge.subscribeHandler('%s', %s)", event, data), null);
                }
            }
        }
    }

    /** Opens or closes pages for a navigation event; false for any other event. */
    public boolean dispatchEvent(String event, String data, AppletListener listener) {
        // Each call replaces the stored listener, and route uses it, so the listener is stored
        // before any page opens.
        this.listener = listener;
        JSONObject json;
        try {
            json = new JSONObject(data);
        } catch (Exception e) {
            json = new JSONObject();
        }
        String url = json.optString("url");
        switch (event) {
            case "navigateTo":
                open(url, event);
                return true;
            case "redirectTo":
                // Only the top page closes; on an empty stack nothing closes and the new page
                // simply opens.
                close(1);
                open(url, event);
                return true;
            case "switchTab":
            case "reLaunch":
                close(pages.size());
                open(url, event);
                return true;
            case "navigateBack":
                // Delta defaults to 1 and is capped so the first page stays: with 3 pages and
                // delta 5, 2 pages close. A delta of 0 or less closes none.
                close(Math.min(json.optInt("delta", 1), pages.size() - 1));
                Page top = getCurrentPage();
                if (top != null) {
                    // open hid this page when another page covered it, so it is shown again and
                    // reported to the service as current.
                    top.setVisibility(View.VISIBLE);
                    route(top, event);
                }
                return true;
            default:
                return false;
        }
    }

    /** Goes back one page; false when only the first page is left. */
    public boolean isBackHandled() {
        if (pages.size() <= 1) {
            return false;
        }
        return dispatchEvent("navigateBack", "{\"delta\":1}", listener);
    }

    private void open(String url, String openType) {
        Page current = getCurrentPage();
        if (current != null) {
            // The page below is hidden, not destroyed, so navigateBack can show it again.
            current.setVisibility(View.GONE);
        }
        Page page = new Page(activity, nextPageId++, url);
        page.addJavascriptInterface(new JsBridge(new PageBridgeListener(page)), "PageJSCore");
        pageLayer.addView(page, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        pages.add(page);
        int query = url.indexOf('?');
        // Splitting at ? keeps the query out of the file path: pages/a.html?id=7 loads the file
        // URI of appDir/pages/a.html followed by ?id=7.
        page.loadUrl(Uri.fromFile(new File(appDir, query < 0 ? url : url.substring(0, query))) + (query < 0 ? "" : url.substring(query)));
        route(page, openType);
    }

    private void close(int count) {
        // Pops from the top, stops early when the stack is empty, and destroys each removed web
        // view.
        for (int i = 0; i < count && !pages.isEmpty(); i++) {
            Page page = pages.remove(pages.size() - 1);
            pageLayer.removeView(page);
            page.destroy();
        }
    }

    /** Tells the service which page shows now. */
    private void route(Page page, String openType) {
        JsonObject data = new JsonObject();
        data.addProperty("path", page.getPath());
        data.addProperty("openType", openType);
        data.addProperty("webviewId", page.getPageId());
        // The page id goes both in the data and as the target id. For example:
        // {"path":"pages/a.html","openType":"navigateTo","webviewId":2}.
        listener.notifyServiceSubscribeHandler("onAppRoute", data.toString(), page.getPageId());
    }

    @Override
    public void publishResult(boolean success, String result) {
        toastView.show(success, result);
    }

    @Override
    public boolean canBackToHome() {
        Page page = getCurrentPage();
        // True when the home flag is set or the top page's path differs from the home path. A null
        // home path counts as different, and with no page and no flag the result is false.
        return appSession.isHomeChanged() || (page != null && !page.getPath().equals(appSession.getHomePath()));
    }

    @Override
    public int getWebViewId() {
        return getPageId();
    }

    @Override
    public String getAppId() {
        return appSession.getAppId();
    }

    /** A page's JavaScript: navigation goes to the activity, everything it publishes to the service. */
    private class PageBridgeListener implements BridgeListener {
        private final Page page;

        PageBridgeListener(Page page) {
            this.page = page;
        }

        @Override
        public void invoke(String event, String params, String callbackId) {
            // The boolean result and the callback id are dropped, so the page gets no answer to a
            // navigation call.
            listener.onPageEvent(event, params);
        }

        @Override
        public void publish(String event, String params, String viewIds) {
            // viewIds is ignored, and the message goes to the service tagged with this page's id.
            listener.notifyServiceSubscribeHandler(event, params, page.getPageId());
        }
    }
}
