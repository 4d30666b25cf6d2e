/*
 * A SwipeRefreshLayout that decides whether its content can still scroll up. For an X5 WebView it
 * reads the scrollY of the WebView's first child; for any other content it falls back to the
 * default check.
 */
package com.mirotix.lib.applet.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

public class X5SwipeRefreshLayout extends SwipeRefreshLayout {

    public X5SwipeRefreshLayout(Context context) {
        super(context);
    }

    public X5SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        // Child 0 is the layout's own refresh circle; the content view follows it.
        View content = getChildAt(1);
        if (content != null && content instanceof WebView) {
            WebView webView = (WebView) content;
            View scrolledView = webView.getChildAt(0);
            if (scrolledView != null) {
                // Any nonzero scroll counts as able to scroll up, so the pull to refresh only
                // starts when the page is at its top.
                return scrolledView.getScrollY() != 0;
            }
        }
        // Also reached when the WebView has no child yet.
        return super.canChildScrollUp();
    }

}
