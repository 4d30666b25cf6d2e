/*
 * Colors the system status bar and changes its system UI flags, choosing the method from the
 * running API level. On Lollipop and later the window paints the bar itself, and from Marshmallow
 * on the icons are switched between light and dark by the brightness of the final color. On KitKat
 * the bar is made translucent, and a placeholder view of status-bar height is put under it. The
 * content children are then set to fit system windows so they are padded below the bar. Each path
 * shares blendColor, which darkens the color toward black by the given alpha.
 */
package app.statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import app.ui.IdRes;

/**
 * 用于设置状态栏颜色
 */
public final class StatusBarUtil {

    /**
     * Tags the KitKat placeholder view, so later calls find and recolor the same view instead of
     * adding another one.
     */
    private static final int fakeStatusBarId = IdRes.fake_status_bar_view;

    public static void setStatusBarColor(Activity activity, int color) {
        applyStatusBarColor(activity, color, 0);
    }

    /**
     * 设置状态栏颜色，最低版本为kitkat(4.4)
     */
    public static void applyStatusBarColor(Activity activity, int color, int alpha) {
        Window window = activity.getWindow();
        ViewGroup contentView = (ViewGroup) window.getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // alpha 0 leaves the color as given; setStatusBarColor always passes 0.
            window.setStatusBarColor(blendColor(color, alpha));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The light or dark choice tests the blended color that the bar shows.
                if (isLightColor(blendColor(color, alpha))) {
                    // setSystemUiVisibility replaces every flag with this single value rather than
                    // adding to the current flags; the else branch therefore also clears the
                    // light-bar flag.
                    contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat the window cannot paint the bar a color, so a view placed under the
            // translucent bar shows the color instead.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View fakeStatusBarView = contentView.findViewById(fakeStatusBarId);
            if (fakeStatusBarView != null) {
                if (fakeStatusBarView.getVisibility() == View.GONE) {
                    fakeStatusBarView.setVisibility(View.VISIBLE);
                }

                fakeStatusBarView.setBackgroundColor(blendColor(color, alpha));
            } else {
                contentView.addView(createFakeStatusBarView(activity, color, alpha));
            }
            // The content children must fit system windows, or they would start under the
            // placeholder at the top of the screen.
            adjustContentChildren(activity);
        }
    }

    public static void resetSystemUi(Activity activity){
        View contentView = activity.getWindow().getDecorView();
        // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears the flags set by setLowProfile and
        // applyStatusBarColor.
        contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    private static boolean isLightColor(int color) {
        // Weighted luminance: white gives 255/255, so darkness is 0 and the color counts as light.
        // Gray 128 gives darkness 0.498, which is light; gray 127 gives 0.502, which is dark.
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color))/255;
        if(darkness < 0.5){
            return true; // It's a light color
        }else{
            return false; // It's a dark color
        }
    }

    /**
     * create fake status bar view.
     */
    private static View createFakeStatusBarView(Activity activity, int color, int alpha) {
        View statusBarView = new View(activity);
        statusBarView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));
        statusBarView.setBackgroundColor(blendColor(color, alpha));
        statusBarView.setId(fakeStatusBarId);
        return statusBarView;
    }

    private static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when no such platform dimen exists, and getDimensionPixelSize
        // then throws Resources.NotFoundException.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    public static void setLowProfile(Activity activity) {
        Window window = activity.getWindow();
        final View decorView = window.getDecorView();
        // Sets FULLSCREEN as the only flag, which hides the status bar and drops any flag set
        // earlier.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    private static void adjustContentChildren(Activity activity) {
        ViewGroup contentContainer = activity.findViewById(android.R.id.content);
        int childCount = contentContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View contentView = contentContainer.getChildAt(i);
            if (contentView instanceof ViewGroup) {
                contentView.setFitsSystemWindows(true);
                ((ViewGroup) contentView).setClipToPadding(true);

            }
        }
    }

    private static int blendColor(int color, int alpha) {
        if (alpha == 0) {
            return color;
        } else {
            // a is the share of each channel that is kept. For color 0xFF336699 with alpha 51, a
            // is 0.8, so 51→41, 102→82 and 153→122, giving 0xFF29527A; alpha 255 gives black.
            float a = 1 - alpha / 255f;
            int red = color >> 16 & 0xff;
            int green = color >> 8 & 0xff;
            int blue = color & 0xff;
            red = (int) (red * a + 0.5);
            green = (int) (green * a + 0.5);
            blue = (int) (blue * a + 0.5);
            // The result is always opaque, because the alpha of the input color is discarded.
            return 0xff << 24 | red << 16 | green << 8 | blue;
        }
    }
}
