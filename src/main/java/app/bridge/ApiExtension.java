package app.bridge;

import org.json.JSONObject;

/**
 * An API that the host app adds to the applet runtime under its own name.
 */
public interface ApiExtension {

    /**
     * Answers go through the callback, not a return value.
     */
    void handleEvent(String event, JSONObject param, ApiCallback2 callback);
}
