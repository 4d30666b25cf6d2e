/*
 * Draws three grey dots in a row whose alphas each pulse between 100 and 255 on their own
 * ValueAnimator. start() builds the animators on first use, attaches the update listeners kept in
 * the listeners map and starts them. Each update writes one dot's alpha into alphas and
 * invalidates, so draw() repaints with the current values. stop() removes all listeners and
 * cancels, which is why each start() reattaches them from the map. Bounds cached by onBoundsChange
 * set the dot size and placement.
 */
package com.mirotix.lib.applet.widget;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DotsLoadingDrawable extends Drawable implements Animatable {

    private Paint paint;
    /**
     * Per-dot alpha, indexed like the animators; it starts at the animation's low end, so
     * unstarted dots draw dim.
     */
    private int[] alphas = {100, 100, 100};
    /**
     * Overall alpha from setAlpha, scaled into every dot's alpha in draw().
     */
    private int alpha = 255;
    private Rect bounds = new Rect();
    private ArrayList<ValueAnimator> animators;
    /**
     * Keeps each animator's update listener so it can be attached again after stopAnimators()
     * removes all of them.
     */
    private Map<ValueAnimator, ValueAnimator.AnimatorUpdateListener> listeners = new HashMap<>();

    public DotsLoadingDrawable() {
        super();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.FILL);
    }

    private ArrayList<ValueAnimator> createAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        // Staggered delays make the dots pulse one after another; a start delay applies once per
        // start(), not between repeats.
        int[] delays = new int[]{300, 600, 900};
        for (int i = 0; i < 3; i++) {
            final int index = i;
            // 100 to 255 and back over 1000 ms, so each repeat ends where the next begins.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(100, 255, 100);
            valueAnimator.setDuration(1000);
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            valueAnimator.setStartDelay(delays[i]);
            listeners.put(valueAnimator, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    alphas[index] = value;
                    invalidateSelf();
                }
            });
            animators.add(valueAnimator);
        }
        return animators;
    }

    private boolean isAnimatorRunning() {
        if (animators != null) {
            // Only the first animator stands for the set. ValueAnimator reports not running during
            // its start delay, so for the first 300 ms after start() this returns false.
            return animators.get(0).isRunning();
        }
        return false;
    }

    private void startAnimators() {
        for (int i = 0; i < animators.size(); i++) {
            ValueAnimator animator = animators.get(i);
            ValueAnimator.AnimatorUpdateListener updateListener = listeners.get(animator);
            if (updateListener != null) {
                animator.addUpdateListener(updateListener);
            }
            animator.start();
        }
    }

    private void stopAnimators() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                // isStarted() is also true during the start delay, so dots still waiting to begin
                // are cancelled too.
                if (animator != null && animator.isStarted()) {
                    animator.removeAllUpdateListeners();
                    animator.cancel();
                }
            }
        }
    }

    public int getBoundsWidth() {
        return bounds.width();
    }

    public int getBoundsHeight() {
        return bounds.height();
    }

    @Override
    public void draw(Canvas canvas) {
        int width = getBoundsWidth();
        int height = getBoundsHeight();
        float margin = 30;
        // three dots centred in a row, each gap between them equal to margin
        float radius = (Math.min(width, height) - margin * 2) / 5;
        float start = width / 2 - radius * 2 - margin;
        for (int i = 0; i < 3; i++) {
            canvas.save();
            canvas.translate(start + radius * 2 * i + margin * i, height / 2);
            // Multiplies the dot's own alpha by the drawable's alpha. For example, 255 with
            // setAlpha(128) gives 255 * 128 / 255 = 128.
            paint.setAlpha(alphas[i] * alpha / 255);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Only stored, with no invalidate, so the new value appears on the next draw.
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The dots are drawn with partial alpha on an unfilled background.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Copied, so later changes to the Rect passed in leave the cached bounds unchanged.
        this.bounds = new Rect(bounds);
    }

    @Override
    public boolean isRunning() {
        return isAnimatorRunning();
    }

    @Override
    public void start() {
        // Created once and reused by every later start().
        if (animators == null) {
            animators = createAnimators();
        }
        if (isAnimatorRunning()) {
            return;
        }
        startAnimators();
        invalidateSelf();
    }

    @Override
    public void stop() {
        stopAnimators();
    }

}
