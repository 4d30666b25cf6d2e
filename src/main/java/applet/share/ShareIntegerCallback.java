package applet.share;

import callback.ApiCallback2;

import com.mirotix.kit.ShareApi;

/**
 * The constructor accepts its arguments but does not store them.
 */
class ShareIntegerCallback implements ShareApi.ShareCallback<Integer> {
    ShareIntegerCallback(Object object, ApiCallback2 callback) {
    }
}
