package com.mirotix.matrix.api;

import android.content.Context;
import android.content.Intent;

import com.mirotix.matrix.interfaces.IApi;
import com.mirotix.matrix.interfaces.ICallback;

/**
 * Base of the API modules: holds the context they run in; the lifecycle hooks do nothing unless a
 * module overrides them.
 */
public abstract class BaseApi implements IApi {

    /**
     * ApisManager passes its Activity here, so modules can start activities with it.
     */
    private final Context context;

    public BaseApi(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    /**
     * Empty by default, so a module that never asks for an activity result need not override it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ICallback callback) {
    }
}
