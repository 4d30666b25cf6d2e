/*
 * Receives the result of a document fetch for DocPreviewActivity. Success and failure both hide
 * the activity's progress dialog. On success, the "filePath" value from the result map is passed
 * to the activity to open.
 */
package com.mirotix.matrix.modules;

import android.content.Intent;

import com.mirotix.matrix.interfaces.ICallback;

import java.util.Map;

class DocPreviewCallback implements ICallback {
    final DocPreviewActivity activity;

    DocPreviewCallback(DocPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        activity.progressDialog.hide();

        // result must be a Map holding a String under "filePath", like the one FilePathMap builds;
        // any other type throws ClassCastException here.
        Map mapObj = (Map) result;

        String filePath = (String) mapObj.get("filePath");

        activity.openDocument(filePath);
    }

    @Override
    public void onCancel(Object result) {

    }

    @Override
    public void onFail(Object result) {
        activity.progressDialog.hide();

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

    }
}
