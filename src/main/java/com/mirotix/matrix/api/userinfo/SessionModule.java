/*
 * Handles four session calls through the shared session service. getSession reports the live
 * MXSession's user id, jwt and access token. initSession starts the message service and then
 * succeeds if either a live session or a stored session exists. setSessionInfo checks that all
 * seven fields are present, stores them as a SessionInfo config and gives the jwt to the applet
 * client. getSessionInfo returns the config held by the session service under the same snake_case
 * keys setSessionInfo reads, so the two calls pair up through setConfig and getConfig.
 */
package com.mirotix.matrix.api.userinfo;

import android.content.Context;
import android.util.Log;

import app.model.SessionInfo;

import com.mirotix.lib.applet.client.FinAppClient;
import com.mirotix.matrix.api.BaseApi;
import com.mirotix.matrix.interfaces.ICallback;
import com.mirotix.matrix.services.MatrixServices;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.matrix.androidsdk.MXSession;

public class SessionModule extends BaseApi {
    private static final String TAG = "SessionModule";

    public SessionModule(Context context) {
        super(context);
    }

    @Override
    public String[] apis() {
        return new String[]{
                "getSession",
                "initSession",
                "setSessionInfo",
                "getSessionInfo"
        };
    }

    @Override
    public void invoke(String api, final Map data, ICallback callback) {
        Log.d(TAG, api);

        if (api.equals("getSession")) {
            // Without a session there is nothing to give.
            MXSession session = MatrixServices.getInstance().getSession().getSession();
            if (session == null) {
                callback.onFail(null);
                return;
            }
            Map<String, String> result = new HashMap<>();
            result.put("userId", session.getMyUserId());
            // The jwt and access token come from the live session's credentials, not from the
            // stored SessionInfo that getSessionInfo returns.
            result.put("jwt", session.getCredentials().jwt);
            result.put("accessToken", session.getCredentials().accessToken);
            callback.onSuccess(result);
        } else if (api.equals("initSession")) {
            MXSession session = MatrixServices.getInstance().getSession().getSession();
            // The message service is started before the session check, so this runs on every
            // initSession call, including one that ends in failure.
            MatrixServices.getInstance().getMessages().init();
            if (session != null) {
                callback.onSuccess(new HashMap<String, Object>());
                return;
            }
            Log.d(TAG, new Gson().toJson(data));
            // With no live session, the answer rests only on whether hasStoredSession finds a
            // session for this context.
            if (MatrixServices.getInstance().getSession().hasStoredSession(getContext())) {
                callback.onSuccess(new HashMap<String, Object>());
            } else {
                // This failure sends an empty map as its reason, while the other failures in this
                // module send null.
                callback.onFail(new HashMap<String, Object>());
            }
        } else if (api.equals("setSessionInfo")) {

            // Each key read below must be given.
            if (data.get("jwt") == null ||
                    data.get("user_id") == null ||
                    data.get("tenant_id") == null ||
                    data.get("access_token") == null ||
                    data.get("org_id") == null ||
                    data.get("home_server") == null ||
                    data.get("mobile") == null
                    ) {
                callback.onFail(null);
                return;
            }

            // Each field is stored through toString, so a value that is not a string is kept as
            // its text form.
            SessionInfo info = new SessionInfo();
            info.userId = data.get("user_id").toString();
            info.orgId = data.get("org_id").toString();
            info.tenantId = data.get("tenant_id").toString();
            info.jwt = data.get("jwt").toString();
            info.accessToken = data.get("access_token").toString();
            info.homeServer = data.get("home_server").toString();
            info.mobile = data.get("mobile").toString();
            MatrixServices.getInstance().getSession().setConfig(info);


            // The same jwt is also set on the applet client's session, after the config has been
            // handed to the session service.
            FinAppClient.INSTANCE.getSession().setJwt(data.get("jwt").toString());
            callback.onSuccess(new HashMap<String, Object>());
        } else if (api.equals("getSessionInfo")) {


            SessionInfo sessionInfo = MatrixServices.getInstance().getSession().getConfig();
            // The call fails with no reason until a config has been set.
            if (sessionInfo == null) {
                callback.onFail(null);
                return;
            }
            // The keys mirror the ones setSessionInfo reads, so after a set the same names come
            // back, and here jwt and access_token come from the stored config rather than the live
            // session.
            callback.onSuccess(new HashMap<String, String>() {
                {
                    put("user_id", sessionInfo.userId);
                    put("org_id", sessionInfo.orgId);
                    put("tenant_id", sessionInfo.tenantId);
                    put("mobile", sessionInfo.mobile);
                    put("home_server", sessionInfo.homeServer);

                    put("jwt", sessionInfo.jwt);
                    put("access_token", sessionInfo.accessToken);
                }
            });
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
