/*
 * Handles navigateToMiniProgram by opening an applet. The incoming path is split into a page path
 * and an optional query, and an extra-data JSON object that always carries appId is built; all
 * three go into an AppletCallback. If the applet client has no session manager, the applet is
 * started through FinAppService with a new AppInfo; otherwise the existing manager opens it. Any
 * non-OK activity result is reported as a cancel.
 */
package com.mirotix.matrix.api;

import android.app.Activity;
import android.content.Intent;

import com.mirotix.lib.applet.client.AppInfo;
import com.mirotix.lib.applet.client.AppletManager;
import com.mirotix.lib.applet.client.FinAppClient;
import com.mirotix.lib.applet.client.FinAppService;
import com.mirotix.matrix.interfaces.ICallback;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import kotlin.text.StringsKt;

import java.util.HashMap;
import java.util.Map;

public class AppletModule extends BaseApi {
    private static final String TAG = AppletModule.class.getSimpleName();

    private Activity mActivity;

    public AppletModule(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    public String[] apis() {
        return new String[]{
                "navigateToMiniProgram"
        };
    }

    @Override
    public void invoke(String functionName, Map args, ICallback callback) {
        if (functionName.equals("navigateToMiniProgram")) {
            String appId = String.valueOf(args.get("appId"));
            // A missing path opens the applet's home page.
            final String uriString = args.get("path") == null ? "" : String.valueOf(args.get("path"));
            final Map<String, String> appletParams = new HashMap<>();
            // The split is at the first '?'. For "pages/index?id=7&x=1" the path is "pages/index"
            // and the query is "id=7&x=1". With no '?', the whole string is the path and the query
            // is empty.
            String path = StringsKt.substringBefore(uriString, "?", uriString);
            appletParams.put("path", path);
            String query = StringsKt.substringAfter(uriString, "?", "");
            // An empty query is left out of the map, so the AppletCallback below receives null for
            // it.
            if (!query.isEmpty()) {
                appletParams.put("query", query);
            }

            JsonObject extraData = new JsonObject();
            extraData.add("appId", new JsonPrimitive(appId));
            // The string form of the extraData argument is parsed as JSON and nested under the
            // extraData key, next to appId.
            if (args.get("extraData") != null) {
                extraData.add("extraData", new Gson().fromJson(String.valueOf(args.get("extraData")), JsonElement.class));
            }

            AppInfo.AppletCallback appletCallback = new AppInfo.AppletCallback(appletParams.get("path"), appletParams.get("query"), null, extraData);

            AppletManager manager = FinAppClient.INSTANCE.getSession();
            // With no session, the app id is also used as the app name, and the env version is
            // empty.
            if (manager == null) {
                AppInfo appInfo = new AppInfo();
                appInfo.setAppId(appId);
                appInfo.setAppName(appId);
                appInfo.setEnvVersion("");
                appInfo.setPage(appletCallback);

                FinAppService.startApplet(mActivity, appInfo, false);
            } else {
                manager.openApplet(mActivity, appId, appletCallback);
            }

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ICallback callback) {
        if (resultCode != Activity.RESULT_OK) {
            callback.onCancel(null);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
