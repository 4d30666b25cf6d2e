package com.mirotix.lib.applet.client;

import android.app.Application;

import app.api.FinCallback;
import app.api.IApplet;

import com.liulishuo.okdownload.OkDownload;

import license.LicenseServer;

/**
 * The applet SDK's entry: its settings, the session that fetches and opens applets, and the
 * licence check.
 */
public class FinAppClient {

    public static final FinAppClient INSTANCE = new FinAppClient();

    private FinAppOption option;
    private AppletManager session;

    private FinAppClient() {
    }

    /**
     * The config takes effect at once for FinAppService. A second init replaces option and session
     * but keeps the first download engine. The callback always gets success with null.
     */
    public void init(Application application, FinAppOption option, FinAppConfig config, IApplet applet, FinCallback<Object> callback) {
        this.option = option;
        FinAppService.setConfig(config);
        try {
            OkDownload.setSingletonInstance(new OkDownload.Builder(application).build());
        } catch (IllegalArgumentException alreadySet) {
            // The download engine lives as long as the process; a second init keeps the first.
        }
        session = new AppletManager(applet);
        callback.onSuccess(null);
    }

    public AppletManager getSession() {
        return session;
    }

    /** The user that init's option names; null before init. */
    public String getUserId() {
        return option == null ? null : option.getUserId();
    }

    /** The user that applets open for from now on; called after init. */
    public void setUserId(String userId) {
        // Throws NullPointerException before init, since option is still null.
        option.setUserId(userId);
    }

    /** Asks the vendor's licence server about the app key. */
    public boolean isLicensed() {
        // False before init, without asking the server.
        return option != null && LicenseServer.verify(option.getAppKey());
    }
}
