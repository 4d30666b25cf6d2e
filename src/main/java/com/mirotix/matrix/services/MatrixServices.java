/*
 * An eager singleton that creates the session, auth, message, room and sync managers and the
 * Flutter event stream handler once, when the class loads, so every caller shares the same
 * objects. The ApisManager is its only mutable part: it is null until a MatrixPlugin is
 * constructed, and each later plugin replaces it.
 */
package com.mirotix.matrix.services;

import app.bridge.FlutterEventStreamHandler;

import com.mirotix.matrix.services.impl.AuthManager;
import com.mirotix.matrix.services.impl.MatrixSessionManager;
import com.mirotix.matrix.services.impl.MessagesManager;
import com.mirotix.matrix.services.impl.RoomsManager;
import com.mirotix.matrix.services.impl.SyncManager;

/**
 * Hands out the plugin's services: one of each for the whole app.
 */
public class MatrixServices {

    private static final MatrixServices INSTANCE = new MatrixServices();

    private final SessionService session = new MatrixSessionManager();
    private final AuthManager auth = new AuthManager();
    private final MessagesManager messages = new MessagesManager();
    private final RoomsManager rooms = new RoomsManager();
    private final SyncManager sync = new SyncManager();
    /**
     * The same handler serves the event channel and the sendEvent calls made by MessagesManager.
     */
    private final FlutterEventStreamHandler callback = new FlutterEventStreamHandler();
    /**
     * If read before any MatrixPlugin exists, getApisManager returns null.
     */
    private ApisManager apisManager;

    public static MatrixServices getInstance() {
        return INSTANCE;
    }

    public SessionService getSession() {
        return session;
    }

    public AuthManager getAuth() {
        return auth;
    }

    public MessagesManager getMessages() {
        return messages;
    }

    public RoomsManager getRooms() {
        return rooms;
    }

    public SyncManager getSync() {
        return sync;
    }

    public FlutterEventStreamHandler getCallback() {
        return callback;
    }

    public ApisManager getApisManager() {
        return apisManager;
    }

    public void setApisManager(ApisManager apisManager) {
        this.apisManager = apisManager;
    }
}
