/*
 * Fetches one remote document and offers to open it. onCreate reads the "fileURL" and "filename"
 * extras, shows the name and a progress dialog, and queues an okdownload task into the app's file
 * directory. The Downloader listener reacts only to the task's end: it passes a completed download
 * to an OpenDocumentCallback and reports any other end on the main thread. The open button starts
 * disabled, and openDocument shares the document field through a FileProvider.
 */
package com.mirotix.matrix.modules;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.room.util.FileUtils;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.mirotix.matrix.R;

import java.io.File;
import java.util.List;
import java.util.Map;

import sdk.core.ui.util.StorageUtils;

/**
 * Downloads the document of the "fileURL" extra under its "filename", shows its icon and size,
 * and opens it in another app through MXPMatrixFileProvider.
 */
public class OpenDocumentActivity extends AppCompatActivity {

    ProgressDialog progressDialog;
    /**
     * Bound to the main looper so that listener code can touch views whatever thread delivers the
     * callback.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    Button openButton;
    ImageView fileIcon;
    TextView fileSizeView;
    String filePath;
    /**
     * Stays null until something sets it; while it is null, the open button shows a toast instead
     * of launching anything.
     */
    File document;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mirotix_open_document);
        String url = getIntent().getStringExtra("fileURL");
        String filename = getIntent().getStringExtra("filename");
        fileIcon = findViewById(R.id.file_icon);
        fileSizeView = findViewById(R.id.file_size);
        openButton = findViewById(R.id.open_button);
        ((TextView) findViewById(R.id.file_name)).setText(filename);
        // Disabled until the download has finished; nothing in onCreate enables it again.
        openButton.setEnabled(false);
        openButton.setOnClickListener(v -> openDocument());
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在下载文件...");
        progressDialog.show();

        // If this returns null, the callback gets an empty string instead.
        String extension = FileUtils.getFileExtension(filename);
        String dir = StorageUtils.getFileDir(this).getPath();
        // setPassIfAlreadyCompleted(false) makes a file that was already finished under this name
        // download again, rather than being reported complete straight away; the task saves to
        // dir/filename.
        new DownloadTask.Builder(url, dir, filename).setPassIfAlreadyCompleted(false).build()
                .enqueue(new Downloader(new OpenDocumentCallback(this, extension == null ? "" : extension), dir, filename));
    }

    File loadDocument(String path) {
        File file = new File(path);
        // Anything but an existing regular file, such as a directory or a missing path, gives
        // null.
        return file.isFile() ? file : null;
    }

    private void openDocument() {
        if (document == null) {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        // The authority is the package name plus ".fileprovider" and must match a provider
        // declared for the app; the read flag lets the chosen app open the content URI.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", document);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, FileUtils.getImageMimeType(document.getPath()))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "打开文件"));
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so that the dialog does not outlive the activity's window.
        progressDialog.dismiss();
        super.onDestroy();
    }

    /** Hands the finished download to the callback as an OpenDocumentPathMap. */
    class Downloader implements DownloadListener {
        private final OpenDocumentCallback callback;
        private final String dir;
        private final String filename;

        Downloader(OpenDocumentCallback callback, String dir, String filename) {
            this.callback = callback;
            this.dir = dir;
            this.filename = filename;
        }

        @Override
        public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
            // Only COMPLETED counts as success; any other end cause, such as an error or a cancel,
            // hides the dialog and shows a failure toast.
            if (cause == EndCause.COMPLETED) {
                callback.onSuccess(new OpenDocumentPathMap(this, dir, filename));
            } else {
                mainHandler.post(() -> {
                    progressDialog.hide();
                    Toast.makeText(OpenDocumentActivity.this, "文件下载失败", Toast.LENGTH_SHORT).show();
                });
            }
        }

        /**
         * The progress and connection hooks are left empty, so the dialog never shows a
         * percentage.
         */
        @Override
        public void taskStart(DownloadTask task) {
        }

        @Override
        public void connectTrialStart(DownloadTask task, Map<String, List<String>> requestHeaderFields) {
        }

        @Override
        public void connectTrialEnd(DownloadTask task, int responseCode, Map<String, List<String>> responseHeaderFields) {
        }

        @Override
        public void downloadFromBeginning(DownloadTask task, BreakpointInfo info, ResumeFailedCause cause) {
        }

        @Override
        public void downloadFromBreakpoint(DownloadTask task, BreakpointInfo info) {
        }

        @Override
        public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
        }

        @Override
        public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {
        }

        @Override
        public void fetchStart(DownloadTask task, int blockIndex, long contentLength) {
        }

        @Override
        public void fetchProgress(DownloadTask task, int blockIndex, long increaseBytes) {
        }

        @Override
        public void fetchEnd(DownloadTask task, int blockIndex, long contentLength) {
        }
    }
}
