/*
 * A FrameLayout that inflates a loading layout into itself and shows a DotsLoadingDrawable in its
 * image view. show() resets the content's alpha and offset, makes the view visible and starts the
 * dots. hide() fades the content while sliding it up by the view's height over 300 ms, stops the
 * dots when the animation begins, and sets the view GONE when it ends or is cancelled.
 */
package com.mirotix.lib.applet.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirotix.lib.applet.IdRes;
import com.mirotix.lib.applet.LayoutRes;

public class LoadingIndicator extends FrameLayout {

    private View contentView;
    private TextView titleView;
    private ImageView topIcon;
    private DotsLoadingDrawable loadingDrawable;

    /**
     * Set by show() and cleared only when the hide animation ends or is cancelled, so a show()
     * during the fade returns early.
     */
    private boolean shown;

    public LoadingIndicator(Context context) {
        super(context);
        initViews(context);
    }

    public LoadingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a non-null root, inflate attaches the layout and returns the root, so contentView
        // is this layout itself, and the alpha and translation act on the whole indicator.
        contentView = inflater.inflate(LayoutRes.fin_applet_loading_indicator, this);
        topIcon = contentView.findViewById(IdRes.indicator_top_icon);
        titleView = contentView.findViewById(IdRes.indicator_title);
        ImageView indicatorImage = contentView.findViewById(IdRes.indicator_image);
        loadingDrawable = new DotsLoadingDrawable();
        indicatorImage.setImageDrawable(loadingDrawable);
    }

    public void show() {
        if (shown) {
            return;
        }
        // An earlier hide() left the content faded out and moved up.
        contentView.setAlpha(1f);
        contentView.setTranslationY(0f);
        setVisibility(VISIBLE);
        loadingDrawable.start();
        shown = true;
    }

    public void hide() {
        if (!shown) {
            return;
        }
        AnimatorSet animLayer = new AnimatorSet();
        animLayer.playTogether(
                ObjectAnimator.ofFloat(contentView, "alpha", 1.0f, 0f).setDuration(300),
                ObjectAnimator.ofFloat(contentView, "translationY", 0f, -getHeight()).setDuration(300)
        );
        animLayer.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancelling counts as a finished hide, leaving the view GONE and ready for
                // show().
                shown = false;
                setVisibility(GONE);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                shown = false;
                setVisibility(GONE);
            }
            @Override
            public void onAnimationStart(Animator animation) {
                // The dots stop as soon as the fade begins, not when it ends.
                loadingDrawable.stop();
            }
        });
        animLayer.start();
    }

    public void setTitle(String title) {
        titleView.setText(title);
        // Nothing in this class hides the title again once it is set.
        titleView.setVisibility(VISIBLE);
    }

    public void setTopIcon(Drawable icon) {
        topIcon.setImageDrawable(icon);
        topIcon.setVisibility(VISIBLE);
    }

}
