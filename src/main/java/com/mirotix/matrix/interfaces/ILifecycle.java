/*
 * Activity lifecycle hooks a module receives, with activity results delivered together with a
 * callback.
 */
package com.mirotix.matrix.interfaces;

import android.content.Intent;

public interface ILifecycle {

    void onCreate();

    void onDestroy();

    void onPause();

    void onResume();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data, ICallback callback);
}
