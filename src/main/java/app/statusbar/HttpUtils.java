package app.statusbar;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * One HTTP client for the applet's requests.
 */
public class HttpUtils {

    /**
     * One shared client, so every request uses the same connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void enqueue(Request request, Callback callback) {
        // The callback runs on OkHttp's thread, not the main thread.
        CLIENT.newCall(request).enqueue(callback);
    }

    /** A JSON object's values as strings; null gives an empty map. */
    public static Map<String, String> toMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // A JSON null becomes the text "null", and a nested object or array becomes its
                // JSON text.
                map.put(key, String.valueOf(json.opt(key)));
            }
        }
        return map;
    }
}
