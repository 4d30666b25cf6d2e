/*
 * Stand-in for Tencent X5's WebView, whose browser core no registry serves: a FrameLayout over an
 * android.webkit.WebView child, as the X5 view holds its inner view as first child.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Picture;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {

    private final android.webkit.WebView webView;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        webView = new android.webkit.WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The inner view that loads pages and runs their JavaScript. */
    public android.webkit.WebView getInnerView() {
        return webView;
    }

    public android.webkit.WebSettings getSettings() {
        return webView.getSettings();
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        webView.evaluateJavascript(script, callback == null ? null : callback::onReceiveValue);
    }

    public void destroy() {
        webView.destroy();
    }

    /** Records what this view draws at its current size. */
    public Picture capturePicture() {
        Picture picture = new Picture();
        draw(picture.beginRecording(getWidth(), getHeight()));
        picture.endRecording();
        return picture;
    }
}
