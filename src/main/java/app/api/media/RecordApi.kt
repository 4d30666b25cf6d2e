package app.api.media

import android.app.Activity
import app.api.ApiHandler
import app.bridge.ApiCallback2
import org.json.JSONObject
import android.media.MediaRecorder
import app.applet.sdk.core.storage.StorageManager
import com.mirotix.lib.applet.main.AppRegistry
import java.io.File

class RecordApi(mActivity: Activity) : ApiHandler(mActivity) {


    override fun apis(): Array<String> {
        return arrayOf("startRecord", "stopRecord")
    }

    override fun handleEvent(event: String, param: JSONObject, callback: ApiCallback2) {
        when (event) {
            "startRecord" -> startRecord(param, callback)
            "stopRecord" -> stopRecord(param, callback)
        }
    }

    private var recorder: MediaRecorder? = null
    private var recordFile: File? = null

    /** Ends the recording and reports its file as a finfile:// temp path. */
    private fun stopRecord(param: JSONObject, callback: ApiCallback2) {
        val current = recorder
        val file = recordFile
        // Without a running recording there is nothing to stop.
        if (current == null || file == null) {
            callback.onFail()
            return
        }
        // Clearing recorder before stop means a failed stop still frees the slot for the next
        // startRecord.
        recorder = null
        try {
            current.stop()
        } catch (e: RuntimeException) {
            callback.onFail()
            return
        } finally {
            // The recorder is released whether stop succeeds or throws.
            current.release()
        }
        callback.onSuccess(JSONObject().put("tempFilePath", "finfile://" + file.name))
    }

    /** Records from the microphone into a new file among the applet's temp files. */
    private fun startRecord(param: JSONObject, callback: ApiCallback2) {
        val appId = AppRegistry.getInstance().currentAppInfo?.appId
        // A second start while recording, or no current applet, fails the call.
        if (recorder != null || appId == null) {
            callback.onFail()
            return
        }
        val file = File(StorageManager(appId).getTempDir(getContext()), "tmp_" + System.currentTimeMillis() + ".aac")
        val mediaRecorder = MediaRecorder()
        // MediaRecorder needs its source, format, encoder and output file set in this order before
        // prepare and start.
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mediaRecorder.setOutputFile(file.absolutePath)
            mediaRecorder.prepare()
            mediaRecorder.start()
        } catch (e: Exception) {
            // A recorder that fails to set up is released and never stored, so the handler stays
            // idle.
            mediaRecorder.release()
            callback.onFail()
            return
        }
        recorder = mediaRecorder
        recordFile = file
        callback.onSuccess(JSONObject())
    }

    override fun onDestroy() {
        recorder?.release()
        recorder = null
    }

    companion object
}
