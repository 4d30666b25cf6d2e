/*
 * Opens applets: start and startApplet turn an AppInfo into JSON with Gson and launch
 * FinAppActivity with it and the update flag. The class also keeps the SDK config that
 * FinAppClient.init sets.
 */
package com.mirotix.lib.applet.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.mirotix.lib.applet.main.FinAppActivity;

public class FinAppService {

    /**
     * Until init replaces it, the config has default settings, so isDebugMode is false.
     */
    private static FinAppConfig config = new FinAppConfig.Builder().build();

    public static FinAppConfig getConfig() {
        return config;
    }

    static void setConfig(FinAppConfig finAppConfig) {
        config = finAppConfig;
    }

    /** Opens the applet in FinAppActivity; checkUpdate asks it to install the newly fetched version. */
    public static void start(Context context, AppInfo appInfo, boolean checkUpdate) {
        Intent intent = buildIntent(context, appInfo, checkUpdate);
        // A context that is not an Activity, such as the application context, needs a new task to
        // start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startApplet(Activity activity, AppInfo appInfo, boolean checkUpdate) {
        activity.startActivity(buildIntent(activity, appInfo, checkUpdate));
    }

    private static Intent buildIntent(Context context, AppInfo appInfo, boolean checkUpdate) {
        // Overwrites the userId of the caller's own appInfo with the client's user, which is null
        // before init.
        appInfo.setUserId(FinAppClient.INSTANCE.getUserId());
        return new Intent(context, FinAppActivity.class)
                .putExtra(FinAppActivity.APP_INFO, new Gson().toJson(appInfo))
                .putExtra(FinAppActivity.OPEN_NEW_VERSION_FIN_APP, checkUpdate);
    }
}
