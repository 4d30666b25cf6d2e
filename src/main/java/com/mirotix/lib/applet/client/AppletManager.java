/*
 * Keeps a per-user list of applet records, saved with Java serialization, and drives the opening
 * of an applet. A known applet launches at once from its stored record, then refreshes its
 * metadata and package in the background. An unknown one goes through a chain of callbacks that
 * fetches its info, then its version, then downloads the package before launching. Network and
 * download results are posted to a main-looper handler. loadApplets must run first, because it
 * sets the directories that downloads, package lookups and saves use.
 */
package com.mirotix.lib.applet.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import app.api.FinCallback;
import app.api.IApplet;
import app.statusbar.HttpUtils;
import app.statusbar.StorageUtils;
import registry.ServiceRegistry;

import com.mirotix.kit.AppletService;
import com.mirotix.kit.model.Applet;
import com.mirotix.lib.applet.main.FinAppSplashActivity;
import com.mirotix.lib.applet.model.VersionInfo;
import com.google.gson.Gson;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppletManager {
    /**
     * Builds the base URLs for info, version and resource requests; the manager only appends the
     * jwt query to them.
     */
    private IApplet api;
    protected AppletManager(IApplet api) {
        this.api = api;
    }

    /**
     * Token appended as the jwt query parameter; until setJwt is called, Java string concatenation
     * appends the text null.
     */
    private String jwt;
    private String cacheFileName = "db";
    /**
     * Per-user package directory, set by initDirs; it is package-private because AppPathMap reads
     * it to build the zip path.
     */
    String distPath = "";
    private String cachePath = "";
    /**
     * In-memory records. updateApplet replaces the entry with the same id, loadApplets swaps in
     * the deserialized list, and saveApplets writes the whole list back.
     */
    private List<Applet> applets = new ArrayList<>();
    /**
     * Bound to the main looper, so network and download results reach their callbacks on the main
     * thread, where the Toast and splash calls run.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Gson gson = new Gson();

    public void setJwt(String jwt) {
        this.jwt = jwt;
    }

    final String buildDownloadUrl(String downloadUrl) {
        return api.buildResourceUrl(downloadUrl) + "?jwt=" + jwt;
    }

    private String buildInfoUrl(String appId) {
        return api.buildWidgetUrl(appId) + "?jwt=" + jwt;
    }

    private String buildVersionUrl(String appId) {
        return api.buildDataUrl(appId) + "?jwt=" + jwt;
    }

    /**
     * 初始化需要使用的目录
     */
    private void initDirs(Context context, String userId) {
        // The user id is appended straight to the storage directory with no separator added here,
        // which gives each user separate package and cache folders.
        distPath = StorageUtils.getDistDir(context) + userId;
        cachePath = StorageUtils.getCacheDir(context) + userId;
        File dir = new File(distPath);
        if (!dir.exists()) {
            try {
                dir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        dir = new File(cachePath);
        if (!dir.exists()) {
            try {
                dir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        AppLog.debug("FinAppManager", "FinAppletManagerImpl: distPath " + distPath);
    }

    /**
     * 根据应用Id从远端获取应用相关数据
     */
    private void fetchApplet(String appletId, final FinCallback<Applet> callback) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(buildInfoUrl(appletId));
        requestBuilder.get();
        HttpUtils.enqueue(requestBuilder.build(), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure reports code -1 with the exception message.
                handler.post(() -> {
                    callback.onError(-1, e.getMessage());
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    try {
                        // Reading the body as a string consumes it. A parse failure below reports
                        // -2, and a non-200 status reports -1 after the response is closed.
                        Applet applet = gson.fromJson(response.body().string(), Applet.class);
                        handler.post(() -> {
                            if (callback != null) {
                                callback.onSuccess(applet);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.post(() -> {
                            if (callback != null) {
                                callback.onError(-2, "数据解析异常");
                            }
                        });
                    }
                } else {
                    response.close();
                    handler.post(() -> {
                        if (callback != null) {
                            callback.onError(-1, "小程序不存在");
                        }
                    });
                }
            }
        });
    }

    /**
     * 更新本地保存的应用数据
     */
    void updateApplet(Applet applet) {
        // Removes the first stored record with the same id, then appends the new one and saves, so
        // an updated applet moves to the end of the list.
        for (Applet item : applets) {
            if (TextUtils.equals(item.getAppletId(), applet.getAppletId())) {
                synchronized ("FinAppManager") {
                    this.applets.remove(item);
                }
                // Leaving the loop right after the removal matters: continuing a for-each over the
                // list after removing from it can throw ConcurrentModificationException.
                break;
            }
        }
        synchronized ("FinAppManager") {
            this.applets.add(applet);
        }
        // Every update rewrites the whole serialized list to the cache file.
        this.saveApplets();
    }

    /**
     * 根据应用Id从远端获取最新版本信息
     */
    void fetchVersion(Applet applet, FinCallback<VersionInfo> callback) {
        // Same request and reply handling as fetchApplet, but against the version URL, and it
        // decodes a VersionInfo.
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(buildVersionUrl(applet.getAppletId()));
        requestBuilder.get();
        HttpUtils.enqueue(requestBuilder.build(), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> {
                    callback.onError(-1, e.getMessage());
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200) {
                    try {
                        VersionInfo versionInfo = gson.fromJson(response.body().string(), VersionInfo.class);
                        handler.post(() -> {
                            if (callback != null) {
                                callback.onSuccess(versionInfo);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.post(() -> {
                            if (callback != null) {
                                callback.onError(-2, "数据解析异常");
                            }
                        });
                    }
                } else {
                    response.close();
                    handler.post(() -> {
                        if (callback != null) {
                            callback.onError(-1, "小程序不存在");
                        }
                    });
                }
            }
        });

    }

    /**
     * 清空应用数据
     */
    private void clearCache() {
        // Empties the in-memory list, deletes the files directly inside distPath, then saves the
        // empty list so that the cache file matches.
        if (applets != null && !applets.isEmpty()) {
            applets.clear();
        }
        File dir = new File(distPath);
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files.length > 0) {
                for (File file : files) {
                    // Only direct entries are deleted; delete on a non-empty subdirectory returns
                    // false and leaves it in place.
                    file.delete();
                }
            }
        }
        this.saveApplets();
    }

    /**
     * 根据应用Id下载应用安装包
     */
    final void downloadApplet(String url, final String appletId, final String version, final FinCallback<Map<String, String>> callback) {
        // For appletId a1 and version 1.0 the package is a1-1.0.zip, the same name AppPathMap
        // builds and findPackageFile matches by its a1- prefix.
        String packageName = appletId + "-" + version + ".zip";
        // Rejects names that would resolve outside distPath. For example, appletId ../x gives
        // ../x-1.0.zip, whose canonical parent is distPath's parent. The error is posted like any
        // other result.
        if (!isDirectChildOfDist(packageName)) {
            handler.post(() -> {
                if (callback != null) {
                    callback.onError(-1, "文件下载异常");
                }
            });
            return;
        }
        // okdownload is told to download again even if a completed file already exists, and its
        // progress callbacks come at least 30 ms apart.
        DownloadTask task = new DownloadTask.Builder(url, distPath, packageName)
                .setMinIntervalMillisCallbackProcess(30)
                .setPassIfAlreadyCompleted(false)
                .build();

        DownloadTask availableTask = OkDownload.with().downloadDispatcher().findSameTask(task);
        // When an identical task is already queued or running, this call returns without ever
        // invoking its callback.
        if (availableTask != null) {
            return;
        }

        // Every listener method except taskEnd only logs, under the debug-mode check.
        task.enqueue(new DownloadListener() {
            @Override
            public void taskStart(DownloadTask task) {
                AppLog.debug("FinAppManager", "taskStart");
            }

            @Override
            public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
                AppLog.debug("FinAppManager", "connectStart");
            }

            @Override
            public void connectTrialStart(DownloadTask task, Map<String, List<String>> requestHeaderFields) {
                AppLog.debug("FinAppManager", "connectTrialStart");
            }

            @Override
            public void connectTrialEnd(DownloadTask task, int responseCode, Map<String, List<String>> responseHeaderFields) {
                AppLog.debug("FinAppManager", "connectTrialEnd");

            }

            @Override
            public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {
                AppLog.debug("FinAppManager", "connectEnd");
            }

            @Override
            public void fetchStart(DownloadTask task, int blockIndex, long contentLength) {
                AppLog.debug("FinAppManager", "fetchStart");
            }

            @Override
            public void fetchProgress(DownloadTask task, int blockIndex, long increaseBytes) {
                AppLog.debug("FinAppManager", "fetchProgress");
            }

            @Override
            public void fetchEnd(DownloadTask task, int blockIndex, long contentLength) {
                AppLog.debug("FinAppManager", "fetchEnd");
            }

            @Override
            public void downloadFromBeginning(DownloadTask task, BreakpointInfo info, ResumeFailedCause cause) {
                AppLog.debug("FinAppManager", "downloadFromBeginning");
            }

            @Override
            public void downloadFromBreakpoint(DownloadTask task, BreakpointInfo info) {
                AppLog.debug("FinAppManager", "downloadFromBreakpoint");
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
                handler.post(() -> {
                    if (callback != null) {
                        // Success needs both a COMPLETED cause and no underlying exception.
                        // Otherwise the error message gets that exception's message appended, when
                        // there is one.
                        if (cause == EndCause.COMPLETED && realCause == null) {
                            callback.onSuccess(new AppPathMap(AppletManager.this, appletId, version));
                        } else {
                            callback.onError(-1, "文件下载异常" + (realCause == null ? "" : realCause.getMessage()));
                        }
                    }
                });
            }
        });
    }

    private boolean isDirectChildOfDist(String name) {
        try {
            // Both paths are made canonical, so .. segments and symbolic links are resolved before
            // the parent is compared with the base.
            File base = new File(distPath).getCanonicalFile();
            File parent = new File(base, name).getCanonicalFile().getParentFile();
            return parent != null && parent.equals(base);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside distPath.
            return false;
        }
    }

    /**
     * 保存数据
     */
    private void saveApplets() {
        // The cache file is cachePath/db; ObjectOutputStream writes the whole list and replaces
        // the previous contents.
        String fileName = cachePath + "/" + cacheFileName;
        ObjectOutputStream oos = null;
        File file = new File(fileName);
        try {
            oos = new ObjectOutputStream(new FileOutputStream(file));
            oos.writeObject(applets);
        } catch (IOException e) {
            e.printStackTrace();
            // Write failures are only logged, so the in-memory list and the file can differ
            // afterwards.
            AppLog.error("FinAppManager", e.getMessage());
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private Applet findApplet(String appletId) {
        for (Applet applet : applets) {
            // Linear search by exact id; returns null when no record matches.
            if (applet.getAppletId().equals(appletId)) {
                return applet;
            }
        }
        return null;
    }

    /**
     * 加载应用数据：初始化目录并读取本地缓存的应用列表（applets）
     */
    public void loadApplets(Context context, String userId) {
        // The directories must be set before the cache path below is built, and openApplet and
        // downloads use them too, so this call comes first.
        initDirs(context, userId);
        String fileName = cachePath + "/" + cacheFileName;
        ObjectInputStream ois = null;
        File file = new File(fileName);

        if (applets != null) {
            // Clearing first means that a missing or unreadable cache file leaves an empty list
            // rather than the records loaded before.
            applets.clear();
        }

        if (file.exists()) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                ois = new ObjectInputStream(in);
                // The unchecked cast accepts whatever list was serialized; its elements are
                // checked only below.
                applets = (List<Applet>) ois.readObject();
            } catch (IOException e) {
                e.printStackTrace();
                AppLog.error("FinAppManager", e.getMessage());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    // Closing the ObjectInputStream also closes the file stream; the file stream
                    // is closed on its own only when the object stream was never created.
                    if (ois != null) {
                        ois.close();
                    } else if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (applets != null && !applets.isEmpty()) {
                //兼容判断：保存的元素不是Applet时清空缓存
                try {
                    // Assigning the first element to an Applet variable forces a runtime cast. A
                    // cache written with another element type therefore throws ClassCastException
                    // here, which triggers clearCache.
                    Applet applet = applets.get(0);
                } catch (ClassCastException ce) {
                    ce.printStackTrace();
                    Log.e("FinAppManager", "兼容 ：" + ce.getLocalizedMessage());
                    this.clearCache();
                }
            }
        }
    }

    /**
     * 获取本地已不是当前版本的应用安装包文件
     */
    private File findPackageFile(final Applet applet) {
        if (applet == null || TextUtils.isEmpty(applet.getAppletId())) {
            return null;
        }

        String appletId = applet.getAppletId();
        if (TextUtils.isEmpty(appletId)) {
            return null;
        }

        String appletVersion = applet.getVersion();
        if (TextUtils.isEmpty(appletVersion)) {
            return null;
        }

        File dir = new File(distPath);
        if (dir.exists() && dir.isDirectory()) {
            // Lists only the files whose names start with the id and a dash, the prefix that
            // downloadApplet gives to packages.
            File[] files = dir.listFiles((File parent, String name) -> {
                if (TextUtils.isEmpty(name)) {
                    return false;
                }
                return name.startsWith(appletId + "-");
            });
            for (File file : files) {
                // Returns the first such file whose name does not contain the current version. For
                // example, with version 2.0, a1-1.0.zip is returned and a1-2.0.zip is skipped.
                if (!file.getName().contains(appletVersion)) {
                    return file;
                }
            }
        }
        return null;
    }

    /**
     * @param context 上下文
     * @param appletId 应用ID
     * @param callback 结果回调
     */
    public void openApplet(Context context, String appletId, AppInfo.AppletCallback callback) {
        //本地没有应用的数据，加载网络数据
        Applet local = findApplet(appletId);
        // With no stored record, the splash is shown, and the info, version and download callbacks
        // run in turn before the launch.
        if (local == null) {
            FinAppSplashActivity.Companion.show(context);
            fetchApplet(appletId, new AppletInfoCallback(this, callback, context));
        } else {
            //本地App数据
            AppInfo appInfo = new AppInfo();
            appInfo.setAppletId(local.getAppletId());
            appInfo.setDeveloper(local.getDeveloper());
            appInfo.setPath(local.getPath());
            appInfo.setIcon(local.getIcon());
            appInfo.setDescription(local.getDescription());
            appInfo.setGroup(local.getGroup());
            appInfo.setTag(local.getTag());
            appInfo.setName(local.getName());
            appInfo.setThumbnail(local.getThumbnail());
            appInfo.setVersion(local.getVersion());
            appInfo.setCallback(callback);

            // An outdated package for this id is deleted, and whether one was found is passed on
            // as checkUpdate when the applet starts.
            File file = findPackageFile(local);
            if (file != null) {
                file.delete();
            }
            //启动本地App，随后从远端同步应用数据与版本
            startApplet(context, appInfo, file != null);
            // Posting delays both refresh requests until the current main-thread work, including
            // startApplet, is done. They then run independently, and both update the same local
            // record.
            handler.post(() -> {
                fetchApplet(appletId, new LocalAppletCallback(this, local));
                fetchVersion(local, new NetworkAppletCallback(this, local, context));
            });

        }
    }

    private void startApplet(Context context, AppInfo appInfo, boolean checkUpdate) {
        ServiceRegistry serviceRegistry = ServiceRegistry.getInstance();
        AppletService appletService = serviceRegistry.getService(AppletService.class);
        // When the registered AppletService reports this id as installed, the applet is removed
        // before the service starts.
        if (appletService != null && appletService.isInstalled(appInfo.getAppletId())) {
            appletService.removeApplet(appInfo.getAppletId());
        }
        FinAppService.start(context, appInfo, checkUpdate);
    }
}
