/*
 * Builds the utility views directly in a Robolectric activity, feeding them hand-built attribute
 * sets, and checks what they show and how they measure. The cases are badge text, width and
 * background; circle progress sweep and square measuring; the clear icon of the editable text; the
 * height cap of the scroll view; and whether the drawer intercepts a move. Private state is read
 * through reflection where the view offers no getter.
 */
package com.mirotix.utility.views;

import static org.junit.Assert.*;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mirotix.matrix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * JUnit creates a new instance for each test, so each test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Takes alternating attribute ids, as decimal strings, and values; an odd count throws on the
     * last id, and no arguments give an empty set, so the view falls back to its defaults.
     */
    private AttributeSet attrs(String... pairs) {
        Robolectric.AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        for (int i = 0; i < pairs.length; i += 2) {
            builder.addAttribute(Integer.parseInt(pairs[i]), pairs[i + 1]);
        }
        return builder.build();
    }

    /**
     * Looks only at fields declared on the object's own class; a field declared in a superclass
     * throws NoSuchFieldException.
     */
    private static float floatField(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.getFloat(o);
    }

    @Test
    public void badgeHidesUnderOneCapsAt99AndSwitchesShape() {
        BadgeView badge = new BadgeView(activity, attrs());
        badge.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
        // Zero hides the badge. 7 shows as text and sets the width to 18 in place of the 10 given
        // above. 150 is capped to "99+", with wrap-content width and a background of a different
        // intrinsic width.
        badge.setNumber(0);
        assertEquals(View.GONE, badge.getVisibility());

        badge.setNumber(7);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("7", badge.getText().toString());
        assertEquals(18, badge.getLayoutParams().width);
        int ovalWidth = badge.getBackground().getIntrinsicWidth();

        badge.setNumber(150);
        assertEquals("99+", badge.getText().toString());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, badge.getLayoutParams().width);
        assertNotEquals(ovalWidth, badge.getBackground().getIntrinsicWidth());
    }

    @Test
    public void circleProgressReadsAttributesAndStaysSquare() throws Exception {
        // Gives a sweep angle of 180 and a bar width of 4px through attributes.
        CircleProgressView view = new CircleProgressView(activity,
                attrs(String.valueOf(R.attr.sweepAngle), "180", String.valueOf(R.attr.barWidth), "4px"));
        // Half of the 180 degree sweep gives 90; then with max 200, progress 50 is a quarter, 180
        // × 50 / 200 = 45.
        view.setPercentage(0.5f);
        assertEquals(90f, floatField(view, "progressSweep"), 0.001f);

        view.setMax(200f);
        view.setProgress(50f);
        assertEquals(45f, floatField(view, "progressSweep"), 0.001f);

        // Given exactly 300 × 120, the view takes the smaller side for both, 120 × 120; with
        // AT_MOST 300 wide and an unspecified height the width must be 45.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        assertEquals(120, view.getMeasuredWidth());
        assertEquals(120, view.getMeasuredHeight());
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(45, view.getMeasuredWidth());
    }

    @Test
    public void clearableEditTextShowsClearIconWithTextAndClearsOnTap() {
        // 0 and 8 are View.VISIBLE and View.GONE, so the start icon shows and, with no text yet,
        // no clear icon.
        ClearableEditText edit = new ClearableEditText(activity, attrs(
                String.valueOf(R.attr.drawableStartVisible), "0", String.valueOf(R.attr.drawableEndVisible), "8"));
        assertNotNull(edit.getCompoundDrawables()[0]);
        assertNull(edit.getCompoundDrawables()[2]);

        // Text brings the clear icon, losing focus removes it, and regaining focus with text
        // brings it back.
        edit.setText("abc");
        assertNotNull(edit.getCompoundDrawables()[2]);
        edit.onFocusChange(edit, false);
        assertNull(edit.getCompoundDrawables()[2]);
        edit.onFocusChange(edit, true);
        assertNotNull(edit.getCompoundDrawables()[2]);

        edit.layout(0, 0, 500, 60);
        int iconWidth = edit.getCompoundDrawables()[2].getIntrinsicWidth();
        // x is the middle of the end icon, measured in from the right edge of the 500 px layout
        // past the right padding; the tap at x 10 misses it and leaves the text.
        float x = 500 - edit.getPaddingRight() - iconWidth / 2f;
        edit.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 30, 0));
        assertEquals("abc", edit.getText().toString());
        edit.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 30, 0));
        assertEquals("", edit.getText().toString());
        // Clearing empties the text, which also removes the icon.
        assertNull(edit.getCompoundDrawables()[2]);

        // Once disabled, new text no longer brings the icon.
        edit.setClearIconEnable(false);
        edit.setText("x");
        assertNull(edit.getCompoundDrawables()[2]);
    }

    private View tallView() {
        View child = new View(activity);
        // 500 px is above the cap used below and within the 800 AT_MOST limit, so only the cap can
        // shorten it.
        child.setMinimumHeight(500);
        return child;
    }

    @Test
    public void maxHeightScrollViewCapsItsHeight() {
        MaxHeightScrollView scroll = new MaxHeightScrollView(activity, attrs(String.valueOf(R.attr.maxHeight), "100px"));
        scroll.addView(tallView());
        // With maxHeight 100px the 500-tall child is held to 100; without the attribute the view
        // takes the child's 500.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        assertEquals(100, scroll.getMeasuredHeight());

        MaxHeightScrollView uncapped = new MaxHeightScrollView(activity, attrs());
        uncapped.addView(tallView());
        uncapped.measure(View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        assertEquals(500, uncapped.getMeasuredHeight());
    }

    @Test
    public void drawerLeavesMovesAwayFromTheEdgeToItsChildren() {
        FinDrawerLayout drawer = new FinDrawerLayout(activity);
        // A down at x 100 followed by a move 60 px to the right must not be intercepted, leaving
        // the gesture to the children.
        drawer.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        assertFalse(drawer.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 160, 100, 0)));
    }
}
