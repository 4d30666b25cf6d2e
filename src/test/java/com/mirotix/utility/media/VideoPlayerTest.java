/*
 * Exercises the video player view and its seek bar under Robolectric, with RxJava computation time
 * moved onto a TestScheduler so that timed work runs only when the test advances the clock. The
 * first test walks a file through a failed load, a load that only prepares, a tap that starts
 * playback, a seek, controller auto-hide, pause and completion. The second checks that progress is
 * clamped to max and that durations of an hour or more show hours.
 */
package com.mirotix.utility.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mirotix.matrix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    /**
     * Virtual clock for the computation scheduler; nothing scheduled on it runs until
     * advanceTimeBy.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void schedulers() {
        // Main-thread work runs at once on the calling thread through trampoline, so UI updates
        // sent through Rx are visible right after the call that triggers them.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        // The plugin handlers are global, so they are reset after every test to return other tests
        // to the real schedulers.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void playsALocalFileWithSeekAutoHideAndProgress() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AbsVideoPlayer<String> player = new AbsVideoPlayer<>(activity);
        activity.setContentView(player);

        // A file that does not exist must make prepareAndPlay show the failure toast ("failed to
        // get video").
        player.setVideoFile(new File(activity.getCacheDir(), "missing.mp4"));
        player.prepareAndPlay();
        assertEquals("获取视频失败", ShadowToast.getTextOfLatestToast());

        File video = new File(activity.getCacheDir(), "clip.mp4");
        // Sixty-four zero bytes suffice because Robolectric's shadow video view records the path
        // and state and does not decode the file.
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[64]);
        }
        player.setVideoFile(video);
        // After this load and prepareAndPlay, the center play button shows and the controller
        // stays hidden until the button is tapped.
        player.loadVideo(new VideoSource<>("file", video.getPath()), false, true, false);
        player.prepareAndPlay();
        ShadowVideoView shadowVideo = shadowOf(player.videoView);
        assertEquals(video.getAbsolutePath(), shadowVideo.getVideoPath());
        assertEquals(View.VISIBLE, player.ivCenterPlay.getVisibility());
        assertEquals(View.GONE, player.controllerLayout.getVisibility());

        player.ivCenterPlay.performClick();
        // The main looper is idled for 100 ms so anything the tap posted has run before the
        // checks.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(ShadowVideoView.START, shadowVideo.getCurrentVideoState());
        assertEquals(View.VISIBLE, player.videoView.getVisibility());
        assertEquals(View.GONE, player.ivThumbnail.getVisibility());
        assertEquals(View.VISIBLE, player.controllerLayout.getVisibility());

        // 90,000 ms is under an hour, so the max label shows minutes and seconds: 01:30.
        player.videoSeekBar.setMax(90_000);
        assertEquals("01:30", ((TextView) player.findViewById(R.id.tvMax)).getText().toString());
        SeekBar seekBar = player.findViewById(R.id.seekBar);
        // Simulates a user drag to 5,000 ms; the 20 ms clock step lets work scheduled on the
        // virtual clock run, after which the bar reads 5,000 and the label 00:05.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 5_000, true);
        clock.advanceTimeBy(20, TimeUnit.MILLISECONDS);
        assertEquals(5_000, seekBar.getProgress());
        assertEquals("00:05", ((TextView) player.findViewById(R.id.tvProgress)).getText().toString());

        // After a further 4 s without a touch, the controller hides itself.
        clock.advanceTimeBy(4_000, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, player.controllerLayout.getVisibility());

        player.pausePlayback();
        assertEquals(ShadowVideoView.PAUSE, shadowVideo.getCurrentVideoState());
        assertEquals(View.VISIBLE, player.ivCenterPlay.getVisibility());

        // After completion the controller shows again and is still visible 10 s of virtual time
        // later, so no auto-hide follows completion.
        shadowVideo.getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, player.controllerLayout.getVisibility());
        clock.advanceTimeBy(10_000, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, player.controllerLayout.getVisibility());
    }

    @Test
    public void seekBarClampsProgressToMaxAndShowsHours() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoSeekBar bar = new VideoSeekBar(activity);
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // Asia/Kolkata has a half-hour offset, so the expected text holds only if durations are
        // formatted without a time-zone shift; finally restores the default zone for other tests.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            bar.setMax(46_800_000);
            // Progress above max is clamped, so 50,000,000 becomes 46,800,000; that is 13 hours,
            // shown with an hour field as 13:00:00.
            bar.setProgress(50_000_000);
            assertEquals(46_800_000, ((SeekBar) bar.findViewById(R.id.seekBar)).getProgress());
            assertEquals("13:00:00", ((TextView) bar.findViewById(R.id.tvMax)).getText().toString());
            // 90,000 ms is under an hour, so the progress label drops the hour field: 01:30.
            bar.setProgress(90_000);
            assertEquals("01:30", ((TextView) bar.findViewById(R.id.tvProgress)).getText().toString());
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }
}
