/*
 * Bridges Flutter to the native Matrix modules. registerWith builds the plugin, whose constructor
 * puts a new ApisManager for the activity into the MatrixServices singleton. It then wires the
 * method channel to onMethodCall, the event channel to the shared stream handler, and activity
 * results to the bridge. Each method call is wrapped as an Event whose callback turns cancel, fail
 * and success into the channel's Result, and the Event is handed to FlutterInterface.
 */
package com.mirotix.matrix;

import android.app.Activity;
import android.content.Intent;

import app.bridge.ActivityResultBridge;

import com.mirotix.kit.SelectorService;
import com.mirotix.matrix.interfaces.Event;
import com.mirotix.matrix.interfaces.FlutterInterface;
import com.mirotix.matrix.interfaces.ICallback;
import com.mirotix.matrix.services.ApisManager;
import com.mirotix.matrix.modules.roomselector.RoomSelectorService;
import com.mirotix.matrix.services.MatrixServices;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import registry.ServiceRegistry;

/**
 * The plugin's start: each method call becomes an Event for FlutterInterface, and the plugin's
 * events go out on plugins.mirotix.com/matrix_event.
 */
public class MatrixPlugin implements MethodChannel.MethodCallHandler {

    public static final String METHOD_CHANNEL = "plugins.mirotix.com/matrix";
    public static final String EVENT_CHANNEL = "plugins.mirotix.com/matrix_event";

    private final Activity activity;
    private final FlutterInterface flutterInterface = new FlutterInterface();
    private final ActivityResultBridge activityResultBridge;

    public static void registerWith(PluginRegistry.Registrar registrar) {
        MatrixPlugin plugin = new MatrixPlugin(registrar.activity());
        new MethodChannel(registrar.messenger(), METHOD_CHANNEL).setMethodCallHandler(plugin);
        new EventChannel(registrar.messenger(), EVENT_CHANNEL).setStreamHandler(MatrixServices.getInstance().getCallback());
        registrar.addActivityResultListener(plugin.activityResultBridge);
        // Makes the room selector available to any code that looks up SelectorService in the
        // registry.
        ServiceRegistry.getInstance().register(SelectorService.class, new RoomSelectorService());
    }

    private MatrixPlugin(Activity activity) {
        this.activity = activity;
        activityResultBridge = new ActivityResultBridge(activity);
        MatrixServices.getInstance().setApisManager(new ApisManager(activity));
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Arguments that are not a map, including none at all, become an empty map, so handlers
        // never get null.
        Map arguments = call.arguments instanceof Map ? (Map) call.arguments : new HashMap();
        Event event = new Event(call.method, arguments, new ICallback<Object>() {
            @Override
            public void onCancel(Object object) {
                // The error codes are fixed: a cancelled call named login answers error("cancel",
                // "login cancelled", object).
                result.error("cancel", call.method + " cancelled", object);
            }

            @Override
            public void onFail(Object object) {
                result.error("fail", call.method + " failed", object);
            }

            @Override
            public void onSuccess(Object object) {
                result.success(object);
            }

            @Override
            public void startActivityForResult(Intent intent, int requestCode) {
                activity.startActivityForResult(intent, requestCode);
            }
        });
        // The bridge is given the event before the handler runs, so it already holds this event if
        // the handler starts an activity through the callback.
        activityResultBridge.setEvent(event);
        flutterInterface.invokeHandler(event);
    }
}
