/*
 * Downloads a URL into the temp directory and reports the saved file back to the caller.
 * handleEvent checks that both a temp dir and a URL are present, builds a request carrying the
 * caller's headers and enqueues it through HttpUtils. The anonymous Callback then streams the body
 * into a new temp file and posts the outcome through handler. cacheDir is read once in the
 * constructor, so each download lands in the directory StorageManager gave at construction.
 */
package app.network.api;

import android.content.Context;
import android.text.TextUtils;

import app.api.ApiHandler;
import app.bridge.ApiCallback2;
import app.applet.sdk.core.storage.StorageManager;
import app.applet.sdk.core.util.FileUtils;
import app.statusbar.HttpUtils;
import app.applet.sdk.core.util.IoUtils;

import com.mirotix.lib.applet.client.AppLog;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadFileApi extends ApiHandler {

    /**
     * Temp directory from StorageManager; if it is null or empty, every call fails before a
     * request is sent.
     */
    private String cacheDir;

    public DownloadFileApi(Context context, StorageManager storageManager) {
        super(context);
        cacheDir = storageManager.getTempDir(context);
    }

    @Override
    public String[] apis() {
        return new String[]{"downloadFile"};
    }

    @Override
    public void handleEvent(String apiName, JSONObject params, final ApiCallback2 callback) {
        String url;
        JSONObject jsonHeader;
        url = params.optString("url");
        jsonHeader = params.optJSONObject("header");
        if (TextUtils.isEmpty(cacheDir) || TextUtils.isEmpty(url)) {
            callback.onFail();
            return;
        }
        final Headers httpHeaders = Headers.of(HttpUtils.toMap(jsonHeader));
        Request.Builder builder = new Request.Builder();
        builder.headers(httpHeaders);
        builder.url(url);
        Request request = builder.build();
        HttpUtils.enqueue(request, new Callback() {

            @Override
            public void onFailure(Call call, IOException ex) {
                // A transport failure skips all file work; onFail is posted through handler rather
                // than called from the OkHttp callback.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        callback.onFail();
                    }

                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                FileOutputStream os = null;
                InputStream is = null;
                File cachedFile;
                // Save the body to a temp file; the result is reported as a finfile:// path
                try {
                    // response.request() is the request that produced this response, so after a
                    // redirect the extension comes from the final URL's path.
                    String path = response.request().url().encodedPath();
                    // Names take the form tmp_<current millis> followed by whatever
                    // FileUtils.getExtension returns for that path.
                    String fileName = "tmp_" + System.currentTimeMillis() + FileUtils.getExtension(path);
                    cachedFile = new File(cacheDir, fileName);
                    is = response.body().byteStream();
                    os = new FileOutputStream(cachedFile);
                    byte[] buffer = new byte[4096];
                    int count;
                    // read returns -1 only at end of stream, so a zero-byte read keeps looping
                    // instead of ending the copy early.
                    while ((count = is.read(buffer)) >= 0) {
                        os.write(buffer, 0, count);
                    }
                    os.flush();
                } catch (IOException ex) {
                    // Any read or write error turns into a null file, which the posted task
                    // reports as onFail.
                    cachedFile = null;
                } finally {
                    // Runs whether or not the copy finished, so both streams are closed on every
                    // path.
                    IoUtils.closeQuietly(is, os);
                }
                // The status code is passed through unchecked, so a 404 whose body was saved still
                // reports success with statusCode 404.
                final int statusCode = response.code();
                // Only the file name follows the scheme; the path is relative to cacheDir.
                final String resultUrl = cachedFile != null ? "finfile://" + cachedFile.getName() : null;
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(resultUrl)) {
                            JSONObject json = new JSONObject();
                            try {
                                json.put("statusCode", statusCode);
                                json.put("tempFilePath", resultUrl);
                                callback.onSuccess(json);
                            } catch (JSONException ex) {
                                // A failure while building the result JSON is logged and turned
                                // into onFail instead of a success.
                                AppLog.error("InnerApi", "downloadFile assemble result exception!");
                                callback.onFail();
                            }
                        } else {
                            callback.onFail();
                        }
                    }
                });
            }

        });
    }
}
