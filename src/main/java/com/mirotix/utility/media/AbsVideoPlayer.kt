/*
 * Builds a video player view from an inflated layout and drives a VideoView with a centre play
 * button, a bottom play/pause button, a seek bar, a thumbnail, a loading spinner and a controller
 * overlay that hides itself. Callers set videoFile and call loadVideo to store the source and the
 * auto-play flag. They then call prepareAndPlay, which loads the file and either starts playback
 * or shows the centre play button. Two RxJava subscriptions are shared across methods: a 20 ms
 * progress ticker that feeds the seek bar, and a 4-second timer that hides the controller.
 * Subclasses hook in through showThumbnail, onLoadComplete and onCloseRequested.
 */
package com.mirotix.utility.media

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.Toast
import android.widget.VideoView
import app.resource.ids.DrawableIds
import app.resource.ids.LayoutRes
import app.resource.ids.StringIds
import app.resource.ids.ViewIds
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Base class for a video player view with playback controls. Subclasses can react to the close event.
 */
open class AbsVideoPlayer<T> : FrameLayout {
    /**
     * Assigned in initViews, which each constructor calls, so these exist once construction ends;
     * reading one earlier throws.
     */
    lateinit var videoView: VideoView
    lateinit var ivCenterPlay: ImageView
    lateinit var ivThumbnail: ImageView
    lateinit var ivClose: ImageView
    lateinit var ivBottomPlayPause: ImageView
    lateinit var progressBar: ProgressBar
    lateinit var videoSeekBar: VideoSeekBar
    lateinit var controllerLayout: FrameLayout

    /**
     * The source of the video to play.
     */
    var source: VideoSource<T>? = null

    /**
     * Local video file to play.
     */
    var videoFile: File? = null

    /**
     * Stored by loadVideo and read by prepareAndPlay to choose between starting playback and
     * showing the centre play button.
     */
    private var autoPlay = false

    /**
     * Each holds at most one live subscription; the methods that start one dispose the previous
     * one first, and cancelTimers disposes both.
     */
    private var progressDisposable: Disposable? = null
    private var hideControllerDisposable: Disposable? = null

    /**
     * Records whether the video was playing when a seek-bar drag began, so the end of the drag
     * resumes playback only in that case.
     */
    private var wasPlayingBeforeSeek = false

    /**
     * Every constructor ends in initViews, so the layout is inflated and the listeners are
     * attached however the view is created.
     */
    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    private fun hideController() {
        controllerLayout.visibility = View.GONE
    }

    private fun showController() {
        controllerLayout.visibility = View.VISIBLE
    }

    private fun scheduleControllerHide() {
        // Disposing the old timer restarts the countdown, so each call gives the controller a
        // fresh 4 seconds; calls at 0 s and 3 s hide it at 7 s.
        hideControllerDisposable?.dispose()
        controllerLayout.visibility = View.VISIBLE
        hideControllerDisposable = Observable.timer(4000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Long> {
                    hideController()
                }, ShowControllerErrorLogger)
    }

    private fun startUpdatingProgress() {
        progressDisposable?.dispose()
        // interval emits every 20 ms, about 50 updates a second, on a background scheduler, so
        // observeOn moves the seek-bar update to the main thread.
        progressDisposable = Observable.interval(20, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Long> {
                    videoSeekBar.setProgress(videoView.currentPosition)
                }, ProgressErrorLogger)
    }

    fun showLoading() {
        progressBar.visibility = View.VISIBLE
        ivCenterPlay.visibility = View.GONE
    }

    /**
     * Runs only when videoFile exists and is non-empty; otherwise runWhenFileReady shows a failure
     * toast and nothing is loaded.
     */
    fun prepareAndPlay() {
        runWhenFileReady {
            videoView.setVideoPath(videoFile?.absolutePath)
            // Right after setVideoPath the video is not prepared yet, so the prepared listener
            // sets the max and progress again from the real duration.
            videoSeekBar.setMax(videoView.duration)
            videoSeekBar.setProgress(videoView.currentPosition)
            hideController()
            if (autoPlay) {
                // With autoPlay the start is posted 100 ms later through the view's handler;
                // otherwise the user starts playback from the centre button.
                postDelayed({ startPlayback() }, 100)
            } else {
                ivCenterPlay.visibility = View.VISIBLE
            }
        }
    }

    fun resetPlayer() {
        videoView.stopPlayback()
        videoView.visibility = View.GONE
        showThumbnail()
        // The centre play button appears only while the loading spinner is hidden, so the two
        // never overlap.
        ivCenterPlay.visibility = if (progressBar.visibility != View.VISIBLE) View.VISIBLE else View.GONE
        ivBottomPlayPause.setImageResource(DrawableIds.fc_video_player_ic_play)
    }

    fun hideLoading() {
        progressBar.visibility = View.GONE
    }

    fun initViews() {
        LayoutInflater.from(context).inflate(LayoutRes.fc_video_player, this)
        videoView = findViewById<VideoView>(ViewIds.videoView)
        videoView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.black))
        videoView.visibility = View.GONE

        ivCenterPlay = findViewById<ImageView>(ViewIds.ivCenterPlay)

        ivThumbnail = findViewById<ImageView>(ViewIds.ivThumbnail)
        ivThumbnail.visibility = View.GONE

        ivClose = findViewById<ImageView>(ViewIds.ivClose)

        ivBottomPlayPause = findViewById<ImageView>(ViewIds.ivBottomPlayPause)

        progressBar = findViewById<ProgressBar>(ViewIds.progressBar)

        videoSeekBar = findViewById<VideoSeekBar>(ViewIds.videoSeekBar)

        controllerLayout = findViewById<FrameLayout>(ViewIds.rlController)
        controllerLayout.visibility = View.GONE

        // On completion both timers stop and the seek bar is pinned to the full duration; the
        // controller stays visible because no hide is scheduled.
        videoView.setOnCompletionListener {
            showThumbnail()
            ivBottomPlayPause.setImageResource(DrawableIds.fc_video_player_ic_play)
            ivCenterPlay.visibility = View.VISIBLE
            hideControllerDisposable?.dispose()
            progressDisposable?.dispose()
            videoSeekBar.setProgress(videoView.duration)
            showController()
        }

        // Same cleanup as completion, but the buttons and controller are left as they are;
        // returning false marks the error as not handled.
        videoView.setOnErrorListener { mp, what, extra ->
            showThumbnail()
            hideControllerDisposable?.dispose()
            progressDisposable?.dispose()
            videoSeekBar.setProgress(videoView.duration)
            false
        }

        // Fires once the video is prepared: replaces the black background set above with
        // transparent, sets the real range on the seek bar and starts the progress updates.
        videoView.setOnPreparedListener {
            Log.d(TAG, "videoView setOnPreparedListener onPrepared")
            videoView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
            videoSeekBar.setProgress(videoView.currentPosition)
            videoSeekBar.setMax(videoView.duration)
            startUpdatingProgress()
        }

        ivCenterPlay.setOnClickListener {
            // Taps while playing are ignored; otherwise playback starts after the same 100 ms
            // delay used for auto-play.
            if (!videoView.isPlaying) {
                postDelayed({ startPlayback() }, 100)
            }
        }

        ivBottomPlayPause.setOnClickListener {
            if (videoView.isPlaying) {
                pausePlayback()
            } else {
                startPlayback()
            }
        }

        videoSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags seek; progress-ticker updates also reach this listener and would
                // otherwise feed back into seekTo.
                if (fromUser) {
                    videoView.seekTo(progress)
                }
            }

            // Cancels the hide timer so the controller stays up during the drag, and pauses
            // playback until the drag ends.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                hideControllerDisposable?.dispose()
                wasPlayingBeforeSeek = videoView.isPlaying
                videoView.pause()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Seeks once more to the final thumb position, resumes only if the video was
                // playing before the drag, then restarts the 4-second hide.
                videoView.seekTo(seekBar.progress)
                if (wasPlayingBeforeSeek) {
                    videoView.start()
                }
                scheduleControllerHide()
            }

        })

        ivClose.setOnClickListener {
            onCloseRequested()
        }

        (videoView.parent as View).setOnClickListener {
            // Tapping around the video toggles the controller: a visible one hides at once, and a
            // hidden one appears and is scheduled to hide.
            if (controllerLayout.visibility == View.VISIBLE) {
                hideController()
            } else {
                scheduleControllerHide()
            }
        }
    }

    open fun showThumbnail() {
        ivThumbnail.visibility = View.VISIBLE
    }

    fun pausePlayback() {
        videoView.pause()
        // Keeps the centre play button hidden while the spinner is visible, as resetPlayer does.
        ivCenterPlay.visibility = if (progressBar.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        ivBottomPlayPause.setImageResource(DrawableIds.fc_video_player_ic_play)
    }

    fun startPlayback() {
        ivCenterPlay.visibility = View.GONE
        ivThumbnail.visibility = View.GONE
        ivBottomPlayPause.setImageResource(DrawableIds.fc_video_player_ic_pause)
        scheduleControllerHide()
        startUpdatingProgress()
        // The VideoView is made visible here because initViews and resetPlayer leave it GONE.
        videoView.start()
        videoView.visibility = View.VISIBLE
    }

    /**
     * Disposes the pending controller-hide and progress subscriptions. Call this when the player is no longer used.
     */
    open fun cancelTimers() {
        hideControllerDisposable?.dispose()
        progressDisposable?.dispose()
    }

    private fun runWhenFileReady(action: () -> Unit) {
        // A missing file toasts at once. A null file gives null == false, which is false, and its
        // length falls back to 0, so it also toasts. Only an existing file longer than 0 bytes
        // runs action.
        if (videoFile?.exists() == false) {
            Toast.makeText(context, StringIds.fc_get_video_failed, Toast.LENGTH_SHORT).show()
        } else if ((videoFile?.length() ?: 0L) > 0L) {
            action()
        } else {
            Toast.makeText(context, StringIds.fc_get_video_failed, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Sets the video to play.
     *
     * @param videoSource source of the video
     * @param autoPlay    determines whether [prepareAndPlay] starts the video automatically
     * @param withThumbnail shows the thumbnail when true
     * @param withLoadComplete invokes [onLoadComplete] when true
     */
    open fun loadVideo(videoSource: VideoSource<T>,
                       autoPlay: Boolean,
                       withThumbnail: Boolean,
                       withLoadComplete: Boolean) {
        // Stores the source and flag only; playback still needs prepareAndPlay, which reads
        // videoFile rather than source.
        source = videoSource
        this.autoPlay = autoPlay
        if (withThumbnail) {
            showThumbnail()
        }

        if (withLoadComplete) {
            onLoadComplete()
        }
    }

    /**
     * Invoked by [loadVideo] when withLoadComplete is true.
     */
    open fun onLoadComplete() {
        //override in sub classes if necessary
    }

    /**
     * Implement close event in sub-classes if you need.
     */
    open fun onCloseRequested() {
        //override in sub classes if necessary
    }

    companion object {
        private const val TAG = "AbsVideoPlayer"
    }
}
