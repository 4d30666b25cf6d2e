package app.bridge;

import org.json.JSONObject;

/**
 * How an API handler answers the applet: success with its result, failure or cancel.
 */
public interface ApiCallback2 {

    void onSuccess(JSONObject result);

    /**
     * Neither onFail nor onCancel carries a result or a reason.
     */
    void onFail();

    void onCancel();
}
