/*
 * Finishes the shareAppMessage payload once the uploaded thumbnail's URL arrives, following the
 * http(s) branch of ShareHandler.handleShareAppMessage: it fills info, nests it into msg and root,
 * and opens the selector with the serialized root.
 */
package applet.share;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class ThumbnailUrlCallback implements Function1<String, Unit> {
    
    final ThumbnailShareCallback outer;

    ThumbnailUrlCallback(ThumbnailShareCallback outer) {
        this.outer = outer;
    }

    @Override
    public Unit invoke(String url) {
        outer.info.addProperty("appThumbnail", url);
        JsonObject params = new JsonObject();
        // A missing path yields "" and so "/"; "pages/home" becomes "/pages/home".
        String pageURL = outer.req.optString("path");
        if (pageURL.startsWith("/")) {
            params.addProperty("pageURL", pageURL);
        } else {
            params.addProperty("pageURL", "/" + pageURL);
        }
        outer.info.add("appStartParams", params);

        // An absent appInfo becomes an empty object; a present one goes through its string form
        // into a Gson JsonObject.
        Object appInfoObj = outer.req.opt("appInfo");
        if (appInfoObj == null) {
            outer.info.add("appInfo", new JsonObject());
        } else {
            outer.info.add("appInfo", new Gson().fromJson(appInfoObj.toString(), JsonObject.class));
        }
        outer.msg.add("info", outer.info);
        outer.root.add("content", outer.msg);

        if (outer.handler.selectorService == null) {
            outer.callback.onFail();
            return null;
        }

        outer.handler.selectorService.showSelector((Activity) outer.handler.getContext(), outer.root.toString());
        return null;
    }
}
