package com.mirotix.lib.applet.client;

import com.google.gson.JsonObject;

/**
 * The applet to open and how to open it; FinAppService hands it to FinAppActivity as JSON. Where
 * callers use two names for one thing (appletId and appId, name, appName and title, icon and
 * avatar, path and packageUrl, version and appVersion, callback, page and launch info), both
 * reach the same field.
 */
public class AppInfo {

    /**
     * Gson serialises these field names, so renaming one changes the JSON that FinAppActivity
     * receives.
     */
    private String appId;
    private String appName;
    private String appAvatar;
    private String appVersion;
    private String packageUrl;
    private String userId;
    private String developer;
    private String description;
    private String group;
    private String tag;
    private String thumbnail;
    private String envVersion;
    /**
     * Set by setCallback or setPage; whichever is called later wins.
     */
    private AppletCallback launchInfo;

    /** Where and how an applet opens: its path, query, referrer and extra data. */
    public static class AppletCallback {
        /**
         * Public fields that Gson and callers use directly; any may be null.
         */
        public String path;
        public String query;
        public JsonObject referrerInfo;
        public JsonObject extraData;

        public AppletCallback(String path, String query, JsonObject referrerInfo, JsonObject extraData) {
            this.path = path;
            this.query = query;
            this.referrerInfo = referrerInfo;
            this.extraData = extraData;
        }
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppletId() {
        return appId;
    }

    /**
     * The same field as setAppId; the later call wins.
     */
    public void setAppletId(String appletId) {
        this.appId = appletId;
    }

    public String getAppTitle() {
        return appName;
    }

    public String getTitle() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setName(String name) {
        this.appName = name;
    }

    public String getAppAvatar() {
        return appAvatar;
    }

    public void setIcon(String icon) {
        this.appAvatar = icon;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getVersion() {
        return appVersion;
    }

    public void setVersion(String version) {
        this.appVersion = version;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public void setPath(String path) {
        this.packageUrl = path;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setEnvVersion(String envVersion) {
        this.envVersion = envVersion;
    }

    public AppletCallback getLaunchInfo() {
        return launchInfo;
    }

    public void setCallback(AppletCallback callback) {
        this.launchInfo = callback;
    }

    public void setPage(AppletCallback page) {
        this.launchInfo = page;
    }
}
