/*
 * Checks request, downloadFile and uploadFile against a MockWebServer that is started before each
 * test and shut down after it. call sends an API through the service bridge under callback id 9,
 * then polls the service's last evaluated JavaScript until a new callback for that id appears and
 * parses its JSON argument. Each enqueued response is paired with takeRequest to inspect what the
 * handler sent.
 */
package app.network.api;

import static org.junit.Assert.*;

import com.mirotix.lib.applet.main.AppletHarness;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import app.applet.sdk.core.storage.StorageManager;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** request, downloadFile and uploadFile against a local server, called from the service. */
@RunWith(RobolectricTestRunner.class)
public class NetworkApisTest {

    private final AppletHarness applet = new AppletHarness();
    private final MockWebServer web = new MockWebServer();

    @Before
    public void start() throws Exception {
        web.start();
        applet.start(null, null);
    }

    @After
    public void stop() throws Exception {
        web.shutdown();
    }

    /** The answer under the call's id, once the background request has landed. */
    private JSONObject call(String api, JSONObject params) throws Exception {
        // The script seen before the call is kept so that a leftover answer from an earlier call
        // is not taken for this one.
        String before = applet.service().getLastEvaluatedJavascript();
        applet.serviceBridge().invokeHandler(api, params.toString(), "9");
        // Up to 300 rounds of 10 ms, draining the main looper each round while the request runs in
        // the background; null when no answer arrives.
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            String js = applet.service().getLastEvaluatedJavascript();
            if (js != null && !js.equals(before) && js.startsWith("ServiceJSBridge.invokeCallbackHandler(9, ")) {
                // Strips the prefix and the trailing ) to leave the JSON object.
                return new JSONObject(js.substring("ServiceJSBridge.invokeCallbackHandler(9, ".length(), js.length() - 1));
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void requestsGetAndPostJsonAndFormsAndHandBackHeaders() throws Exception {
        // With no method the request is a GET. The header object becomes request headers, and the
        // reply comes back with its headers under header, its body under data and its code under
        // statusCode.
        web.enqueue(new MockResponse().setBody("got").addHeader("X-Reply", "yes"));
        JSONObject get = call("request", new JSONObject().put("url", web.url("/items?a=1").toString())
                .put("header", new JSONObject().put("X-Token", "t1")));
        RecordedRequest recorded = web.takeRequest();
        assertEquals("GET", recorded.getMethod());
        assertEquals("t1", recorded.getHeader("X-Token"));
        assertEquals("got", get.getString("data"));
        assertEquals(200, get.getInt("statusCode"));
        assertEquals("yes", get.getJSONObject("header").getString("X-Reply"));

        // With a JSON content-type the data string is sent as the body unchanged.
        web.enqueue(new MockResponse().setResponseCode(201).setBody("{}"));
        call("request", new JSONObject().put("url", web.url("/items").toString()).put("method", "POST")
                .put("header", new JSONObject().put("content-type", "application/json")).put("data", "{\"n\":2}"));
        assertEquals("{\"n\":2}", web.takeRequest().getBody().readUtf8());

        web.enqueue(new MockResponse().setBody("ok"));
        // With a form content-type the data's JSON object is encoded as key=value pairs, with a
        // space as %20: {"k":"v w"} becomes k=v%20w.
        call("request", new JSONObject().put("url", web.url("/form").toString()).put("method", "PUT")
                .put("header", new JSONObject().put("content-type", "application/x-www-form-urlencoded")).put("data", "{\"k\":\"v w\"}"));
        RecordedRequest form = web.takeRequest();
        assertEquals("PUT", form.getMethod());
        assertEquals("k=v%20w", form.getBody().readUtf8());

        // No header at all, a header named in other case, and form data that is no JSON object.
        web.enqueue(new MockResponse().setBody("plain"));
        assertEquals("plain", call("request", new JSONObject().put("url", web.url("/bare").toString())).getString("data"));
        // Drains the recorded GET so that the next takeRequest returns the following request.
        web.takeRequest();
        // Form data that is not a JSON object, here k=v, makes the call fail.
        assertEquals("request:fail", call("request", new JSONObject().put("url", web.url("/form").toString()).put("method", "POST")
                .put("header", new JSONObject().put("content-type", "application/x-www-form-urlencoded")).put("data", "k=v")).getString("errMsg"));
        web.enqueue(new MockResponse().setBody("{}"));
        // The header name is matched ignoring case: Content-Type with a JSON array still sends the
        // data as given.
        call("request", new JSONObject().put("url", web.url("/items").toString()).put("method", "POST")
                .put("header", new JSONObject().put("Content-Type", "application/json")).put("data", "[1,2]"));
        assertEquals("[1,2]", web.takeRequest().getBody().readUtf8());

        // An empty url fails.
        assertEquals("request:fail", call("request", new JSONObject().put("url", "").put("header", new JSONObject())).getString("errMsg"));
    }

    @Test
    public void downloadFileSavesATempFile() throws Exception {
        // The saved name is tmp_ plus digits with the url's .png extension, and the seven body
        // bytes land in the rt temp directory.
        web.enqueue(new MockResponse().setBody("PNGDATA"));
        JSONObject result = call("downloadFile", new JSONObject().put("url", web.url("/img/logo.png").toString()));
        String path = result.getString("tempFilePath");
        assertTrue(path, path.matches("finfile://tmp_\\d+\\.png"));
        File file = new File(new StorageManager("rt").getTempDir(applet.activity), path.substring("finfile://".length()));
        assertEquals(7, file.length());
        assertEquals("downloadFile:fail", call("downloadFile", new JSONObject().put("url", "")).getString("errMsg"));
    }

    @Test
    public void uploadFileSendsATempOrLocalFileWithItsFormFields() throws Exception {
        File temp = new File(new StorageManager("rt").getTempDir(applet.activity), "tmp_1.png");
        try (FileOutputStream out = new FileOutputStream(temp)) {
            out.write("IMG".getBytes());
        }
        web.enqueue(new MockResponse().setBody("stored"));
        JSONObject result = call("uploadFile", new JSONObject().put("url", web.url("/upload").toString())
                .put("filePath", "finfile://tmp_1.png").put("name", "photo").put("formData", new JSONObject().put("album", "trip")));
        assertEquals("stored", result.getString("data"));
        String body = web.takeRequest().getBody().readUtf8();
        // The multipart body carries the file under the given name with its file name, and each
        // formData entry as its own part.
        assertTrue(body.contains("name=\"photo\"; filename=\"tmp_1.png\""));
        assertTrue(body.contains("IMG"));
        assertTrue(body.contains("name=\"album\""));

        web.enqueue(new MockResponse().setBody("local"));
        // A file: path to a local file uploads as well, while a finfile path with ../ fails.
        assertEquals("local", call("uploadFile", new JSONObject().put("url", web.url("/upload").toString())
                .put("filePath", "file:" + temp.getPath()).put("name", "photo")).getString("data"));
        assertEquals("uploadFile:fail", call("uploadFile", new JSONObject().put("url", web.url("/upload").toString())
                .put("filePath", "finfile://../../secret.txt").put("name", "photo")).getString("errMsg"));
    }
}
