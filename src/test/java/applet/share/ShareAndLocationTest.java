/*
 * Tests getLocation, shareAppMessage and shareToWechat through the applet harness. Setup stops any
 * local home servers, starts the host at a local URL, and fetches the registered share API to read
 * what it has shared. It then starts the applet, signals serviceReady, and writes a 4x4 PNG to
 * pages/logo.png in the rt applet directory. Share cards go to the room selector activity, whose
 * intent carries them as a JSON string.
 */
package applet.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;

import com.mirotix.example.FlutterHost;
import com.mirotix.kit.HostShareApi;
import com.mirotix.kit.ShareApi;
import com.mirotix.lib.applet.main.AppletHarness;
import com.mirotix.matrix.modules.roomselector.RoomSelectorActivity;

import matrix.homeserver.LocalHomeServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import app.statusbar.AppletStorage;
import registry.ServiceRegistry;

/** getLocation, shareAppMessage and shareToWechat, called from the service behind the licence check. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndLocationTest {

    private final AppletHarness applet = new AppletHarness();
    private HostShareApi shareApi;

    @Before
    public void start() throws Exception {
        LocalHomeServer.shutdownAll();
        FlutterHost.start("http://localhost:8449/");
        // The registered ShareApi is cast to HostShareApi so the tests can read its shared list.
        shareApi = (HostShareApi) ServiceRegistry.getInstance().getService(ShareApi.class);
        applet.start(null, null);
        applet.serviceBridge().publishHandler("serviceReady", "{}", "[]");
        ShadowLooper.idleMainLooper();
        // The logo is written under the applet's unpacked directory, where the relative image
        // paths in the share calls point.
        Bitmap logo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(AppletStorage.getAppletDir(applet.activity, "rt"), "pages/logo.png"))) {
            logo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void getLocationAnswersTheDevicesFix() {
        // With no last known GPS fix the call fails; once a fix is set, its latitude and longitude
        // are answered.
        assertEquals("ServiceJSBridge.invokeCallbackHandler(42, {\"errMsg\":\"getLocation:fail\"})", applet.invoke("getLocation", "{}"));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        shadowOf((LocationManager) applet.activity.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        assertEquals("ServiceJSBridge.invokeCallbackHandler(42, {\"latitude\":31.23,\"longitude\":121.47,\"errMsg\":\"getLocation:ok\"})",
                applet.invoke("getLocation", "{}"));
    }

    private JSONObject selectorContent() throws Exception {
        // The card sits under content.content in the intent's JSON string.
        Intent intent = shadowOf(applet.activity).getNextStartedActivity();
        assertEquals(RoomSelectorActivity.class.getName(), intent.getComponent().getClassName());
        return new JSONObject(intent.getStringExtra("content")).getJSONObject("content");
    }

    @Test
    public void shareAppMessageHandsTheCardToTheRoomSelector() throws Exception {
        // An empty call fails, while isCheck answers cancel.
        assertTrue(applet.invoke("shareAppMessage", "{}").endsWith("\"shareAppMessage:fail\"})"));
        assertTrue(applet.invoke("shareAppMessage", "{\"isCheck\":true}").endsWith("\"shareAppMessage:cancel\"})"));

        // A path without a leading slash gains one in pageURL, and the title becomes
        // appDescription. appTitle and userId are filled in without the call supplying them, and
        // appInfo defaults to an empty object.
        applet.invoke("shareAppMessage", "{\"title\":\"Look\",\"path\":\"pages/a.html?x=1\",\"imageUrl\":\"https://img.example/t.png\"}");
        JSONObject msg = selectorContent();
        assertEquals("fc.applet", msg.getString("msgtype"));
        JSONObject info = msg.getJSONObject("info");
        assertEquals("Runtime", info.getString("appTitle"));
        assertEquals("Look", info.getString("appDescription"));
        assertEquals("rt", info.getString("appId"));
        assertEquals("3", info.getString("userId"));
        assertEquals("https://img.example/t.png", info.getString("appThumbnail"));
        assertEquals("/pages/a.html?x=1", info.getJSONObject("appStartParams").getString("pageURL"));
        assertEquals(0, info.getJSONObject("appInfo").length());

        // A local imageUrl is uploaded through the share API, which records an upload entry, and
        // the thumbnail becomes a file: URL; without a title, appDescription takes the appTitle
        // value.
        applet.invoke("shareAppMessage", "{\"path\":\"/pages/index.html\",\"imageUrl\":\"/pages/logo.png\",\"appInfo\":{\"k\":1}}");
        info = selectorContent().getJSONObject("info");
        assertTrue(info.getString("appThumbnail").startsWith("file:"));
        assertTrue(shareApi.getShared().get(shareApi.getShared().size() - 1).startsWith("upload "));
        assertEquals("Runtime", info.getString("appDescription"));
        assertEquals(1, info.getJSONObject("appInfo").getInt("k"));
    }

    @Test
    public void shareToWechatSharesTheImage() {
        // The image comes from the relative path. A call that gives only mediaType MINIPROGRAM
        // fails.
        String answer = applet.invoke("shareToWechat", "{\"scene\":\"TIMELINE\",\"mediaType\":\"IMAGE\",\"mediaObject\":{\"imageUrl\":\"pages/logo.png\"}}");
        assertEquals("ServiceJSBridge.invokeCallbackHandler(42, {\"errMsg\":\"shareToWechat:ok\"})", answer);
        assertEquals("ServiceJSBridge.invokeCallbackHandler(42, {\"errMsg\":\"shareToWechat:fail\"})",
                applet.invoke("shareToWechat", "{\"mediaType\":\"MINIPROGRAM\"}"));
        // The first shared entry describes a 4x4 image, so the logo was decoded and handed to the
        // share API.
        assertEquals("image 4x4 type 1", shareApi.getShared().get(0));
    }
}
