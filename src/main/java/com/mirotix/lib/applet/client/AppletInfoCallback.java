/*
 * First step for an applet with no stored record. When its info arrives, it asks the manager for
 * the latest version and hands itself and the applet to the next callback. On error it shows a
 * toast and closes the splash.
 */
package com.mirotix.lib.applet.client;

import android.content.Context;
import android.widget.Toast;

import app.api.FinCallback;

import com.mirotix.kit.model.Applet;
import com.mirotix.lib.applet.main.FinAppSplashActivity;

class AppletInfoCallback implements FinCallback<Applet> {

    final AppletManager manager;
    final AppInfo.AppletCallback callback;
    final Context context;

    AppletInfoCallback(AppletManager manager, AppInfo.AppletCallback callback, Context context) {
        this.manager = manager;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onSuccess(Applet applet) {
        // A null applet ends the chain here, and no further request is made.
        if (applet != null) {
            this.manager.fetchVersion(applet, new AppletVersionCallback(this, applet));
        }
    }

    @Override
    public void onError(int code, String message) {
        Toast.makeText(context, "小程序信息获取失败", Toast.LENGTH_SHORT).show();
        FinAppSplashActivity.Companion.dismiss();
    }

}
