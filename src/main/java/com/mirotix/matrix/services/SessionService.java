package com.mirotix.matrix.services;

import android.app.Application;
import android.content.Context;

import app.model.ServerConfig;
import app.model.SessionInfo;

import java.util.Map;

import org.matrix.androidsdk.HomeServerConnectionConfig;
import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.rest.model.login.Credentials;

/**
 * The Matrix sessions of the app: their stored configs, the host's settings and the session info
 * that the host hands in.
 */
public interface SessionService {

    void refresh();

    boolean isLoggedIn();

    HomeServerConnectionConfig getHomeServerConfig();

    Context getContext();

    void logout();

    ServerConfig getServerConfig();

    /**
     * Set by the host through setConfig.
     */
    SessionInfo getConfig();

    /**
     * Can be null: AuthManager and MessagesManager treat null as not logged in.
     */
    MXSession getSession();

    /**
     * AuthManager sets these after a password login and after a token login.
     */
    void setCredentials(Credentials credentials);

    void setUserData(Map<String, Object> params);

    boolean hasStoredSession(Context context);

    void initialize();

    void setup(Context context, boolean logout);

    boolean initSdk(Application app);

    void setConfig(SessionInfo config);
}
