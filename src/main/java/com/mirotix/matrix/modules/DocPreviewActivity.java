/*
 * Shows a document in an in-app reader once a local copy exists in the app's file directory.
 * onCreate reads the URL, name and event id from the intent, shows a blocking progress dialog and
 * builds the views, then inside the storage permission callback either copies a non-HTTP source
 * into the file directory and opens it, or hands it to downloadFile. downloadFile reports early
 * when the file already exists or the dispatcher knows the same task, and otherwise enqueues a
 * download whose end is reported from the main thread. Both routes check that the target path
 * stays inside the file directory before writing.
 */
package com.mirotix.matrix.modules;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import sdk.core.base.common.file.FileUtils;
import app.bridge.ColorResources;
import sdk.core.ui.LayoutResources;
import app.bridge.ViewIds;
import common.util.PermissionUtils;
import sdk.core.ui.util.StorageUtils;

import com.mirotix.matrix.interfaces.ICallback;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocPreviewActivity extends AppCompatActivity {

    private static final String TAG = DocPreviewActivity.class.getSimpleName();

    /**
     * Both are requested before any copy or download; openDocument also creates a folder on
     * external storage.
     */
    private static final String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Holds the reader view and is made visible only inside the permission callback.
     */
    private FrameLayout previewContainer;

    /**
     * Lets taskEnd run its deletion and callbacks on the main thread, whatever thread the download
     * library calls it on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Non-cancelable and shown before the views exist; hidden on the local-copy route or a
     * rejected download path, and dismissed in onDestroy.
     */
    ProgressDialog progressDialog;

    /**
     * Must run after setContentView, since it looks up the toolbar and container; it also creates
     * readerView, which openDocument needs.
     */
    private void initViews() {
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        previewContainer = findViewById(ViewIds.show_doc);
        ActionBar actionBar = getSupportActionBar();
        // The up button is shown and wired to finish only when the toolbar became the action bar.
        if (actionBar != null) {
            // 显示返回键
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 处理返回逻辑
                    finish();
                }
            });
        }

        // The reader callback ignores every action it receives.
        readerView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(final Integer actionType, final Object args, Object result) {
            }
        });
        previewContainer.addView(readerView);

        CookieManager.getInstance();
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.githang.statusbar.StatusBarCompat.setStatusBarColor(this, getResources().getColor(ColorResources.color_F1F1F1), true);
        Intent intent = getIntent();
        final String fileURL = intent.getStringExtra("fileURL");
        final String filename = intent.getStringExtra("filename");
        // Optional: when present it names the downloaded copy instead of the display name.
        final String eventId = intent.getStringExtra("eventId");
        setContentView(LayoutResources.mirotix_preview_document);

        com.githang.statusbar.StatusBarCompat.setStatusBarColor(this, getResources().getColor(ColorResources.color_F1F1F1), true);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在下载文件...");
        progressDialog.setCancelable(false);
        // Shown at once and not cancelable, so it stays up while permissions are requested and the
        // download runs.
        progressDialog.show();

        initViews();

        setTitle(filename);

        // Taken from the display name, e.g. report.final.pdf gives pdf, and used to name a
        // download keyed by event id.
        final String fileExtension = getFileExtension(filename);
        // The callback returns a value, hence the null returns on both routes.
        PermissionUtils.requestPermissions(this, permissions, () -> {
            previewContainer.setVisibility(View.VISIBLE);
            // Anything not starting with http: or https: is treated as a local path; the check is
            // case-sensitive, so HTTPS: takes the copy route.
            if (!fileURL.startsWith("http:") && !fileURL.startsWith("https:")) {
                progressDialog.hide();
                String fileDir = StorageUtils.getFileDir(this).getPath();
                String filePath = fileDir + File.separator + filename;
                // The display name is joined as given, so a name like ../x resolves outside the
                // file directory; this returns before copying, with the dialog already hidden.
                if (!isInsideDir(fileDir, filePath)) {
                    return null;
                }
                FileUtils.copyFile(fileURL, filePath);
                openDocument(filePath);
            } else {
                // With an event id the copy is named id plus extension, e.g. ev1 and pdf give
                // ev1.pdf, so the same message finds its earlier file; with no extension the name
                // ends in a bare dot.
                downloadFile(fileURL, eventId != null ? eventId + "." + fileExtension : filename, new DocPreviewCallback(this));
            }
            return null;
        });
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (readerView != null) {
            readerView.onStop();
        }
        super.onDestroy();
    }

    /**
     * Resolves the target inside the file directory and reports through the callback at most once
     * per call: success with a map holding filePath when the file already exists, failure when the
     * dispatcher already knows the same task, and otherwise the download's outcome. A rejected
     * path only hides the dialog and reports nothing.
     */
    private void downloadFile(String url, final String filename, final ICallback callback) {
        String dir = StorageUtils.getFileDir(this).getPath();
        final String filePath = dir + File.separator + filename;
        if (!isInsideDir(dir, filePath)) {
            if (progressDialog != null) {
                progressDialog.hide();
            }
            return;
        }
        /* check file is exist */
        File file = new File(filePath);
        // Existence alone counts as done, with size and contents unchecked, and onSuccess then
        // runs at once on the calling thread.
        if (file.exists()) {
            callback.onSuccess(new HashMap<String, String>() {{
                put("filePath", filePath);
            }});
            return;
        }

        DownloadTask.Builder builder = new DownloadTask.Builder(url, dir, filename);
        // Progress callbacks come at most every 30 ms; the listener only logs them.
        builder.setMinIntervalMillisCallbackProcess(30);
        // With false, a download the library already records as complete runs again instead of
        // being passed; files already on disk were handled above.
        builder.setPassIfAlreadyCompleted(false);


        final DownloadTask task = builder.build();

        // skip when the same task is already known to the download dispatcher
        DownloadTask sameTask = OkDownload
                .with()
                .downloadDispatcher()
                .findSameTask(task);

        // The running download belongs to an earlier screen; this one reports failure.
        if (sameTask != null) {
            callback.onFail(null);
            return;
        }

        // Every listener stage except taskEnd only logs its own name.
        task.enqueue(new Downloader() {
            @Override
            public void taskStart(DownloadTask task) {
                Log.d(TAG, "taskStart");
            }

            @Override
            public void connectStart(DownloadTask task, int blockCount, Map<String, List<String>> requestHeaders) {
                Log.d(TAG, "connectStart");
            }

            @Override
            public void fetchProgress(DownloadTask task, int blockIndex, long increaseBytes) {
                Log.d(TAG, "fetchProgress");
            }

            @Override
            public void connectTrialStart(DownloadTask task, Map<String, List<String>> requestHeaderFields) {
                Log.d(TAG, "connectTrialStart");
            }

            @Override
            public void fetchStart(DownloadTask task, int blockIndex, long contentLength) {
                Log.d(TAG, "fetchStart");
            }

            @Override
            public void connectTrialEnd(DownloadTask task, int responseCode, Map<String, List<String>> responseHeaderFields) {
                Log.d(TAG, "connectTrialEnd");
            }

            @Override
            public void downloadFromBeginning(DownloadTask task, BreakpointInfo info, ResumeFailedCause cause) {
                Log.d(TAG, "downloadFromBeginning");
            }

            @Override
            public void downloadFromBreakpoint(DownloadTask task, BreakpointInfo info) {
                Log.d(TAG, "downloadFromBreakpoint");
            }

            @Override
            public void connectEnd(DownloadTask task, int blockCount, int responseCode, Map<String, List<String>> responseHeaderFields) {
                Log.d(TAG, "connectEnd");
            }

            @Override
            public void fetchEnd(DownloadTask task, int blockIndex, long contentLength) {
                Log.d(TAG, "fetchEnd");
            }

            // Only a completed download is a success; a failed one leaves no partial file behind,
            // while a busy file belongs to another download of the same document and stays.
            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {

                // A cancel, for example, ends with CANCELED, so the file at dir/filename is
                // deleted and onFail receives null.
                mainHandler.post(() -> {
                    if (cause != EndCause.COMPLETED) {
                        if (cause != EndCause.SAME_TASK_BUSY && cause != EndCause.FILE_BUSY) {
                            new File(dir, filename).delete();
                        }
                        if (callback != null) {
                            callback.onFail(null);
                        }
                    } else if (callback != null) {
                        // Inside this lambda, this is the anonymous listener, not the activity, so
                        // FilePathMap receives the Downloader.
                        callback.onSuccess(new FilePathMap(this, dir, filename));
                    }
                });
            }
        });
    }


    /** The download listener of one document; FilePathMap is built from it. */
    abstract static class Downloader implements DownloadListener {
    }

    /**
     * Null until initViews creates it; openDocument uses it without a check.
     */
    TbsReaderView readerView;


    /**
     * Opens the file only when the reader reports it can parse this extension; an unsupported type
     * leaves the container empty. The bundle carries the file path and an external-storage temp
     * folder, created here if missing.
     */
    final void openDocument(String filePath) {
        // Taken from the full path, e.g. /files/ev1.docx gives docx.
        String fileExtension = getFileExtension(filePath);
        //返回值代表了文件格式为fileExtension类型的文件是否能被parse
        boolean preResult = readerView.preOpen(fileExtension, false);

        if (preResult) {
            Bundle bundle = new Bundle();
            bundle.putString("filePath", filePath);
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "temp");
            if (!file.exists()) {
                file.mkdir();
            }
            bundle.putString("tempPath", Environment.getExternalStorageDirectory() + File.separator + "temp");
            readerView.openFile(bundle);
        }
    }

    /**
     * Compares canonical forms, so .. segments and symbolic links are resolved first, and adds a
     * separator to the base so a sibling such as files2 does not pass as inside files. Example:
     * base /data/files and path /data/files/../x becomes /data/x, which lacks the prefix
     * /data/files/, giving false. The directory itself also gives false, and an IOException counts
     * as outside.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns the text after the last dot, or empty for null, empty or dotless input: a.tar.gz
     * gives gz and a trailing dot gives empty. A dot in a directory part counts too, so /x.d/file
     * gives d/file.
     */
    private String getFileExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int lastDot = path.lastIndexOf('.');
        if (lastDot <= -1) {
            return "";
        }
        return path.substring(lastDot + 1);
    }
}
