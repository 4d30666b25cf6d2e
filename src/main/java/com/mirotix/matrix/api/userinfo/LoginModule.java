/*
 * Routes five auth calls by name to the shared auth and session services. login and loginWithToken
 * read their fields from the request and let the auth service answer the callback. isLogin and
 * currentUserId answer at once with a one-key map named after the call, and logout clears the
 * session and answers with an empty map. loginWithToken also gives its jwt to the applet client's
 * session.
 */
package com.mirotix.matrix.api.userinfo;

import android.content.Context;
import android.util.Log;

import com.mirotix.lib.applet.client.FinAppClient;
import com.mirotix.matrix.api.BaseApi;
import com.mirotix.matrix.interfaces.ICallback;
import com.mirotix.matrix.services.MatrixServices;

import java.util.HashMap;
import java.util.Map;

public class LoginModule extends BaseApi {
    private static final String TAG = "LoginModule";

    public LoginModule(Context context) {
        super(context);
    }

    @Override
    public String[] apis() {
        return new String[]{
                "login",
                "isLogin",
                "logout",
                "loginWithToken",
                "currentUserId"
        };
    }

    @Override
    public void invoke(String api, final Map data, ICallback callback) {
        Log.d(TAG, api);

        if (api.equals("login")) {
            // Calling toString on a missing key throws NullPointerException, so every field read
            // in this branch must be present in the request.
            String username = data.get("username").toString();
            String password = data.get("password").toString();
            MatrixServices.getInstance().getAuth().login(username, password, callback);
        } else if (api.equals("isLogin")) {
            Map<String, Boolean> result = new HashMap<>();
            boolean isLogin = MatrixServices.getInstance().getAuth().isLogin();
            result.put("isLogin", isLogin);
            callback.onSuccess(result);
        } else if (api.equals("logout")) {
            MatrixServices.getInstance().getSession().logout();
            callback.onSuccess(new HashMap<String, Object>());
        } else if (api.equals("loginWithToken")) {

            // The five keys use snake_case, the same names setSessionInfo in the session module
            // reads.
            String homeServer = data.get("home_server").toString();
            String userId = data.get("user_id").toString();
            String accessToken = data.get("access_token").toString();
            String deviceId = data.get("device_id").toString();
            String jwt = data.get("jwt").toString();
            MatrixServices.getInstance().getAuth().loginWithToken(homeServer, userId, accessToken, deviceId, jwt, callback);

            // This line does not depend on the login's outcome: it runs as soon as loginWithToken
            // returns, whatever the callback later reports.
            FinAppClient.INSTANCE.getSession().setJwt(data.get("jwt").toString());
        } else if (api.equals("currentUserId")) {
            Map<String, String> result = new HashMap<>();
            String userId = MatrixServices.getInstance().getAuth().getCurrentUserId();
            result.put("currentUserId", userId);
            callback.onSuccess(result);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
