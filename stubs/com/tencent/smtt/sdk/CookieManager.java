/* Stand-in for Tencent X5's CookieManager (its browser core is not served): the platform's cookie store. */
package com.tencent.smtt.sdk;

public class CookieManager {
    private static final CookieManager INSTANCE = new CookieManager();

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    public void flush() {
        android.webkit.CookieManager.getInstance().flush();
    }
}
