/* Stand-in for the Matrix Android SDK (a fork that no registry serves): what a login hands back; the fork adds jwt. */
package org.matrix.androidsdk.rest.model.login;

public class Credentials {
    public String userId;
    public String homeServer;
    public String accessToken;
    public String deviceId;
    public String jwt;

    public String getUserId() {
        return userId;
    }
}
