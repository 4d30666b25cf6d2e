/*
 * Gets Matrix credentials, either by a password login against the configured home server or from
 * values the caller already has. It hands them to the shared SessionService and answers the
 * callback with the session's identifiers. Login failures are reported through onFail as a map
 * with errcode and error keys. isLogin and getCurrentUserId read the current MXSession.
 */
package com.mirotix.matrix.services.impl;

import com.mirotix.matrix.interfaces.ICallback;
import com.mirotix.matrix.services.MatrixServices;
import com.mirotix.matrix.services.SessionService;

import java.util.HashMap;
import java.util.Map;

import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.core.callback.ApiCallback;
import org.matrix.androidsdk.core.model.MatrixError;
import org.matrix.androidsdk.rest.client.LoginRestClient;
import org.matrix.androidsdk.rest.model.login.Credentials;

/**
 * Logs the user in, stores the credentials and starts the session they open.
 */
public class AuthManager {

    public void login(String username, String password, ICallback callback) {
        SessionService service = MatrixServices.getInstance().getSession();
        // The server address comes from the session service, so its home server config has to be
        // set before login is called.
        new LoginRestClient(service.getHomeServerConfig()).loginWithUser(username, password, new ApiCallback<Credentials>() {
            @Override
            public void onSuccess(Credentials credentials) {
                start(credentials, callback);
            }

            @Override
            public void onMatrixError(MatrixError e) {
                callback.onFail(error(e.errcode, e.error));
            }

            @Override
            public void onNetworkError(Exception e) {
                // A network failure reaches Flutter as {errcode: "network", error: the exception's
                // message}.
                callback.onFail(error("network", e.getMessage()));
            }

            @Override
            public void onUnexpectedError(Exception e) {
                callback.onFail(error("unexpected", e.getMessage()));
            }
        });
    }

    public void loginWithToken(String homeServer, String userId, String accessToken, String deviceId, String jwt, ICallback callback) {
        // No server call is made here; the given values go to start exactly as they were passed
        // in.
        Credentials credentials = new Credentials();
        credentials.homeServer = homeServer;
        credentials.userId = userId;
        credentials.accessToken = accessToken;
        credentials.deviceId = deviceId;
        credentials.jwt = jwt;
        start(credentials, callback);
    }

    private void start(Credentials credentials, ICallback callback) {
        SessionService service = MatrixServices.getInstance().getSession();
        service.setCredentials(credentials);
        service.isLoggedIn();
        // The reply carries four fields; jwt is stored in the credentials but is not returned.
        Map<String, Object> result = new HashMap<>();
        result.put("userId", credentials.userId);
        result.put("accessToken", credentials.accessToken);
        result.put("deviceId", credentials.deviceId);
        result.put("homeServer", credentials.homeServer);
        callback.onSuccess(result);
    }

    private static Map<String, Object> error(String code, String message) {
        Map<String, Object> result = new HashMap<>();
        result.put("errcode", code);
        result.put("error", message);
        return result;
    }

    public boolean isLogin() {
        // Depends only on whether the session service currently holds an MXSession.
        return MatrixServices.getInstance().getSession().getSession() != null;
    }

    public String getCurrentUserId() {
        MXSession session = MatrixServices.getInstance().getSession().getSession();
        // Null when there is no session.
        return session == null ? null : session.getMyUserId();
    }
}
