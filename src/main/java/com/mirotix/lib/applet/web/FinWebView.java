/*
 * Base web view for the applet runtime: each constructor passes its arguments to the
 * com.tencent.smtt WebView and then turns JavaScript on in its settings, and each subclass
 * supplies a name through getViewName.
 */
package com.mirotix.lib.applet.web;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * A web view of the applet runtime, with JavaScript on; each kind names itself.
 */
public abstract class FinWebView extends WebView {

    public FinWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public FinWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    public FinWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getSettings().setJavaScriptEnabled(true);
    }

    public abstract String getViewName();
}
