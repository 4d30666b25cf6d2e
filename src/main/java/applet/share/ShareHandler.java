/*
 * Serves two applet share APIs, routed by name in handleEvent. shareAppMessage builds a nested
 * JSON message and opens the selector service with it; when the thumbnail is not an http(s) URL,
 * the image is first loaded as a bitmap and uploaded through ThumbnailShareCallback and
 * ThumbnailUrlCallback, which finish the same message with the returned URL. shareToWechat loads a
 * bitmap and hands it to ShareApi for a mini-program or image share. loadBitmap is the shared
 * loader with a page-snapshot fallback, and both services are looked up in onCreate.
 */
package applet.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.webkit.URLUtil;

import app.api.ApiHandler;
import app.bridge.ApiCallback2;
import app.api.FinCallback;
import applet.sdk.runtime.core.page.Page;
import storage.PathResolver;
import registry.ServiceRegistry;
import kotlin.text.StringsKt;

import com.mirotix.kit.SelectorService;
import com.mirotix.kit.ShareApi;
import com.mirotix.lib.applet.client.AppInfo;
import com.mirotix.lib.applet.client.AppLog;
import com.mirotix.lib.applet.main.AppRegistry;
import com.mirotix.lib.applet.main.FinAppActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.jetbrains.anko.ToastsKt;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

public class ShareHandler extends ApiHandler {

    private static final String TAG = "ShareHandler";

    /**
     * Kept from the constructor and cast to FinAppActivity by the share paths, so the handler must
     * be created with an activity context.
     */
    private Context context;
    /**
     * Supplies the user-data and app roots that local image paths are resolved against in
     * loadBitmap.
     */
    private PathResolver pathResolver;

    /**
     * Null until onCreate, and stays null if the registry has no ShareApi; handleShareToWechat
     * fails the call in that case.
     */
    ShareApi shareApi;

    /**
     * Both shareAppMessage paths fail the call when this is null.
     */
    SelectorService selectorService;

    public ShareHandler(Context context, PathResolver pathResolver) {
        super(context);
        this.context = context;
        this.pathResolver = pathResolver;
    }

    @Override
    public String[] apis() {
        return new String[]{"shareAppMessage", "shareToWechat"};
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Services are resolved here rather than in the constructor, so they exist only once
        // onCreate has run.
        shareApi = ServiceRegistry.getInstance().getService(ShareApi.class);
        selectorService = ServiceRegistry.getInstance().getService(SelectorService.class);
    }

    private void handleShareAppMessage(String apiName, JSONObject req, ApiCallback2 callback) {
        AppLog.debug(TAG, String.format("invoke event:%s", apiName));

        if (req == null || req.length() == 0) {
            callback.onFail();
            return;
        }

        AppInfo appInfo = AppRegistry.getInstance().getCurrentAppInfo();
        if (appInfo == null) {
            callback.onFail();
            return;
        }

        // isCheck true reports cancel and shares nothing; a missing key reads as false.
        boolean isCheck = req.optBoolean("isCheck");
        if (isCheck) {
            callback.onCancel();
            return;
        }

        String thumbnail = req.optString("imageUrl");
        String title = req.optString("title");
        // The description falls back to the app title: title "" gives an appDescription equal to
        // getAppTitle().
        String desc = TextUtils.isEmpty(title) ? appInfo.getAppTitle() : title;
        // The payload nests as root.content = msg and msg.info = info; root and msg are linked
        // only after info is complete, either here or in ThumbnailUrlCallback.
        JsonObject root = new JsonObject();

        JsonObject msg = new JsonObject();
        msg.addProperty("msgtype", "fc.applet");
        msg.addProperty("body", appInfo.getAppTitle());

        JsonObject info = new JsonObject();
        info.addProperty("appTitle", appInfo.getAppTitle());
        info.addProperty("appAvatar", appInfo.getAppAvatar());
        info.addProperty("appDescription", desc);
        info.addProperty("appId", appInfo.getAppId());
        info.addProperty("userId", appInfo.getUserId());

        if (!(URLUtil.isHttpUrl(thumbnail) || URLUtil.isHttpsUrl(thumbnail))) {
            // The cast needs the context to be a FinAppActivity, which also supplies the current
            // page for the snapshot fallback.
            FinAppActivity activity = (FinAppActivity) this.context;
            loadBitmap(activity, activity.getCurrentPage(), thumbnail,
                    new ThumbnailShareCallback(this, activity, info, req, msg, root, callback));
        } else {
            info.addProperty("appThumbnail", thumbnail);
            JsonObject params = new JsonObject();
            String pageURL = req.optString("path");
            // The page path is normalised to start with a slash: "pages/a" becomes "/pages/a", and
            // an absent path becomes "/".
            if (pageURL.startsWith("/")) {
                params.addProperty("pageURL", pageURL);
            } else {
                params.addProperty("pageURL", "/" + pageURL);
            }
            info.add("appStartParams", params);

            // req.opt gives null for a missing key, which yields an empty appInfo object;
            // otherwise the value's string form is parsed by Gson.
            Object appInfoObj = req.opt("appInfo");
            if (appInfoObj == null) {
                info.add("appInfo", new JsonObject());
            } else {
                info.add("appInfo", new Gson().fromJson(appInfoObj.toString(), JsonObject.class));
            }
            msg.add("info", info);
            root.add("content", msg);

            if (selectorService == null) {
                callback.onFail();
                return;
            }

            selectorService.showSelector((Activity) getContext(), root.toString());
        }
    }

    private void handleShareToWechat(String apiName, JSONObject req, ApiCallback2 callback) {
        AppLog.debug(TAG, String.format("invoke event:%s", apiName));

        if (shareApi == null) {
            callback.onFail();
            return;
        }

        FinAppActivity activity = (FinAppActivity) this.context;
        Page page = activity.getCurrentPage();

        // optString returns "" for missing keys, so absent fields travel on as empty strings
        // rather than null.
        String scene = req.optString("scene");
        String title = req.optString("title");
        String desc = req.optString("desc");
        String thumbUrl = req.optString("thumbUrl");
        String mediaType = req.optString("mediaType");
        JSONObject mediaObject = req.optJSONObject("mediaObject");
        if (mediaObject == null) {
            callback.onFail();
            return;
        }
        // mediaType picks the share kind: "MINIPROGRAM" reads the link and mini-program fields
        // from mediaObject, "IMAGE" reads only imageUrl.
        if ("MINIPROGRAM".equals(mediaType)) {
            String userName = mediaObject.optString("userName");
            String path = mediaObject.optString("path");
            String webpageUrl = mediaObject.optString("webpageUrl");
            boolean withShareTicket = mediaObject.optBoolean("withShareTicket");
            String miniprogramType = mediaObject.optString("envVersion");
            shareMiniProgram(activity, page, scene, title, desc, thumbUrl,
                    userName, miniprogramType, path, webpageUrl, withShareTicket, callback);
        } else if ("IMAGE".equals(mediaType)) {
            String imageUrl = mediaObject.optString("imageUrl");
            shareImage(activity, page, imageUrl, scene, callback);
        }
    }

    @Override
    public void handleEvent(String apiName, JSONObject req, ApiCallback2 callback) {
        if ("shareAppMessage".equals(apiName)) {
            handleShareAppMessage(apiName, req, callback);
        } else if ("shareToWechat".equals(apiName)) {
            handleShareToWechat(apiName, req, callback);
        }
    }

    private void shareMiniProgram(FinAppActivity activity, Page page,
                                  String scene, String title, String desc,
                                  String thumbUrl, String userName, String miniprogramType,
                                  String path, String webpageUrl, boolean withShareTicket,
                                  ApiCallback2 callback) {
        // The bitmap may arrive from a Glide target or synchronously, so both outcomes are handled
        // on the UI thread.
        loadBitmap(activity, page, thumbUrl, new FinCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                activity.runOnUiThread(() -> {
                    // loadBitmap already substitutes the page snapshot, so null here means the
                    // snapshot was null too, and the call fails with a toast.
                    if (bitmap == null) {
                        ToastsKt.toast(activity, "获取小程序图片信息失败");
                        callback.onFail();
                        return;
                    }

                    // ShareObjectCallback relays the result: any non-null result is success.
                    shareApi.shareWebLink(context, scene, title, desc, bitmap,
                            userName, miniprogramType, path, webpageUrl, withShareTicket,
                            new ShareObjectCallback(this, callback));
                });
            }

            @Override
            public void onError(int code, String payload) {
                activity.runOnUiThread(() -> {
                    ToastsKt.toast(activity, "获取小程序图片信息失败");
                    callback.onFail();
                });
            }
        });
    }

    private void shareImage(Activity activity, Page page,
                            String imageUrl, String scene, ApiCallback2 callback) {
        loadBitmap(activity, page, imageUrl, new FinCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                activity.runOnUiThread(() -> {
                    if (bitmap == null) {
                        ToastsKt.toast(activity, "获取图片信息失败");
                        callback.onFail();
                        return;
                    }

                    // scene maps to the service's integer target: "TIMELINE" gives 1, and any
                    // other value, including "", gives 0; ShareIntegerCallback treats code 0 as
                    // success.
                    shareApi.shareImage(context, bitmap,
                            "TIMELINE".equals(scene) ? 1 : 0, new ShareIntegerCallback(this, callback));
                });
            }

            @Override
            public void onError(int code, String payload) {
                activity.runOnUiThread(() -> {
                    ToastsKt.toast(activity, "获取图片信息失败");
                    callback.onFail();
                });
            }
        });
    }

    // Falls back to the page snapshot when no image is given or it cannot be loaded.
    private void loadBitmap(Activity activity, Page page, String thumbUrl,
                            FinCallback<Bitmap> callback) {
        // An empty or null thumbUrl skips loading and uses the current page's snapshot.
        if (TextUtils.isEmpty(thumbUrl)) {
            Bitmap bitmap = page.getSnapshot();
            callback.onSuccess(bitmap);
            return;
        }

        // Remote images load asynchronously through Glide, bound to the activity's lifecycle, so
        // the callback fires after this method returns.
        if (URLUtil.isHttpUrl(thumbUrl) || URLUtil.isHttpsUrl(thumbUrl)) {
            RequestBuilder<Bitmap> builder = Glide.with(activity).asBitmap();
            builder.load(thumbUrl);
            builder.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    if (bitmap == null) {
                        bitmap = page.getSnapshot();
                    }
                    callback.onSuccess(bitmap);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    // A failed download still answers through onSuccess with the snapshot, so
                    // every branch of loadBitmap reports through onSuccess.
                    super.onLoadFailed(errorDrawable);
                    Bitmap bitmap = page.getSnapshot();
                    callback.onSuccess(bitmap);
                }
            });
        } else {
            if (thumbUrl.startsWith("finfile://")) {
                String path = StringsKt.removePrefix(thumbUrl, "finfile://");
                String file = resolveInside(pathResolver.getUserDataPath(activity), path);
                // A path outside the root or a file that will not decode gives null here, and then
                // the snapshot.
                Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file);
                if (bitmap == null) {
                    bitmap = page.getSnapshot();
                }
                callback.onSuccess(bitmap);
            } else {
                String path;
                // Other strings are package paths under the app directory; one leading slash is
                // stripped, so "/img/a.png" and "img/a.png" resolve alike.
                if (thumbUrl.startsWith("/")) {
                    path = thumbUrl.substring(1);
                } else {
                    path = thumbUrl;
                }
                String file = resolveInside(pathResolver.getAppPath(activity), path);
                Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file);
                if (bitmap == null) {
                    bitmap = page.getSnapshot();
                }
                callback.onSuccess(bitmap);
            }
        }
    }

    private static String resolveInside(String base, String path) {
        try {
            // Canonicalising both sides resolves ".", ".." and symlinks before comparing, and the
            // trailing separator keeps a sibling such as "/data/app2" from passing as inside
            // "/data/app".
            String root = new File(base).getCanonicalPath();
            String prefix = root.endsWith(File.separator) ? root : root + File.separator;
            // path is joined to base by string concatenation, so base needs a trailing separator:
            // base "/data/app/" with "img/a.png" gives "/data/app/img/a.png", while "/data/app"
            // would give "/data/appimg/a.png" and fail the check below.
            String target = new File(base + path).getCanonicalPath();
            if (target.startsWith(prefix)) {
                return target;
            }
        } catch (IOException ex) {
            // A canonicalisation failure is logged and treated like an outside path, returning
            // null.
            AppLog.debug(TAG, String.format("resolve path failed:%s", ex.getMessage()));
        }
        return null;
    }
}
