/*
 * When a fetch succeeds, hides OpenDocumentActivity's progress dialog and stores the downloaded
 * path and loaded document on the activity. It then enables the open button and shows an icon for
 * the extension given at construction and the formatted file size. The other callbacks do nothing.
 */
package com.mirotix.matrix.modules;

import android.content.Intent;

import app.room.util.FileIcons;
import app.room.util.FileSizeFormatter;
import app.room.util.FileUtils;

import com.mirotix.matrix.interfaces.ICallback;

import java.util.Map;

class OpenDocumentCallback implements ICallback {
    final OpenDocumentActivity activity;
    final String fileExt;

    OpenDocumentCallback(OpenDocumentActivity activity, String fileExt) {
        this.activity = activity;
        this.fileExt = fileExt;
    }

    @Override
    public void onSuccess(Object result) {
        activity.progressDialog.hide();

        Map mapObject = (Map) result;

        String filePath = (String) mapObject.get("filePath");

        activity.filePath = filePath;
        // loadDocument runs on whatever thread calls onSuccess, before any view is touched.
        activity.document = activity.loadDocument(filePath);

        // View changes are posted to mainHandler so they run on that handler's thread, whichever
        // thread delivered the result.
        activity.mainHandler.post(() -> {
            activity.openButton.setEnabled(true);
            activity.fileIcon.setImageResource(FileIcons.Companion.iconForExtension(fileExt));
            activity.fileSizeView.setText(FileSizeFormatter.formatFileSize(FileUtils.getFileLength(filePath)));
        });
    }

    @Override
    public void onCancel(Object result) {

    }

    @Override
    public void onFail(Object result) {

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

    }
}
