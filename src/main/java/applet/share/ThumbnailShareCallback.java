/*
 * Carries the half-built shareAppMessage state from ShareHandler through an image upload: once
 * loadBitmap delivers a bitmap, it is sent through the handler's ShareApi with
 * shareImageWithResult, and ThumbnailUrlCallback receives the resulting URL and completes the same
 * JsonObjects.
 */
package applet.share;

import android.graphics.Bitmap;

import app.bridge.ApiCallback2;
import app.api.FinCallback;

import com.mirotix.lib.applet.main.FinAppActivity;
import com.google.gson.JsonObject;

import org.jetbrains.anko.ToastsKt;
import org.json.JSONObject;

class ThumbnailShareCallback implements FinCallback<Bitmap> {
    
    final ShareHandler handler;
    final FinAppActivity activity;
    final JsonObject info;
    final JSONObject req;
    final JsonObject msg;
    final JsonObject root;
    final ApiCallback2 callback;

    ThumbnailShareCallback(ShareHandler handler, FinAppActivity activity, JsonObject info, JSONObject req, JsonObject msg, JsonObject root, ApiCallback2 callback) {
        this.handler = handler;
        this.activity = activity;
        this.info = info;
        this.req = req;
        this.msg = msg;
        this.root = root;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        // The handler's shareApi field is read here, so this relies on ShareHandler.onCreate
        // having filled it; info, msg and root are shared references that ThumbnailUrlCallback
        // later fills in.
        handler.shareApi.shareImageWithResult(activity, bitmap,
                new ThumbnailUrlCallback(this));
    }

    @Override
    public void onError(int errorCode, String message) {
        activity.runOnUiThread(() -> {
            ToastsKt.toast(activity, "获取图片信息失败");
            callback.onFail();
        });
    }
}
