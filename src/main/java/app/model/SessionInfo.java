package app.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Who the host app's user is, as setSessionInfo hands it in.
 */
public class SessionInfo {
    public String userId;
    public String orgId;
    public String tenantId;
    public String jwt;
    public String accessToken;
    public String homeServer;
    public String mobile;

    /**
     * The app's configuration for this user, without the tokens.
     */
    public Map<String, String> getAppConfig() {
        // jwt and accessToken are left out. Every key is present, and a field that is not set goes
        // in as a null value.
        Map<String, String> config = new HashMap<>();
        config.put("user_id", userId);
        config.put("org_id", orgId);
        config.put("tenant_id", tenantId);
        config.put("mobile", mobile);
        config.put("home_server", homeServer);
        return config;
    }
}
