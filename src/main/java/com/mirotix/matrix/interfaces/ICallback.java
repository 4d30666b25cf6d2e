/*
 * Receives an API call's outcome and can launch an activity for a result.
 */
package com.mirotix.matrix.interfaces;

import android.content.Intent;

public interface ICallback<T> {

    void onCancel(T object);

    void onFail(T object);

    void onSuccess(T object);

    void startActivityForResult(Intent intent, int requestCode);
}
