/* Stand-in for the Matrix Android SDK (a fork that no registry serves): room requests to the homeserver replacement. */
package org.matrix.androidsdk.rest.client;

import matrix.homeserver.LocalHomeServer;

import org.matrix.androidsdk.core.callback.ApiCallback;
import org.matrix.androidsdk.core.model.MatrixError;

public class RoomsRestClient {
    private final LocalHomeServer server;
    private final String accessToken;

    public RoomsRestClient(LocalHomeServer server, String accessToken) {
        this.server = server;
        this.accessToken = accessToken;
    }

    private void run(Runnable request, ApiCallback<Void> callback) {
        String userId = server.userIdForToken(accessToken);
        RuntimeException failure = null;
        if (userId == null) {
            failure = new IllegalStateException(MatrixError.UNKNOWN_TOKEN + ": unknown access token");
        } else {
            try {
                request.run();
            } catch (RuntimeException e) {
                failure = e;
            }
        }
        RuntimeException error = failure;
        server.post(() -> {
            if (error == null) {
                callback.onSuccess(null);
            } else {
                String message = String.valueOf(error.getMessage());
                callback.onMatrixError(new MatrixError(message.split(":")[0], message));
            }
        });
    }

    public void addTag(String roomId, String tag, Double order, ApiCallback<Void> callback) {
        // The order argument is dropped in this stub, unlike the SDK, which sends it with the tag.
        run(() -> server.addTag(server.userIdForToken(accessToken), roomId, tag), callback);
    }

    public void removeTag(String roomId, String tag, ApiCallback<Void> callback) {
        run(() -> server.removeTag(server.userIdForToken(accessToken), roomId, tag), callback);
    }

    /** Moves the read marker and the read receipt. */
    public void sendReadMarker(String roomId, String readMarkerEventId, String readReceiptEventId, ApiCallback<Void> callback) {
        run(() -> {
            String userId = server.userIdForToken(accessToken);
            server.setReadMarker(userId, roomId, readMarkerEventId);
            server.sendReceipt(userId, roomId, readReceiptEventId);
        }, callback);
    }
}
