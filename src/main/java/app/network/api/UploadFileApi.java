package app.network.api;

import android.content.Context;
import android.text.TextUtils;

import app.api.ApiHandler;
import app.bridge.ApiCallback2;
import app.applet.sdk.core.storage.StorageManager;
import app.statusbar.HttpUtils;

import com.mirotix.lib.applet.client.AppLog;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadFileApi extends ApiHandler {

    private String cacheDir;

    public UploadFileApi(Context context, StorageManager storageManager) {
        super(context);
        cacheDir = storageManager.getTempDir(context);
    }

    @Override
    public void handleEvent(String apiName, JSONObject params, ApiCallback2 callback) {
        String url;
        String filePath;
        String fileName;
        JSONObject jsonHeader;
        JSONObject formData;

        url = params.optString("url");
        filePath = params.optString("filePath");
        fileName = params.optString("name");
        jsonHeader = params.optJSONObject("header");
        formData = params.optJSONObject("formData");

        // name is required because it becomes the form field name of the file part.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileName)) {
            callback.onFail();
            return;
        }
        // finfile:// paths are relative to the temp dir; file: paths are plain local paths
        if (filePath.startsWith("finfile://")) {
            String tempFileName = filePath.substring("finfile://".length());
            File tempFile = new File(cacheDir, tempFileName);
            if (!isInsideDir(new File(cacheDir, "."), tempFile)) {
                callback.onFail();
                return;
            }
            filePath = tempFile.getAbsolutePath();
        } else if (filePath.startsWith("file:")) {
            // For example, "file:/sdcard/a.jpg" becomes "/sdcard/a.jpg"; any other path is used
            // unchanged.
            filePath = filePath.substring("file:".length());
        }
        Map<String, String> formFields = HttpUtils.toMap(formData);
        Headers httpHeaders = Headers.of(HttpUtils.toMap(jsonHeader));

        File file = new File(filePath);
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        // The part's field name is the caller's name and its filename is the file's last path
        // segment; its content type is image/jpeg for every file.
        bodyBuilder.addFormDataPart(fileName, file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
        for (Map.Entry<String, String> entry : formFields.entrySet()) {
            bodyBuilder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        Request.Builder builder = new Request.Builder();
        builder.headers(httpHeaders);
        builder.url(url);
        builder.post(bodyBuilder.build());
        Request request = builder.build();
        HttpUtils.enqueue(request, new UploadCallback(this, callback));
    }

    @Override
    public String[] apis() {
        return new String[]{"uploadFile"};
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The appended separator
     * stops a sibling such as "/cache2/x" from matching "/cache". Any IOException counts as
     * outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            if (!dirPath.endsWith(File.separator)) {
                dirPath = dirPath + File.separator;
            }
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    static class UploadCallback implements Callback {

        final ApiCallback2 callback;

        UploadCallback(UploadFileApi outer, ApiCallback2 callback) {
            this.callback = callback;
        }

        public void onFailure(Call call, IOException ex) {
            handler.post(new FailureTask(this));
        }

        /**
         * Unlike the request API, only the status and body are returned, with no response headers.
         */
        public void onResponse(Call call, Response response) throws IOException {
            try {
                JSONObject object = new JSONObject();
                object.put("statusCode", response.code());
                object.put("data", response.body().string());
                handler.post(new SuccessTask(this, object));
            } catch (JSONException e) {
                // The error is logged before posting, so the ErrorTask only reports onFail.
                AppLog.error("InnerApi", "uploadFile assemble result exception!");
                handler.post(new ErrorTask(this));
            }
        }

        /**
         * FailureTask and ErrorTask both end in onFail; they differ only in which path posts them.
         */
        static class FailureTask implements Runnable {

            final UploadCallback outer;

            FailureTask(UploadCallback outer) {
                this.outer = outer;
            }

            public void run() {
                outer.callback.onFail();
            }
        }

        static class SuccessTask implements Runnable {

            final UploadCallback outer;
            final JSONObject result;

            SuccessTask(UploadCallback outer, JSONObject res) {
                this.outer = outer;
                this.result = res;
            }

            public void run() {
                outer.callback.onSuccess(result);
            }
        }

        static class ErrorTask implements Runnable {

            final UploadCallback outer;

            ErrorTask(UploadCallback outer) {
                this.outer = outer;
            }

            public void run() {
                outer.callback.onFail();
            }
        }
    }
}
