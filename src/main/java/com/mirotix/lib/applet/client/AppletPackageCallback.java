/*
 * Last step of the first-open chain. A successful download result gives the applet its package
 * path, version and the current time, stores it through the manager, copies it into an AppInfo
 * that carries the caller's callback, and launches it through the splash screen. A null result or
 * an error shows a download-failed toast and closes the splash.
 */
package com.mirotix.lib.applet.client;

import android.widget.Toast;

import app.api.FinCallback;

import com.mirotix.kit.model.Applet;
import com.mirotix.lib.applet.main.FinAppSplashActivity;

import java.util.Map;

/**
 * 回调函数：最后一环
 */
class AppletPackageCallback implements FinCallback<Map<String, String>> {

    final AppletVersionCallback versionCallback;

    AppletPackageCallback(AppletVersionCallback versionCallback) {
        this.versionCallback = versionCallback;
    }

    @Override
    public void onSuccess(Map<String, String> data) {
        if (data != null) {
            Applet applet = versionCallback.applet;
            // appPath and appVersion are the keys that AppPathMap fills in.
            applet.setPath(data.get("appPath"));
            applet.setVersion(data.get("appVersion"));
            applet.setTimeLastUsed(System.currentTimeMillis());
            // The record is saved before the launch, so a later openApplet finds it locally and
            // takes the stored-record path.
            versionCallback.infoCallback.manager.updateApplet(versionCallback.applet);

            AppInfo appInfo = new AppInfo();
            appInfo.setAppletId(applet.getAppletId());
            appInfo.setDeveloper(applet.getDeveloper());
            appInfo.setPath(applet.getPath());
            appInfo.setIcon(applet.getIcon());
            appInfo.setDescription(applet.getDescription());
            appInfo.setGroup(applet.getGroup());
            appInfo.setTag(applet.getTag());
            appInfo.setName(applet.getName());
            appInfo.setThumbnail(applet.getThumbnail());
            appInfo.setVersion(applet.getVersion());
            appInfo.setCallback(this.versionCallback.infoCallback.callback);
            FinAppSplashActivity.Companion.launch(appInfo, true);
        } else {
            Toast.makeText(versionCallback.infoCallback.context, "小程序下载失败", Toast.LENGTH_SHORT).show();
            FinAppSplashActivity.Companion.dismiss();
        }
    }

    @Override
    public void onError(int code, String message) {
        Toast.makeText(versionCallback.infoCallback.context, "小程序下载失败", Toast.LENGTH_SHORT).show();
        FinAppSplashActivity.Companion.dismiss();
    }
}
