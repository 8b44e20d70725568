/*
 * Saves an image from a URL into the public Pictures folder and reports the outcome as a text
 * message. downloadImage checks the URL and the write-storage permission on the caller's thread.
 * It then runs saveToPictures on a new thread, where any exception becomes a null file. The result
 * goes back to the UI thread, which passes a saved file to the media scanner and shows either its
 * path or a failure text. The class keeps no state between calls.
 */
package com.lorvalor.lorvalor.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.media.MediaScannerConnection
import android.os.Environment
import android.webkit.URLUtil
import androidx.core.app.ActivityCompat
import com.lorvalor.lorvalor.ui.base.BaseMvpActivity
import com.lorvalor.lorvalor.utils.log.Logger
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads an image from its downloadUrl into the device's Pictures folder on a background thread
 * and reports the result through the callers' message callbacks.
 */
class DownloadImageController(
    private val isPermissionGranted: (String) -> Boolean,
    private val showMessageRes: (Int) -> Unit,
    private val showMessage: (String) -> Unit
) {

    fun downloadImage(url: String, activity: Activity, context: Context) {
        if (url.isEmpty()) return
        // Without the permission, the method only asks for it and returns. Nothing here resumes
        // the download after the user grants it, so the caller has to call again.
        if (!isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                BaseMvpActivity.STORAGE_PERMISSIONS_REQUEST
            )
            return
        }
        Thread {
            val file = try {
                saveToPictures(url)
            } catch (e: Exception) {
                Logger.e(e)
                null
            }
            // file is null for every failure, including a status other than 200. The scan and the
            // messages run on the UI thread.
            activity.runOnUiThread {
                if (file != null) {
                    MediaScannerConnection.scanFile(context, arrayOf(file.path), null, null)
                    showMessage("Photo saved to ${file.path}")
                } else {
                    showMessage("Photo was not downloaded")
                }
            }
        }.start()
    }

    private fun saveToPictures(url: String): File {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            // Any status other than 200 throws. downloadImage logs the exception and turns it into
            // the failure message.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IllegalStateException("HTTP ${connection.responseCode} for $url")
            }
            val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            folder.mkdirs()
            // The name is guessed from the URL, the Content-Disposition header and the MIME type.
            val fileName = URLUtil.guessFileName(
                url,
                connection.getHeaderField("Content-Disposition"),
                connection.contentType
            )
            val wanted = File(folder, fileName)
            // Keeps the dot, so a taken "photo.jpg" becomes "photo (1).jpg" and then "photo
            // (2).jpg". A name without an extension becomes "photo (1)".
            val extension = if (wanted.extension.isEmpty()) "" else ".${wanted.extension}"
            var file = wanted
            var copy = 1
            // A picture saved before under the same name stays; this one gets the next free "name (n)"
            while (file.exists()) file = File(folder, "${wanted.nameWithoutExtension} (${copy++})$extension")
            connection.inputStream.use { input ->
                file.outputStream().use { output -> input.copyTo(output) }
            }
            return file
        } finally {
            // In finally, so the connection is released both after a save and after any throw.
            connection.disconnect()
        }
    }
}
