package app.network.api;

import android.content.Context;
import android.text.TextUtils;

import app.applet.sdk.core.api.ApiHandler;
import app.applet.sdk.core.callback.ApiCallback2;
import app.applet.sdk.core.util.HttpUtils;

import com.mirotix.lib.applet.client.AppLog;

import g.g0;
import g.h0;
import g.i0;
import g.j;
import g.k;
import g.w;
import g.y;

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
    public void handle(String apiName, JSONObject params, ApiCallback2 callback) {
        JSONObject jsonArgs;
        String url;
        String method;
        JSONObject jsonHeader;
        String data;
        String contentType;
        JSONObject jsonData;

        jsonArgs = params;
        url = jsonArgs.optString("url");
        method = jsonArgs.optString("method");
        jsonHeader = jsonArgs.optJSONObject("header");
        data = jsonArgs.optString("data");

        contentType = "";
        jsonData = null;
        try {
            Object contentObj = jsonHeader.get("content-type");
            contentType = contentObj.toString();
            if(!TextUtils.isEmpty(data)){
                jsonData = new JSONObject(data);
            }
        } catch (JSONException e) {
        }

        if (TextUtils.isEmpty(url)) {
            callback.onFail();
            return;
        }
        if (TextUtils.isEmpty(method)) {
            method = "GET";
        }
        Map<String, String> parameters = HttpUtils.toMap(jsonData);
        y httpHeaders = y.a(HttpUtils.toMap(jsonHeader));
        g0.a_2 builder = new g0.a_2();
        builder.a(httpHeaders);
        if("GET".equals(method)) {
        	builder.b("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/67.0.3396.99 Safari/537.36");
       
        	builder.b(url);
        	final g0 request = builder.b().a();
        	HttpUtils.enqueue(request, new RequestCallback(this, callback));
        }
        else {
            if(contentType.indexOf("application/json")>=0) {
                h0 body = h0.create(null, data);
	        	builder.b("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/67.0.3396.99 Safari/537.36");
	       
	        	builder.b(url);
	        	g0 request = builder.a(method, body).a();
	            HttpUtils.enqueue(request, new RequestCallback(this, callback));
            } else {
	            w.a_2 formBuilder = new w.a_2();
	            for (Map.Entry<String, String> entry : parameters.entrySet()) {
	                formBuilder.a(entry.getKey(), entry.getValue());
	            }
	        
	        	builder.b(url);
	        	g0 request = builder.a(method, formBuilder.a()).a();
	            HttpUtils.enqueue(request, new RequestCallback(this, callback));
            }
        }
    }

    static class RequestCallback implements k {

        final ApiCallback2 callback;

        RequestCallback(RequestApi jni, ApiCallback2 cb) {
            this.callback = cb;
        }

        public void onFailure(j call, IOException ex) {
            handler.post(new FailureTask(this));
        }

        public void onResponse(j call, i0 response) throws IOException {
            try {
                JSONObject object = new JSONObject();
                object.put("statusCode", response.d());
                object.put("data", response.a().string());

                JSONObject header = new JSONObject();
                y responseHeaders = response.f();
                int size = responseHeaders.b();
                for (int i = 0; i < size; i++) {
                    header.put(responseHeaders.a(i), responseHeaders.b(i));
                }
                object.put("header", header);
                handler.post(new SuccessTask(this, object));
            } catch (JSONException e) {
                handler.post(new ErrorTask(this));
            }
        }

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
