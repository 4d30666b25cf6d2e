/*
 * Stand-in for the Matrix Android SDK's session (a fork that no registry serves): it talks to the
 * in-process homeserver replacement named by its config's homeserver URL.
 */
package org.matrix.androidsdk;

import android.content.Context;

import matrix.homeserver.LocalHomeServer;

import org.matrix.androidsdk.core.callback.ApiCallback;
import org.matrix.androidsdk.core.callback.ApiFailureCallback;
import org.matrix.androidsdk.core.model.MatrixError;
import org.matrix.androidsdk.rest.client.RoomsRestClient;
import org.matrix.androidsdk.rest.model.Event;
import org.matrix.androidsdk.rest.model.User;
import org.matrix.androidsdk.rest.model.login.Credentials;

import java.util.List;

public class MXSession {
    private final HomeServerConnectionConfig config;
    private final MXDataHandler dataHandler;
    private final Context context;
    private ApiFailureCallback failureCallback;
    private boolean cryptoWhenStarting;
    private LocalHomeServer.Stream stream;

    private MXSession(HomeServerConnectionConfig config, MXDataHandler dataHandler, Context context) {
        this.config = config;
        this.dataHandler = dataHandler;
        this.context = context;
        dataHandler.setHomeServer(server(), context);
    }

    public static class Builder {
        private final MXSession session;

        public Builder(HomeServerConnectionConfig config, MXDataHandler dataHandler, Context context) {
            session = new MXSession(config, dataHandler, context);
        }

        /**
         * This is ignored in the stub, while the SDK's builder uses it to turn on encryption of
         * uploaded files.
         */
        public Builder withFileEncryption(boolean enabled) {
            return this;
        }

        public MXSession build() {
            return session;
        }
    }

    LocalHomeServer server() {
        return LocalHomeServer.at(config.getHomeServerUri().toString());
    }

    public Credentials getCredentials() {
        return config.getCredentials();
    }

    public String getMyUserId() {
        return getCredentials().userId;
    }

    public HomeServerConnectionConfig getHomeServerConfig() {
        return config;
    }

    public MXDataHandler getDataHandler() {
        return dataHandler;
    }

    public Context getContext() {
        return context;
    }

    public void setFailureCallback(ApiFailureCallback callback) {
        failureCallback = callback;
    }

    /**
     * This only stores the flag; nothing in this stub starts any crypto.
     */
    public void enableCryptoWhenStarting() {
        cryptoWhenStarting = true;
    }

    /** No end-to-end encryption here: there is no crypto module. */
    public Object getCrypto() {
        return null;
    }

    public RoomsRestClient getRoomsApiClient() {
        return new RoomsRestClient(server(), getCredentials().accessToken);
    }

    /** Starts the initial sync and then the live stream of events. */
    public void startEventStream(String initialToken) {
        // initialToken is ignored, so each start is a full initial sync, where the SDK resumes
        // from that sync token.
        LocalHomeServer server = server();
        stream = event -> {
            storeProfile(server, event);
            dataHandler.onLiveEvent(event);
        };
        List<Event> events = server.connect(getCredentials().accessToken, stream);
        server.post(() -> {
            if (events == null) {
                if (failureCallback != null) {
                    failureCallback.onMatrixError(new MatrixError(MatrixError.UNKNOWN_TOKEN, "Unknown access token"));
                }
                return;
            }
            for (Event event : events) {
                storeProfile(server, event);
            }
            dataHandler.onInitialSync(events);
        });
    }

    private void storeProfile(LocalHomeServer server, Event event) {
        if (Event.EVENT_TYPE_STATE_ROOM_MEMBER.equals(event.type)) {
            User user = server.profile(event.stateKey);
            if (user != null) {
                dataHandler.getStore().storeUser(user);
            }
        }
    }

    public void stopEventStream() {
        if (stream != null) {
            server().disconnect(stream);
            stream = null;
        }
    }

    public void logout(Context context, ApiCallback<Void> callback) {
        stopEventStream();
        LocalHomeServer server = server();
        server.logout(getCredentials().accessToken);
        dataHandler.getStore().clear();
        // This always reports success, where the SDK calls the homeserver and may report an error.
        server.post(() -> callback.onSuccess(null));
    }

    public void clear(Context context) {
        stopEventStream();
        dataHandler.getStore().clear();
    }
}
