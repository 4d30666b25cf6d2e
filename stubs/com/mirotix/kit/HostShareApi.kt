/*
 * Stand-in for the host app's WeChat share service (WeChat cannot be reached here): it keeps what
 * it was asked to share and answers as a share that WeChat took; an image to upload is written to
 * the app's cache and its file URL handed back. Tests and tries register it in ServiceRegistry as
 * the host app would.
 */
package com.mirotix.kit

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

class HostShareApi : ShareApi {

    /** What was shared, newest last. */
    val shared = mutableListOf<String>()

    override fun init(context: Context?) {
    }

    override fun shareWebLink(
        activity: Context, title: String, description: String, url: String, wxThumb: Bitmap, imageUrl: String,
        wxUserName: String, wxPath: String, wxType: String, wxTypeIsDebug: Boolean, callback: ShareApi.ShareCallback<Any>,
    ) {
        shared.add("link $title $description $url ${wxThumb.width}x${wxThumb.height}")
        callback.onResult(url)
    }

    override fun shareImage(activity: Context, thumb: Bitmap, imageType: Int, callback: ShareApi.ShareCallback<Int>) {
        shared.add("image ${thumb.width}x${thumb.height} type $imageType")
        callback.onResult(0)
    }

    override fun shareImageWithResult(activity: Context, thumb: Bitmap, callback: (msg: String) -> Unit) {
        val file = File(activity.cacheDir, "share_${System.currentTimeMillis()}.png")
        FileOutputStream(file).use { thumb.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shared.add("upload ${file.name}")
        callback(file.toURI().toString())
    }
}
