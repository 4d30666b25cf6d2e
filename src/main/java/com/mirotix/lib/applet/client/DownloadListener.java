package com.mirotix.lib.applet.client;

/**
 * okdownload's listener, as the applet client follows a package download.
 */
public interface DownloadListener extends com.liulishuo.okdownload.DownloadListener {
}
