/*
 * Installs an applet package in the background. install starts an AsyncTask on the shared thread
 * pool and passes the ID, the URL and the force flag to it as strings. The task first unzips from
 * the URL path and, if that fails, from a bundled asset named after the ID. It skips extraction
 * when the applet is already extracted, unless forced. On the main thread it reports success only
 * if service.html exists in the applet directory.
 */
package app.applet.install;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.statusbar.AppletStorage;
import app.statusbar.ZipUtils;

import com.mirotix.lib.applet.client.AppLog;

import java.io.File;
import java.io.IOException;

public class AppletInstaller {

    public interface InstallCallback {

        void onFinished(boolean success);

    }

    public static void install(Context context, String appletID, String appletUrl, boolean force, InstallCallback callback) {
        // The force flag travels as a string because every task parameter shares one type;
        // Boolean.parseBoolean turns "true" back into true and anything else into false.
        // THREAD_POOL_EXECUTOR lets several installs run in parallel instead of one after another.
        new UnzipTask(context, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, appletID, appletUrl, String.valueOf(force));
    }
    private static class UnzipTask extends AsyncTask<String, Void, Boolean> {
        private Context context;
        private InstallCallback callback;
        UnzipTask(Context context, InstallCallback callback) {
            this.context = context;
            this.callback = callback;
        }
        @Override
        protected Boolean doInBackground(String... params) {
            if(params == null || params.length < 2) {
                return false;
            }
            String appletID = params[0];    //小程序 id
            String appletUrl = params[1];   //小程序包地址
            boolean force = Boolean.parseBoolean(params[2]);
            // Both extraction attempts write into this directory.
            String destPath = AppletStorage.getAppletDir(context, appletID).getAbsolutePath();
            boolean success = false;
            try {
                // Extraction runs when the applet is not yet extracted or force is true; otherwise
                // the existing files are reused and counted as success.
                if(!AppletStorage.isExtracted(context, appletID) || force) {
                    if(!TextUtils.isEmpty(appletUrl)) {
                        //尝试根据包的 URL 路径解压
                        success = ZipUtils.unzip(appletUrl, destPath);
                    }
                    // This fallback runs when the URL was empty or its unzip returned false. If
                    // the asset cannot be opened, the IOException is caught below and success
                    // stays false.
                    if(!success) {
                        //尝试读取 assets 中的包文件解压
                        success = ZipUtils.unzip(context.getAssets().open(appletID + ".zip"), destPath);
                    }
                } else {
                    success = true;
                    AppLog.debug("FinAppSyncManager", "The applet archive file does not need to be unzipped once again");
                }
            } catch (IOException e) {
                AppLog.error("FinAppSyncManager", e.getMessage());
            }
            // A reported success still yields false unless service.html exists in destPath, so an
            // archive or a reused directory without it counts as failed.
            return success && new File(destPath, "service.html").exists();
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected void onPostExecute(Boolean success) {
            // Runs on the main thread after doInBackground; callback must be non-null because it
            // is called without a check.
            this.callback.onFinished(success);
        }
    }

}
