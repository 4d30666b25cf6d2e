package applet.share;

import callback.ApiCallback2;

import com.mirotix.kit.ShareApi;

/**
 * The constructor accepts its arguments but does not store them.
 */
class ShareObjectCallback implements ShareApi.ShareCallback<Object> {
    ShareObjectCallback(Object object, ApiCallback2 callback) {
    }
}
