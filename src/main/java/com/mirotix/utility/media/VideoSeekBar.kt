/*
 * A frame layout that inflates a seek bar with two time labels and keeps each label in step with
 * the bar, reading values as milliseconds. The max should be set before progress, because
 * setProgress clamps against the bar's current max. Callers react to drags through their own
 * listener. Each call looks up the child views by id again instead of holding them.
 */
package com.mirotix.utility.media

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import app.resource.ids.LayoutRes
import app.resource.ids.ViewIds

class VideoSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {


    init {
        // Passing this as the root attaches the inflated views here, so the layout must hold the
        // seekBar, tvMax and tvProgress ids that the setters look up.
        LayoutInflater.from(context).inflate(LayoutRes.fc_video_player_seek_bar, this)
    }


    /**
     * The max label uses the same formatting as progress, for example 3_725_000 becomes 01:02:05.
     */
    fun setMax(max: Int) {
        findViewById<SeekBar>(ViewIds.seekBar).max = max
        findViewById<TextView>(ViewIds.tvMax).text = formatTime(max.toLong())
    }


    fun setOnSeekBarChangeListener(listener: SeekBar.OnSeekBarChangeListener) {
        findViewById<SeekBar>(ViewIds.seekBar).setOnSeekBarChangeListener(listener)
    }


    fun setProgress(progress: Int) {
        // Only the upper end is clamped, so with max 90_000 a progress of 120_000 becomes 90_000
        // and the label reads 01:30.
        val value = progress.coerceAtMost(findViewById<SeekBar>(ViewIds.seekBar).max)
        findViewById<SeekBar>(ViewIds.seekBar).progress = value
        findViewById<TextView>(ViewIds.tvProgress).text = formatTime(value.toLong())
    }


    // Shows hours only once the time reaches one hour; a duration, so no time zone applies
    private fun formatTime(milliSeconds: Long): String =
        if (milliSeconds < 3_600_000) {
            "%02d:%02d".format(milliSeconds / 60_000, milliSeconds / 1000 % 60)
        } else {
            "%02d:%02d:%02d".format(milliSeconds / 3_600_000, milliSeconds / 60_000 % 60, milliSeconds / 1000 % 60)
        }


    companion object

}
