/*
 * Drives the applet's API handlers through a test harness under Robolectric. Each test checks the
 * exact callback script that invoke returns, and the effects on the activity: started intents,
 * window attributes, vibrator time and media player state. The helpers build the expected script
 * for callback id 42, so every assertion compares full strings.
 */
package app.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.WindowManager;

import com.mirotix.lib.applet.main.AppletHarness;
import com.mirotix.lib.applet.web.FinWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import app.applet.sdk.core.storage.StorageManager;

/** The applet's API handlers, called from the service through the bridge, behind the licence check. */
@RunWith(RobolectricTestRunner.class)
public class ApiHandlersTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh harness and activity.
     */
    private final AppletHarness applet = new AppletHarness();

    @Before
    public void start() throws Exception {
        applet.start(null, null);
        // The setup runs in order: start the applet, publish serviceReady, then idle the main
        // looper so that posted work finishes before any test calls invoke.
        applet.serviceBridge().publishHandler("serviceReady", "{}", "[]");
        ShadowLooper.idleMainLooper();
    }

    /**
     * invoke returns the JavaScript that answers callback 42, so the expected result is that call
     * with an errMsg of api:ok; fail below builds the same call with :fail.
     */
    private static String ok(String api) {
        return "ServiceJSBridge.invokeCallbackHandler(42, {\"errMsg\":\"" + api + ":ok\"})";
    }

    private static String fail(String api) {
        return "ServiceJSBridge.invokeCallbackHandler(42, {\"errMsg\":\"" + api + ":fail\"})";
    }

    @Test
    public void authorizeAsksForTheScopesPermission() {
        // An unknown scope fails without asking. scope.record leads to a RECORD_AUDIO request,
        // seen as the started system permission activity.
        assertEquals(fail("authorize"), applet.invoke("authorize", "{\"scope\":\"scope.unknown\"}"));
        applet.invoke("authorize", "{\"scope\":\"scope.record\"}");
        Intent request = shadowOf(applet.activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        // Once the permission is granted, the same call answers ok.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals(ok("authorize"), applet.invoke("authorize", "{\"scope\":\"scope.record\"}"));
    }

    @Test
    public void addPhoneContactOpensTheInsertScreen() {
        // Without a name the contact is refused; with one, the NAME extra is lastName followed by
        // firstName with no space.
        assertEquals(fail("addPhoneContact"), applet.invoke("addPhoneContact", "{\"mobilePhoneNumber\":\"138\"}"));
        assertEquals(ok("addPhoneContact"), applet.invoke("addPhoneContact", "{\"firstName\":\"San\",\"lastName\":\"Zhang\",\"mobilePhoneNumber\":\"138\"}"));
        Intent intent = shadowOf(applet.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, intent.getAction());
        assertEquals("ZhangSan", intent.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("138", intent.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }

    @Test
    public void screenBrightnessKeepOnAndScreenshots() {
        // A value of 2 fails, while 0.25 is written to the window's screenBrightness and read back
        // by getScreenBrightness.
        assertEquals(fail("setScreenBrightness"), applet.invoke("setScreenBrightness", "{\"value\":2}"));
        assertEquals(ok("setScreenBrightness"), applet.invoke("setScreenBrightness", "{\"value\":0.25}"));
        assertEquals(0.25f, applet.activity.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals("ServiceJSBridge.invokeCallbackHandler(42, {\"value\":0.25,\"errMsg\":\"getScreenBrightness:ok\"})",
                applet.invoke("getScreenBrightness", "{}"));
        applet.invoke("setKeepScreenOn", "{\"keepScreenOn\":true}");
        assertTrue((applet.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // After onUserCaptureScreen, a change notification on external images is forwarded to the
        // current page as the onUserCaptureScreen event with an empty object.
        assertEquals(ok("onUserCaptureScreen"), applet.invoke("onUserCaptureScreen", "{}"));
        applet.activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        ShadowLooper.idleMainLooper();
        assertEquals("PageJSBridge.subscribeHandler('onUserCaptureScreen', {})",
                shadowOf(((FinWebView) applet.pageContainer.getCurrentPage()).getInnerView()).getLastEvaluatedJavascript());
    }

    @Test
    public void vibrateShortAndLong() {
        ShadowVibrator vibrator = shadowOf((android.os.Vibrator) applet.activity.getSystemService(android.content.Context.VIBRATOR_SERVICE));
        // The shadow reports no vibrator unless told otherwise; a short vibration lasts 15 ms and
        // a long one 400 ms.
        vibrator.setHasVibrator(true);
        assertEquals(ok("vibrateShort"), applet.invoke("vibrateShort", "{}"));
        assertEquals(15, vibrator.getMilliseconds());
        assertEquals(ok("vibrateLong"), applet.invoke("vibrateLong", "{}"));
        assertEquals(400, vibrator.getMilliseconds());
    }

    @Test
    public void recordThenPlayPauseAndStopTheVoice() throws Exception {
        assertEquals(fail("stopRecord"), applet.invoke("stopRecord", "{}"));
        assertEquals(ok("startRecord"), applet.invoke("startRecord", "{}"));
        String stopped = applet.invoke("stopRecord", "{}");
        assertTrue(stopped, stopped.matches(".*\\{\"tempFilePath\":\"finfile:\\\\/\\\\/tmp_\\d+\\.aac\",\"errMsg\":\"stopRecord:ok\"}\\)"));

        File voice = new File(new StorageManager("rt").getTempDir(applet.activity), "voice.aac");
        voice.createNewFile();
        // The shadow media player needs media info for this data source before it can play: here
        // 1000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A finfile path that climbs out with ../ fails, while a plain name resolves to voice.aac
        // in the rt temp directory.
        assertEquals(fail("playVoice"), applet.invoke("playVoice", "{\"filePath\":\"finfile://../../voice.aac\"}"));
        assertEquals(ok("playVoice"), applet.invoke("playVoice", "{\"filePath\":\"finfile://voice.aac\"}"));
        assertEquals(ok("pauseVoice"), applet.invoke("pauseVoice", "{}"));
        // Pause and stop each succeed only while a voice plays, so a second call in a row fails.
        assertEquals(fail("pauseVoice"), applet.invoke("pauseVoice", "{}"));
        assertEquals(ok("playVoice"), applet.invoke("playVoice", "{\"filePath\":\"finfile://voice.aac\"}"));
        assertEquals(ok("stopVoice"), applet.invoke("stopVoice", "{}"));
        assertEquals(fail("stopVoice"), applet.invoke("stopVoice", "{}"));
    }
}
