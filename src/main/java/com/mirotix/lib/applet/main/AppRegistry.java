/*
 * A process-wide singleton that stores app info by app id. It also remembers the most recently
 * registered id, so getCurrentAppInfo returns the entry from the last register call.
 */
package com.mirotix.lib.applet.main;

import applet.sdk.runtime.core.session.AppSession;

import com.mirotix.lib.applet.client.AppInfo;

import java.util.HashMap;
import java.util.Map;

public class AppRegistry {

    private static final AppRegistry INSTANCE = new AppRegistry();

    private String currentAppId;
    private Map<String, AppInfo> appInfoMap = new HashMap<>();

    public static AppRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Registering an id that already exists replaces its entry and makes that id current again.
     */
    public void register(AppInfo appInfo) {
        currentAppId = appInfo.getAppId();
        appInfoMap.put(appInfo.getAppId(), appInfo);
    }

    public AppInfo getAppInfo(String appId) {
        return appInfoMap.get(appId);
    }

    public AppInfo getCurrentAppInfo() {
        return getAppInfo(currentAppId);
    }

    public void setRuntimeInfo(AppSession appSession) {
        // Intentionally empty.
    }
}
