/*
 * Tests four widgets on a plain activity. The LoadingIndicator is checked through a show, hide and
 * show cycle. ToastView reads a JSON options string with title, icon, duration and mask.
 * DotsLoadingDrawable is checked by the pixels it draws. X5SwipeRefreshLayout takes its scroll
 * state from the web view's inner child. Timings are checked by idling the main looper for set
 * spans.
 */
package com.mirotix.lib.applet.widget;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirotix.lib.applet.R;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * Built and set up for each test, because JUnit creates a new instance per test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void loadingIndicatorShowsTitleAndHidesAfterItsAnimation() {
        LoadingIndicator indicator = new LoadingIndicator(activity);
        activity.setContentView(indicator);
        ImageView dots = indicator.findViewById(R.id.indicator_image);
        indicator.show();
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertTrue(dots.getDrawable() instanceof DotsLoadingDrawable);

        indicator.setTitle("加载中");
        TextView title = indicator.findViewById(R.id.indicator_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("加载中", title.getText().toString());

        // hide animates out and is GONE after 400 ms; a second show must restore alpha 1 and
        // translationY 0, or the indicator would stay invisible while VISIBLE.
        indicator.hide();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, indicator.getVisibility());
        indicator.show();
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals(1f, indicator.getAlpha(), 0f);
        assertEquals(0f, indicator.getTranslationY(), 0f);
    }

    @Test
    public void toastShowsTitleIconAndHidesAfterItsDuration() {
        ToastView toast = new ToastView(activity);
        activity.setContentView(toast);
        ImageView image = toast.findViewById(R.id.toast_image);
        View loading = toast.findViewById(R.id.toast_loading);

        // The success icon shows the image and hides the spinner; mask true makes the toast
        // consume touches.
        toast.show(false, "{\"title\":\"已保存\",\"icon\":\"success\",\"duration\":500,\"mask\":true}");
        assertEquals(View.VISIBLE, toast.getVisibility());
        assertEquals("已保存", ((TextView) toast.findViewById(R.id.toast_text)).getText().toString());
        assertEquals(View.VISIBLE, image.getVisibility());
        assertNotNull(image.getDrawable());
        assertEquals(View.GONE, loading.getVisibility());
        assertTrue(toast.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        // The 500 ms duration has passed, so the toast is hidden.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, toast.getVisibility());

        // With loading true and no mask, the spinner shows, touches pass through and the toast is
        // still visible after 5 s.
        toast.show(true, "{\"title\":\"loading\"}");
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, image.getVisibility());
        assertFalse(toast.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, toast.getVisibility());

        // Options that are not JSON give an empty title and no icon, and the toast hides within
        // 1500 ms.
        toast.show(false, "not json");
        assertEquals("", ((TextView) toast.findViewById(R.id.toast_text)).getText().toString());
        assertEquals(View.GONE, image.getVisibility());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, toast.getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dotsDrawableDrawsThreeDotsInARow() {
        DotsLoadingDrawable dots = new DotsLoadingDrawable();
        dots.setBounds(0, 0, 300, 100);
        Bitmap bitmap = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        dots.draw(new Canvas(bitmap));
        // radius (100 - 60) / 5 = 8; centres at x = 104, 150, 196 on y = 50
        for (int x : new int[]{104, 150, 196}) {
            assertNotEquals(0, Color.alpha(bitmap.getPixel(x, 50)));
        }
        // x 127 lies between the first two dots, and y 70 is 20 below a centre, beyond the radius
        // of 8, so both stay transparent.
        assertEquals(0, Color.alpha(bitmap.getPixel(127, 50)));
        assertEquals(0, Color.alpha(bitmap.getPixel(104, 70)));
    }

    @Test
    public void swipeRefreshAsksTheWebViewsInnerChild() {
        X5SwipeRefreshLayout layout = new X5SwipeRefreshLayout(activity);
        WebView webView = new WebView(activity);
        layout.addView(webView);
        // canChildScrollUp reads the inner child's scrollY: 0 gives false and 40 gives true.
        assertFalse(layout.canChildScrollUp());
        webView.getChildAt(0).setScrollY(40);
        assertTrue(layout.canChildScrollUp());
    }
}
