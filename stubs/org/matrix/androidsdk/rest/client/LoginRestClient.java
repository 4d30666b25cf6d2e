/* Stand-in for the Matrix Android SDK (a fork that no registry serves): password login against the homeserver replacement. */
package org.matrix.androidsdk.rest.client;

import matrix.homeserver.LocalHomeServer;

import org.matrix.androidsdk.HomeServerConnectionConfig;
import org.matrix.androidsdk.core.callback.ApiCallback;
import org.matrix.androidsdk.core.model.MatrixError;
import org.matrix.androidsdk.rest.model.login.Credentials;

public class LoginRestClient {
    private final LocalHomeServer server;

    public LoginRestClient(HomeServerConnectionConfig config) {
        server = LocalHomeServer.at(config.getHomeServerUri().toString());
    }

    public void loginWithUser(String user, String password, ApiCallback<Credentials> callback) {
        // Every failed login becomes an M_FORBIDDEN matrix error here; onNetworkError is never
        // called.
        Credentials credentials = server.login(user, password);
        server.post(() -> {
            if (credentials == null) {
                callback.onMatrixError(new MatrixError(MatrixError.FORBIDDEN, "Invalid username or password"));
            } else {
                callback.onSuccess(credentials);
            }
        });
    }
}
