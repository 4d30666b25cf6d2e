package app.model;

/**
 * The host app's settings, as setUserData hands them in.
 */
public class ServerConfig {
    public String apiUrl;
    public String apiPrefix;
    public String apiVersion;
    /**
     * Flags that are never set stay false.
     */
    public boolean isSaaS;
    public String aMapKey;
    public boolean isEnabled;
}
