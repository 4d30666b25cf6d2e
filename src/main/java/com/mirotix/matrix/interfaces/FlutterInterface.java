/*
 * Forwards API events to the services singleton's API manager, running each call on the Android
 * main thread.
 */
package com.mirotix.matrix.interfaces;

import android.os.Handler;
import android.os.Looper;

import com.mirotix.matrix.services.MatrixServices;

public class FlutterInterface {

    private static final String TAG = "FlutterInterface";

    private Handler mHandler;

    public FlutterInterface() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    /* API调用接口 */
    public void invokeHandler(Event event) {
        // Posting queues the call even when already on the main thread, so it runs after the
        // caller returns.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MatrixServices.getInstance().getApisManager().invoke(event);
            }
        });
    }


}
