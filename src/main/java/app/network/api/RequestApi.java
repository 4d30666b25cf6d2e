/*
 * Sends a general HTTP request described by a JSON params object and reports its status, body and
 * response headers. handleEvent reads url, method, header and data, then picks one of three
 * request shapes: a GET with only the URL, a raw body when the Content-Type header contains
 * application/json, or a form body built from the fields of the data object. Each request is
 * enqueued through HttpUtils with a RequestCallback, which builds the result and posts a
 * SuccessTask, FailureTask or ErrorTask through handler, so the ApiCallback2 is invoked from
 * there.
 */
package app.network.api;

import android.content.Context;
import android.text.TextUtils;

import app.api.ApiHandler;
import app.bridge.ApiCallback2;
import app.statusbar.HttpUtils;

import com.mirotix.lib.applet.client.AppLog;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestApi extends ApiHandler {

    public RequestApi(Context context) {
        super(context);
    }

    @Override
    public String[] apis() {
        return new String[]{ "request" };
    }

    @Override
    public void handleEvent(String apiName, JSONObject params, ApiCallback2 callback) {
        String url;
        String method;
        JSONObject jsonHeader;
        String data;
        String contentType;
        JSONObject jsonData;

        url = params.optString("url");
        method = params.optString("method");
        jsonHeader = params.optJSONObject("header");
        data = params.optString("data");

        contentType = "";
        jsonData = null;
        // A parse error only leaves jsonData null; contentType is already set by then, so a data
        // string that is not JSON can still go out as a raw JSON-typed body.
        try {
            // Header names match in any case; a request may come without a header.
            Object contentObj = Headers.of(HttpUtils.toMap(jsonHeader)).get("content-type");
            contentType = contentObj == null ? "" : contentObj.toString();
            if(!TextUtils.isEmpty(data)){
                jsonData = new JSONObject(data);
            }
        } catch (JSONException e) {
        }

        // optString gives "" for a missing url, so an absent url fails before any request is
        // built.
        if (TextUtils.isEmpty(url)) {
            callback.onFail();
            return;
        }
        // The comparison below is exact, so a method such as "get" falls into the body branch
        // instead of the GET branch.
        if (TextUtils.isEmpty(method)) {
            method = "GET";
        }
        Map<String, String> parameters = HttpUtils.toMap(jsonData);
        Headers httpHeaders = Headers.of(HttpUtils.toMap(jsonHeader));
        Request.Builder builder = new Request.Builder();
        builder.headers(httpHeaders);
        // GET ignores data and sends no body; header() replaces any User-Agent the caller
        // supplied.
        if("GET".equals(method)) {
        	builder.header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/67.0.3396.99 Safari/537.36");
       
        	builder.url(url);
        	final Request request = builder.get().build();
        	HttpUtils.enqueue(request, new RequestCallback(this, callback));
        }
        else {
            // A substring match, so a value such as "application/json; charset=utf-8" also counts.
            if(contentType.indexOf("application/json")>=0) {
                // data is sent unchanged as the body, whether or not it parsed as JSON.
                RequestBody body = RequestBody.create(null, data);
	        	builder.header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/67.0.3396.99 Safari/537.36");
	       
	        	builder.url(url);
	        	Request request = builder.method(method, body).build();
	            HttpUtils.enqueue(request, new RequestCallback(this, callback));
            } else {
	            // The form's fields come from a JSON object; other data can't be sent as a form.
	            if (jsonData == null && !TextUtils.isEmpty(data)) {
	                callback.onFail();
	                return;
	            }
	            FormBody.Builder formBuilder = new FormBody.Builder();
	            // parameters comes from jsonData, so each top-level field of the data object
	            // becomes one form field.
	            for (Map.Entry<String, String> entry : parameters.entrySet()) {
	                formBuilder.add(entry.getKey(), entry.getValue());
	            }
	        
	        	builder.url(url);
	        	Request request = builder.method(method, formBuilder.build()).build();
	            HttpUtils.enqueue(request, new RequestCallback(this, callback));
            }
        }
    }

    /**
     * Converts the OkHttp result into the JSON the bridge expects and hands every outcome to
     * handler instead of calling ApiCallback2 directly.
     */
    static class RequestCallback implements Callback {

        final ApiCallback2 callback;

        RequestCallback(RequestApi outer, ApiCallback2 callback) {
            this.callback = callback;
        }

        public void onFailure(Call call, IOException ex) {
            handler.post(new FailureTask(this));
        }

        public void onResponse(Call call, Response response) throws IOException {
            try {
                JSONObject object = new JSONObject();
                object.put("statusCode", response.code());
                // string() reads the whole body into memory; it can be read only once.
                object.put("data", response.body().string());

                JSONObject header = new JSONObject();
                Headers responseHeaders = response.headers();
                int size = responseHeaders.size();
                // Headers are walked by index, so repeated names are visited, but JSONObject.put
                // overwrites and only the last value of a name (e.g. the second of two Set-Cookie
                // lines) is kept.
                for (int i = 0; i < size; i++) {
                    header.put(responseHeaders.name(i), responseHeaders.value(i));
                }
                object.put("header", header);
                handler.post(new SuccessTask(this, object));
            } catch (JSONException e) {
                handler.post(new ErrorTask(this));
            }
        }

        /**
         * Each task holds the RequestCallback only to reach its ApiCallback2.
         */
        static class FailureTask implements Runnable {

            final RequestCallback outer;

            FailureTask(RequestCallback outer) {
                this.outer = outer;
            }

            public void run() {
                outer.callback.onFail();
            }
        }

        static class SuccessTask implements Runnable {

            final RequestCallback outer;
            final JSONObject result;

            SuccessTask(RequestCallback outer, JSONObject res) {
                this.outer = outer;
                this.result = res;
            }

            public void run() {
                outer.callback.onSuccess(result);
            }
        }

        static class ErrorTask implements Runnable {

            final RequestCallback outer;

            ErrorTask(RequestCallback outer) {
                this.outer = outer;
            }

            public void run() {
                AppLog.error("InnerApi", "request assemble result exception!");
                outer.callback.onFail();
            }
        }
    }
}
