package com.mirotix.example;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.mirotix.kit.AppletService;
import com.mirotix.kit.HostAppletService;
import com.mirotix.kit.HostShareApi;
import com.mirotix.kit.ShareApi;
import com.mirotix.matrix.MatrixPlugin;
import com.mirotix.matrix.services.MatrixServices;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import registry.ServiceRegistry;

/**
 * Plays the Flutter host app and no more: it hands the plugin the host's settings, registers it
 * on an Activity, listens on its event channel and sends it method calls.
 */
public class FlutterHost implements PluginRegistry.Registrar {

    /** A call's answer: success with its value, or an error with its code and details. */
    public static class Reply {
        /**
         * Each Result callback below sets answered last, after the other fields it fills.
         */
        public boolean answered;
        public boolean success;
        public String code;
        public Object value;

        @Override
        public String toString() {
            // A success prints its value; an error prints its code and then its details, which sit
            // in value.
            return (success ? "success " : "error " + code + " ") + new Gson().toJson(plain(value));
        }
    }

    /** Plain maps and lists for printing: Gson writes anonymous map classes as null. */
    public static Object plain(Object value) {
        // Maps are copied into a LinkedHashMap, so entry order is kept; anything that is neither
        // map nor list is returned as it is.
        if (value instanceof Map) {
            Map<Object, Object> map = new java.util.LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(entry.getKey(), plain(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(plain(item));
            }
            return list;
        }
        return value;
    }

    public final Activity activity;
    public final List<Map<String, Object>> events = new ArrayList<>();
    /**
     * The plugin's handlers are looked up here by channel name, so registerWith must run before
     * the constructor or send reads them.
     */
    private final BinaryMessenger messenger = new BinaryMessenger();
    /**
     * activityResult offers a result to these listeners in the order they were added.
     */
    private final List<PluginRegistry.ActivityResultListener> resultListeners = new ArrayList<>();

    /** The host app's settings, as it gives them to setUserData. */
    public static Map<String, Object> settings(String apiUrl) {
        Map<String, Object> settings = new HashMap<>();
        settings.put("apiUrl", apiUrl);
        settings.put("apiPrefix", "api/");
        settings.put("appKey", "example-app-key");
        settings.put("isSaaS", "false");
        settings.put("aMapKey", "example-amap-key");
        return settings;
    }

    /** Starts the plugin as the host app does: its services, settings, SDK, then registration on an Activity. */
    public static FlutterHost start(String apiUrl) {
        ServiceRegistry.getInstance().register(ShareApi.class, new HostShareApi());
        ServiceRegistry.getInstance().register(AppletService.class, new HostAppletService());
        // The device has room for downloads.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 100_000, 100_000, 100_000);
        MatrixServices.getInstance().getSession().setUserData(settings(apiUrl));
        MatrixServices.getInstance().getSession().initSdk(RuntimeEnvironment.getApplication());
        // setup() takes the Activity through create, start and resume before the plugin registers
        // on it.
        return new FlutterHost(Robolectric.buildActivity(Activity.class).setup().get());
    }

    private FlutterHost(Activity activity) {
        this.activity = activity;
        MatrixPlugin.registerWith(this);
        ((EventChannel.StreamHandler) messenger.getMessageHandler(MatrixPlugin.EVENT_CHANNEL)).onListen(null, new EventChannel.EventSink() {
            @Override
            @SuppressWarnings("unchecked")
            public void success(Object event) {
                // An event that is not a map throws ClassCastException here.
                events.add((Map<String, Object>) event);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
            }

            @Override
            public void endOfStream() {
            }
        });
    }

    /** Sends a method call and waits (up to a few seconds) for its answer; null when none came. */
    public Reply call(String method, Map<String, Object> arguments) {
        Reply reply = send(method, arguments);
        // The wait is 150 rounds of at least 20 ms each, so about 3 seconds at least before the
        // call counts as unanswered.
        for (int i = 0; i < 150 && !reply.answered; i++) {
            idle(20);
        }
        // Another 100 ms after the answer lets events that follow it reach the events list.
        idle(100);
        // A late answer can still fill the reply after null has been returned.
        return reply.answered ? reply : null;
    }

    /** Sends a method call without waiting; its reply fills in when the answer comes. */
    public Reply send(String method, Map<String, Object> arguments) {
        // The fields keep their defaults until a callback runs, so the returned reply may still be
        // unanswered.
        Reply reply = new Reply();
        ((MethodChannel.MethodCallHandler) messenger.getMessageHandler(MatrixPlugin.METHOD_CHANNEL)).onMethodCall(
                new MethodCall(method, arguments), new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        reply.success = true;
                        reply.value = result;
                        reply.answered = true;
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        reply.code = errorCode;
                        reply.value = errorDetails;
                        reply.answered = true;
                    }

                    @Override
                    public void notImplemented() {
                        // success stays false and value stays null, so this prints as "error
                        // notImplemented null".
                        reply.code = "notImplemented";
                        reply.answered = true;
                    }
                });
        // One short idle lets an answer posted to the main thread arrive before send returns.
        idle(20);
        return reply;
    }

    /** Runs what the main thread has queued, letting background work land for the given time. */
    public void idle(long millis) {
        // The do-while always makes at least one round with a 10 ms sleep, even for 0. The final
        // idle runs work that was queued during the last sleep.
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, so later sleeps return at once and the loop
                // spins until the time is up.
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
    }

    /** Hands an activity result to the listeners, as the host's Activity would, until one handles it. */
    public boolean activityResult(int requestCode, int resultCode, Intent data) {
        // The first listener that returns true ends the search, and later listeners never see the
        // result. With no listeners, the answer is false.
        for (PluginRegistry.ActivityResultListener listener : resultListeners) {
            if (listener.onActivityResult(requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Activity activity() {
        return activity;
    }

    @Override
    public Context context() {
        // This is the application context, not the Activity.
        return activity.getApplicationContext();
    }

    @Override
    public BinaryMessenger messenger() {
        return messenger;
    }

    @Override
    public PluginRegistry.Registrar addActivityResultListener(PluginRegistry.ActivityResultListener listener) {
        resultListeners.add(listener);
        return this;
    }
}
