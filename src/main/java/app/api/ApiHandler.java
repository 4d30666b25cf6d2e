package app.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.bridge.ApiCallback2;

import org.json.JSONObject;

/**
 * Base of the applet's API handlers: the names it answers, how it answers them, and the
 * lifecycle that the bridge forwards. Network answers are posted to the main thread's handler.
 */
public abstract class ApiHandler {

    /**
     * A single main-looper handler is shared by every subclass. It is made when the class loads,
     * so a main looper must exist by then.
     */
    protected static final Handler handler = new Handler(Looper.getMainLooper());

    private final Context context;

    public ApiHandler(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The API names this handler answers; handleEvent receives one of them as event.
     */
    public abstract String[] apis();

    public abstract void handleEvent(String event, JSONObject param, ApiCallback2 callback);

    /**
     * The lifecycle hooks do nothing unless a subclass overrides them.
     */
    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
