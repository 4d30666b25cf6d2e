/*
 * Result map for a finished package download, read through the keys appPath and appVersion.
 */
package com.mirotix.lib.applet.client;

import java.util.HashMap;

/**
 * 应用包下载路径数据
 */
class AppPathMap extends HashMap<String, String> {

    final String appletId;
    final String version;
    final AppletManager manager;

    AppPathMap(AppletManager manager, String appletId, String version) {
        super();
        this.manager = manager;
        this.appletId = appletId;
        this.version = version;
        // For example, distPath /d/u1, appletId a1 and version 1.0 give /d/u1/a1-1.0.zip, the file
        // that downloadApplet writes.
        put("appPath", manager.distPath + "/" + appletId + "-" + version + ".zip");
        put("appVersion", version);
    }
}
