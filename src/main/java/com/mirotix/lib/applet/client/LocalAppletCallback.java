/*
 * Refreshes an already stored applet record in place with freshly fetched metadata and saves it
 * through the manager; a null result or an error is only logged.
 */
package com.mirotix.lib.applet.client;

import app.api.FinCallback;

import com.mirotix.kit.model.Applet;

/**
 * 回调函数：第二步
 * 本地App数据更新
 */
class LocalAppletCallback implements FinCallback<Applet> {

    final AppletManager manager;
    final Applet applet;

    LocalAppletCallback(AppletManager manager, Applet applet) {
        this.manager = manager;
        this.applet = applet;
    }

    @Override
    public void onSuccess(Applet data) {
        if (data == null) {
            AppLog.debug("FinAppManager", "startApp local not null getAppletFromNetwork result null");
            return;
        }
        // Path and version are not copied, so the record keeps pointing at the locally stored
        // package.
        applet.setAppletId(data.getAppletId());
        applet.setAppTypes(data.getAppTypes());
        applet.setDescription(data.getDescription());
        applet.setDeveloper(data.getDeveloper());
        applet.setGroup(data.getGroup());
        applet.setIcon(data.getIcon());
        applet.setInfo(data.getInfo());
        applet.setName(data.getName());
        applet.setOsTypes(data.getOsTypes());
        applet.setState(data.getState());
        applet.setTag(data.getTag());
        applet.setThumbnail(data.getThumbnail());
        applet.setTimeLastUsed(data.getTimeLastUsed());
        applet.setType(data.getType());
        applet.setUrl(data.getUrl());
        // Overrides the timeLastUsed copied just above, so the stored value is the time of this
        // refresh.
        applet.setTimeLastUsed(System.currentTimeMillis());
        // updateApplet replaces the stored entry with this same object and rewrites the cache
        // file.
        manager.updateApplet(applet);
    }

    @Override
    public void onError(int code, String message) {
        AppLog.error("FinAppManager", "startApp local not null getAppletFromNetwork error : " + code + " & " + message);
    }
}
