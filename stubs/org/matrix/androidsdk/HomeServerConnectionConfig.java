/* Stand-in for the Matrix Android SDK (a fork that no registry serves): where a session's homeserver is, and its credentials. */
package org.matrix.androidsdk;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;
import org.matrix.androidsdk.rest.model.login.Credentials;

public class HomeServerConnectionConfig {
    private Uri homeServerUri;
    private Credentials credentials;

    public Uri getHomeServerUri() {
        return homeServerUri;
    }

    public Credentials getCredentials() {
        return credentials;
    }

    public void setCredentials(Credentials credentials) {
        this.credentials = credentials;
    }

    /**
     * The SDK also writes identity server and certificate settings into this JSON.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("home_server_url", homeServerUri.toString());
        if (credentials != null) {
            JSONObject c = new JSONObject();
            c.put("user_id", credentials.userId);
            c.put("home_server", credentials.homeServer);
            c.put("access_token", credentials.accessToken);
            c.put("device_id", credentials.deviceId);
            c.put("jwt", credentials.jwt);
            json.put("credentials", c);
        }
        return json;
    }

    public static HomeServerConnectionConfig fromJson(JSONObject json) throws JSONException {
        HomeServerConnectionConfig config = new Builder().withHomeServerUri(Uri.parse(json.getString("home_server_url"))).build();
        JSONObject c = json.optJSONObject("credentials");
        if (c != null) {
            Credentials credentials = new Credentials();
            credentials.userId = c.optString("user_id", null);
            credentials.homeServer = c.optString("home_server", null);
            credentials.accessToken = c.optString("access_token", null);
            credentials.deviceId = c.optString("device_id", null);
            credentials.jwt = c.optString("jwt", null);
            config.setCredentials(credentials);
        }
        return config;
    }

    public static class Builder {
        private final HomeServerConnectionConfig config = new HomeServerConnectionConfig();

        /**
         * The SDK's builder throws on a URI that is not http or https; this one takes any URI.
         */
        public Builder withHomeServerUri(Uri uri) {
            config.homeServerUri = uri;
            return this;
        }

        public HomeServerConnectionConfig build() {
            return config;
        }
    }
}
