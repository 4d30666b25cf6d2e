/*
 * Background update for an applet launched from its stored record. Given the latest version info,
 * it downloads that version's package. On success it points the stored record at the new file and
 * version and saves it. Failures show a toast and leave the splash screen alone.
 */
package com.mirotix.lib.applet.client;

import android.content.Context;
import android.widget.Toast;

import app.api.FinCallback;

import com.mirotix.kit.model.Applet;
import com.mirotix.lib.applet.model.VersionInfo;

import java.util.Map;

/**
 * 回调函数：第三步
 * 网络App数据更新
 */
class NetworkAppletCallback implements FinCallback<VersionInfo> {

    final AppletManager manager;
    final Applet applet;
    final Context context;

    NetworkAppletCallback(AppletManager manager, Applet applet, Context context) {
        this.manager = manager;
        this.applet = applet;
        this.context = context;
    }

    @Override
    public void onSuccess(VersionInfo versionInfo) {
        // A null version info ends here, with no download and no message.
        if (versionInfo != null) {
            // The version from the reply, not the record's stored one, names the package file.
            manager.downloadApplet(
                    manager.buildDownloadUrl(versionInfo.getUrl())
                    , applet.getAppletId(), versionInfo.getVersion()
                    , new FinCallback<Map<String, String>>() {

                        @Override
                        public void onSuccess(Map<String, String> data) {
                            // The applet's version changes only after the download has completed.
                            if (data != null) {
                                applet.setPath(data.get("appPath"));
                                applet.setVersion(data.get("appVersion"));
                                manager.updateApplet(applet);
                            }
                        }

                        @Override
                        public void onError(int code, String message) {
                            Toast.makeText(context, "小程序版本更新失败", Toast.LENGTH_SHORT).show();
                        }

                    }
            );
        }
    }

    @Override
    public void onError(int code, String message) {
        Toast.makeText(context, "小程序信息获取失败", Toast.LENGTH_SHORT).show();
    }
}
