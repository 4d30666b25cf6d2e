package applet.share;

import app.bridge.ApiCallback2;

import com.mirotix.kit.ShareApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the applet from a link share's result: any result is success, none is failure.
 */
class ShareObjectCallback implements ShareApi.ShareCallback<Object> {

    private final ApiCallback2 callback;

    ShareObjectCallback(Object object, ApiCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Object result) {
        if (result == null) {
            callback.onFail();
            return;
        }
        try {
            callback.onSuccess(new JSONObject().put("result", String.valueOf(result)));
        } catch (JSONException e) {
            callback.onFail();
        }
    }
}
