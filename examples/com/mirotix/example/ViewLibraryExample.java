/*
 * Builds an Activity whose content is one vertical LinearLayout, adds each library view to it,
 * drives that view once and prints "what -> shows" lines. The views are created and added in turn,
 * each printed from its own visible state: visibility, text, measured size or compound drawables.
 * The last lines call the status bar, URL, file icon and text width helpers directly and print
 * their results.
 */
package com.mirotix.example;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mirotix.lib.applet.widget.LoadingIndicator;
import com.mirotix.lib.applet.widget.ToastView;
import com.mirotix.matrix.R;
import com.mirotix.utility.media.AbsVideoPlayer;
import com.mirotix.utility.views.BadgeView;
import com.mirotix.utility.views.CircleProgressView;
import com.mirotix.utility.views.ClearableEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import app.room.util.FileIcons;
import app.room.util.TextWidthKt;
import app.statusbar.ColorUtils;
import app.statusbar.StatusBarUtil;
import app.statusbar.UrlParamsKt;

/**
 * Puts the view library on one screen, drives each view once and prints what it shows.
 * Run: mvn -q test -Dtest=ViewLibraryExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ViewLibraryExample {

    @Test
    public void run() throws Exception {
        // setup() runs the Activity through create, start and resume, so it has a window for
        // setContentView and later for the status bar call.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(screen);

        // An empty attribute set, so the badge starts from its default attributes.
        BadgeView badge = new BadgeView(activity, Robolectric.buildAttributeSet().build());
        // The printed width is the layout params' width, which stays at this 10 unless setNumber
        // changes it.
        screen.addView(badge, new LinearLayout.LayoutParams(10, 10));
        // The values cover zero, one, two and three digits; a badge whose visibility is GONE
        // prints "hidden".
        for (int n : new int[]{0, 5, 42, 120}) {
            badge.setNumber(n);
            print("BadgeView.setNumber(" + n + ")", badge.getVisibility() == View.GONE ? "hidden"
                    : "\"" + badge.getText() + "\" width=" + badge.getLayoutParams().width);
        }

        CircleProgressView circle = new CircleProgressView(activity, Robolectric.buildAttributeSet().build());
        screen.addView(circle, new LinearLayout.LayoutParams(200, 120));
        circle.setMax(10f);
        circle.setProgress(4f);
        // Exact 200x120 specs, so the printed measured size shows what the view's onMeasure does
        // with exact sizes.
        circle.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        print("CircleProgressView 4/10 in 200x120", "measured " + circle.getMeasuredWidth() + "x" + circle.getMeasuredHeight());

        ClearableEditText edit = new ClearableEditText(activity);
        screen.addView(edit);
        edit.setText("hello");
        // Compound drawables come back as start/left, top, end/right, bottom, so index 2 is the
        // right-hand one where the clear icon sits.
        print("ClearableEditText \"hello\"", "clear icon " + (edit.getCompoundDrawables()[2] != null ? "shown" : "hidden"));
        edit.setText("");
        print("ClearableEditText \"\"", "clear icon " + (edit.getCompoundDrawables()[2] != null ? "shown" : "hidden"));

        ToastView toast = new ToastView(activity);
        screen.addView(toast);
        // The toast options are passed as a JSON string holding title, icon and duration in
        // milliseconds.
        toast.show(false, "{\"title\":\"已保存\",\"icon\":\"success\",\"duration\":800}");
        print("ToastView.show", "\"" + ((TextView) toast.findViewById(com.mirotix.lib.applet.R.id.toast_text)).getText()
                + "\" visible=" + (toast.getVisibility() == View.VISIBLE));
        // Moves the paused main looper's clock ahead by the toast's 800 ms and runs whatever
        // becomes due, so the next print shows its state after that time.
        ShadowLooper.idleMainLooper(800, java.util.concurrent.TimeUnit.MILLISECONDS);
        print("ToastView after 800 ms", "visible=" + (toast.getVisibility() == View.VISIBLE));

        LoadingIndicator indicator = new LoadingIndicator(activity);
        screen.addView(indicator);
        // show() runs before setTitle, and the printed title is read back from the indicator's
        // title view.
        indicator.show();
        indicator.setTitle("小程序加载中");
        print("LoadingIndicator", "visible=" + (indicator.getVisibility() == View.VISIBLE) + " title=\""
                + ((TextView) indicator.findViewById(com.mirotix.lib.applet.R.id.indicator_title)).getText() + "\"");

        AbsVideoPlayer<String> player = new AbsVideoPlayer<>(activity);
        screen.addView(player, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        File clip = new File(activity.getCacheDir(), "clip.mp4");
        // Writes 128 zero bytes into the cache dir, so a file exists at the path handed to the
        // player.
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[128]);
        }
        player.setVideoFile(clip);
        player.prepareAndPlay();
        // Clicks the centre play button, then lets 100 ms of main-looper time pass before the seek
        // bar is set.
        player.ivCenterPlay.performClick();
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        player.videoSeekBar.setMax(90_000);
        player.videoSeekBar.setProgress(30_000);
        // The labels and the progress are read through the player's view IDs, so they print
        // whatever those views show after the steps above.
        print("AbsVideoPlayer " + clip.getName(), "video visible=" + (player.videoView.getVisibility() == View.VISIBLE)
                + " seek " + ((TextView) player.findViewById(R.id.tvProgress)).getText() + "/"
                + ((TextView) player.findViewById(R.id.tvMax)).getText()
                + " at " + ((SeekBar) player.findViewById(R.id.seekBar)).getProgress());
        // Called last, once the player's state has been printed.
        player.cancelTimers();

        StatusBarUtil.setStatusBarColor(activity, ColorUtils.parseColor("#f0a"));
        // The colour prints as eight hex digits of the 32-bit ARGB int the window reports.
        print("StatusBarUtil #f0a", String.format("status bar #%08x", activity.getWindow().getStatusBarColor()));
        // Only the jwt query parameter is asked to be removed; a and b are passed in around it.
        print("UrlParams", UrlParamsKt.removeQueryParams("https://host/p?a=1&jwt=x&b=2", Collections.singletonList("jwt")));
        // Prints the entry name of the resource ID returned for the extension.
        print("FileIcons pdf", activity.getResources().getResourceEntryName(FileIcons.Companion.iconForExtension("pdf")));
        print("TextWidth \"群聊ab\"", String.valueOf(TextWidthKt.contentLength("群聊ab")));
    }

    private static void print(String what, String shows) {
        System.out.println(what + " -> " + shows);
    }
}
