/*
 * Second step of the first-open chain: it records the latest version on the applet and requests
 * the package download, chaining to AppletPackageCallback. Errors show a toast and close the
 * splash.
 */
package com.mirotix.lib.applet.client;

import android.widget.Toast;

import app.api.FinCallback;

import com.mirotix.kit.model.Applet;
import com.mirotix.lib.applet.main.FinAppSplashActivity;
import com.mirotix.lib.applet.model.VersionInfo;

class AppletVersionCallback implements FinCallback<VersionInfo> {

    final AppletInfoCallback infoCallback;
    final Applet applet;

    AppletVersionCallback(AppletInfoCallback infoCallback, Applet applet) {
        this.infoCallback = infoCallback;
        this.applet = applet;
    }

    @Override
    public void onSuccess(VersionInfo versionInfo) {
        // Set before the call, so getVersion below supplies the new version to the package file
        // name, for example a1-2.0.zip.
        applet.setVersion(versionInfo.getVersion());
        infoCallback.manager.downloadApplet(
                infoCallback.manager.buildDownloadUrl(versionInfo.getUrl())
                , applet.getAppletId(), applet.getVersion()
                , new AppletPackageCallback(this)
        );
    }

    @Override
    public void onError(int code, String message) {
        Toast.makeText(infoCallback.context, "小程序版本更新失败", Toast.LENGTH_SHORT).show();
        FinAppSplashActivity.Companion.dismiss();
    }

}
