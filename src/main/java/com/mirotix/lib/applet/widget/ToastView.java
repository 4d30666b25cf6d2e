/*
 * Shows a toast described by a JSON options string: a title, an icon, image or spinner, an
 * optional touch-consuming mask and an auto-hide delay. show() cancels any pending hide, parses
 * the options and fills the views. Except in loading mode, it then schedules hideRunnable on its
 * Handler. hide(), cancelHide() and detaching from the window remove that callback, so an old
 * timer cannot hide the view later.
 */
package com.mirotix.lib.applet.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirotix.lib.applet.IdRes;
import com.mirotix.lib.applet.IntegerRes;
import com.mirotix.lib.applet.LayoutRes;
import com.bumptech.glide.Glide;

import com.mirotix.lib.applet.client.AppLog;

import org.json.JSONObject;

public class ToastView extends LinearLayout {

    private ImageView imageView;
    private ProgressBar loadingView;
    private TextView textView;
    /**
     * Created without a Looper, so it binds to the looper of the thread that constructs the view.
     */
    private Handler handler;

    public ToastView(Context context) {
        super(context);
        initViews(context);
    }

    public ToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ToastView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);
        inflate(context, LayoutRes.fin_applet_toast_view, this);
        imageView = findViewById(IdRes.toast_image);
        loadingView = findViewById(IdRes.toast_loading);
        textView = findViewById(IdRes.toast_text);
        handler = new Handler();
    }

    /**
     * A single shared instance, so removeCallbacks can find and remove the posted hide.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            ToastView.this.setVisibility(GONE);
        }
    };

    public void show(boolean loading, String options) {
        // Cancelling first gives a new toast its own full duration instead of an earlier timer's
        // remainder.
        cancelHide();
        long duration = 1500;
        String title = null;
        String icon = null;
        String image = null;
        boolean mask = false;
        // If options is null or not valid JSON, the exception is logged and the defaults stay: no
        // title, no image, 1500 ms and no mask. Absent keys give empty strings, which setImage
        // treats as no image.
        try {
            JSONObject jsonObject = new JSONObject(options);
            title = jsonObject.optString("title");
            icon = jsonObject.optString("icon");
            image = jsonObject.optString("image");
            duration = jsonObject.optLong("duration", 1500);
            mask = jsonObject.optBoolean("mask", false);
        } catch (Exception e) {
            AppLog.error("ToastView", e.getMessage());
        }
        textView.setText(title);
        setMask(mask);
        // Loading toasts schedule no hide; they stay until hide() is called.
        if (loading) {
            setImage("loading");
        } else {
            // When both are given, image takes precedence over icon.
            if (!TextUtils.isEmpty(image)) {
                setImage(image);
            } else {
                setImage(icon);
            }
            handler.postDelayed(hideRunnable, duration);
        }
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
        cancelHide();
    }

    public void cancelHide() {
        if (handler != null) {
            handler.removeCallbacks(hideRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        cancelHide();
        super.onDetachedFromWindow();
    }

    private void setMask(boolean mask) {
        if (mask) {
            // Returning true consumes every touch that reaches this view, so it is not passed on
            // to views beneath.
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        } else {
            setOnTouchListener(null);
        }
    }

    private void setImage(String name) {
        // An empty name hides both the spinner and the image, leaving text only.
        if (TextUtils.isEmpty(name)) {
            loadingView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        } else if ("success".equals(name)) {
            loadingView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(IntegerRes.fin_applet_toast_success);
        } else if ("error".equals(name)) {
            loadingView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(IntegerRes.fin_applet_toast_error);
        } else if ("loading".equals(name)) {
            loadingView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // Any other name is passed to Glide as the image source.
            Glide.with(getContext()).load(name).into(imageView);
        }
    }

}
