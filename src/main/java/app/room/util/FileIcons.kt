/*
 * Maps a file extension to the drawable resource id of a file-type icon through one companion
 * function, so callers need no instance.
 */
package app.room.util

import app.room.R

class FileIcons {
    companion object {
        fun iconForExtension(ext: String?): Int {
            // A null extension becomes empty and matching ignores case. For example, "JPEG" gives
            // the jpg icon, while null, empty or unlisted extensions get the unknown icon.
            val key = (ext.orEmpty()).lowercase()
            return when (key) {
                "doc", "docx" -> R.drawable.sdk_file_doc
                "key" -> R.drawable.sdk_file_key
                "numbers" -> R.drawable.sdk_file_numebers
                "pages" -> R.drawable.sdk_file_pages
                "pdf" -> R.drawable.sdk_file_pdf
                "ppt", "pptx" -> R.drawable.sdk_file_ppt
                "txt" -> R.drawable.sdk_file_txt
                "xls", "xlsx" -> R.drawable.sdk_file_xls
                "rar", "7z", "zip" -> R.drawable.sdk_file_zip
                "amr", "mp3" -> R.drawable.sdk_file_voice
                "mp4" -> R.drawable.sdk_file_video
                "jpg", "jpeg", "png" -> R.drawable.sdk_file_jpg
                else -> R.drawable.sdk_file_unknown
            }
        }
    }
}
