/*
 * A FinWebView subclass whose three constructors each pass straight to the parent; its only own
 * behaviour is reporting a fixed view name.
 */
package com.mirotix.lib.applet.service.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mirotix.lib.applet.web.FinWebView;

public class ServiceWebView extends FinWebView {

    public ServiceWebView(Context context) {
        super(context);
    }

    public ServiceWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ServiceWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getViewName() {
        // The same constant for every instance, not derived from any state of the view.
        return "ServiceWebView";
    }

}
