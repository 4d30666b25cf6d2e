package app.api.media

import android.app.Activity
import app.api.ApiHandler
import app.bridge.ApiCallback2
import org.json.JSONObject
import android.media.MediaPlayer
import app.applet.sdk.core.storage.StorageManager
import com.mirotix.lib.applet.main.AppRegistry
import java.io.File

class VoicePlaybackApi(mActivity: Activity) : ApiHandler(mActivity) {


    override fun apis(): Array<String> {
        return arrayOf("stopVoice", "playVoice", "pauseVoice")
    }

    override fun handleEvent(event: String, param: JSONObject, callback: ApiCallback2) {
        when (event) {
            "stopVoice" -> stopVoice(param, callback)
            "playVoice" -> playVoice(param, callback)
            "pauseVoice" -> pauseVoice(param, callback)
        }
    }

    private var player: MediaPlayer? = null
    private var playing: String? = null

    private fun pauseVoice(param: JSONObject, callback: ApiCallback2) {
        val current = player
        // Only a player that is playing right now can be paused.
        if (current == null || !current.isPlaying) {
            callback.onFail()
            return
        }
        current.pause()
        callback.onSuccess(JSONObject())
    }

    /** Plays a finfile:// temp path; a paused voice of the same path goes on where it stopped. */
    private fun playVoice(param: JSONObject, callback: ApiCallback2) {
        val filePath = param.optString("filePath")
        val current = player
        // The same path with a live player resumes from its current position instead of reopening
        // the file.
        if (current != null && filePath == playing) {
            current.start()
            callback.onSuccess(JSONObject())
            return
        }
        val file = resolve(filePath)
        // A path that does not resolve inside the temp folder, or names no regular file, fails
        // without touching the current player.
        if (file == null || !file.isFile) {
            callback.onFail()
            return
        }
        // The old player is released before the new one starts, so this handler plays only one
        // voice at a time.
        release()
        val mediaPlayer = MediaPlayer()
        try {
            mediaPlayer.setDataSource(file.absolutePath)
            mediaPlayer.prepare()
            mediaPlayer.start()
        } catch (e: Exception) {
            mediaPlayer.release()
            callback.onFail()
            return
        }
        // On completion the player is released, so a later playVoice of the same path starts from
        // the beginning.
        mediaPlayer.setOnCompletionListener { release() }
        player = mediaPlayer
        playing = filePath
        callback.onSuccess(JSONObject())
    }

    private fun stopVoice(param: JSONObject, callback: ApiCallback2) {
        if (player == null) {
            callback.onFail()
            return
        }
        // stop ends playback; release then clears the path so the next playVoice reopens the file.
        player?.stop()
        release()
        callback.onSuccess(JSONObject())
    }

    /** The file of a finfile:// path, or null when the path leaves the applet's temp files. */
    private fun resolve(filePath: String): File? {
        val appId = AppRegistry.getInstance().currentAppInfo?.appId ?: return null
        if (!filePath.startsWith("finfile://")) {
            return null
        }
        // Both folder and file are made canonical so ".." parts and symbolic links are resolved
        // before the prefix check.
        val dir = File(StorageManager(appId).getTempDir(getContext())).canonicalFile
        val file = File(dir, filePath.removePrefix("finfile://")).canonicalFile
        return if (file.path.startsWith(dir.path + File.separator)) file else null
    }

    private fun release() {
        player?.release()
        player = null
        playing = null
    }

    override fun onDestroy() {
        release()
    }

    companion object
}
