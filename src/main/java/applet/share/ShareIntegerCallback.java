/*
 * Bridges an integer-coded share result to the applet callback; the first constructor argument is
 * ignored, and only the callback is kept.
 */
package applet.share;

import app.bridge.ApiCallback2;

import com.mirotix.kit.ShareApi;

import org.json.JSONObject;

/**
 * Answers the applet from an image share's error code: 0 is success.
 */
class ShareIntegerCallback implements ShareApi.ShareCallback<Integer> {

    private final ApiCallback2 callback;

    ShareIntegerCallback(Object object, ApiCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Integer code) {
        // A null code counts as failure rather than being unboxed.
        if (code != null && code == 0) {
            callback.onSuccess(new JSONObject());
        } else {
            callback.onFail();
        }
    }
}
