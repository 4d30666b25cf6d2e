package com.mirotix.lib.applet.client;

/**
 * Who uses the applet SDK: the app key, the environment and the user.
 */
public class FinAppOption {

    /**
     * FinAppClient keeps this object by reference, so a later setUserId here also changes the user
     * that applets open for.
     */
    private String appKey;
    private String environment;
    private String userId;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
