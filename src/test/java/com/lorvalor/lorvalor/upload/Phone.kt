package com.lorvalor.lorvalor.upload

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorvalor.lorvalor.AppRun
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import java.util.Random
import javax.imageio.ImageIO

// The phone the upload and auto-sync tests run on: its photos (real image files in Robolectric's media store),
// its network, and taps on its screen.
object Phone {
    /**
     * uri is the media store row, file is where the bytes live, and bytes is the exact content for
     * comparing against what was uploaded.
     */
    class Photo(val uri: Uri, val file: File, val bytes: ByteArray)

    // A real PNG of noise: 40x30 is a few KiB, 700x700 is about 1.4 MiB (more than one 1 MiB chunk).
    fun png(width: Int, height: Int, seed: Long): ByteArray {
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        val random = Random(seed)
        /**
         * Noise barely compresses, so the size stays near 3 bytes a pixel (700x700 is about
         * 1,470,000 bytes). A fixed seed gives the same bytes on each run.
         */
        for (x in 0 until width) for (y in 0 until height) image.setRGB(x, y, random.nextInt(0xFFFFFF))
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    // Writes the photo into a folder of the device, as a camera or gallery app does through the media store.
    fun photo(folder: String, name: String, bytes: ByteArray = png(40, 30, name.hashCode().toLong()),
              mimeType: String = "image/png", width: Int = 40, height: Int = 30): Photo {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        // Media store dates are in seconds, not milliseconds.
        val now = System.currentTimeMillis() / 1000
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            // Camera goes under DCIM and other folders under Pictures. The folder name is the last
            // path segment.
            put(MediaStore.Images.Media.RELATIVE_PATH, (if (folder == "Camera") "DCIM/" else "Pictures/") + folder + "/")
            put(MediaStore.Images.Media.MIME_TYPE, mimeType)
            put(MediaStore.Images.Media.SIZE, bytes.size)
            put(MediaStore.Images.Media.WIDTH, width)
            put(MediaStore.Images.Media.HEIGHT, height)
            put(MediaStore.Images.Media.DATE_MODIFIED, now)
            put(MediaStore.Images.Media.DATE_ADDED, now)
        })!!
        // insert only creates the row; the DATA column gives the path where the bytes must then be
        // written.
        val path = resolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)!!
            .use { it.moveToFirst(); it.getString(0) }
        // The folder may not exist yet on the fresh storage.
        val file = File(path).apply { parentFile!!.mkdirs(); writeBytes(bytes) }
        return Photo(uri, file, bytes)
    }

    // The chunk files the upload service writes into the public Pictures folder.
    fun chunkFiles(): List<String> =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles().orEmpty()
            .map { it.name }.filter { it.startsWith("chunk_file_lorvalor.") }

    fun wifi() = network(ConnectivityManager.TYPE_WIFI)

    fun mobileData() = network(ConnectivityManager.TYPE_MOBILE)

    /**
     * A null active network is how the app sees no connection.
     */
    fun offline() = connectivity().setActiveNetworkInfo(null)

    private fun network(type: Int) = connectivity().setActiveNetworkInfo(
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED)
    )

    private fun connectivity() = shadowOf(
        RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    )

    /**
     * Shared by every test in the process; closeScreens empties it.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    // Opens a screen as Android does; closeScreens() ends it after the test.
    fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().also { screens += it }.get()

    // Ends the screens a test opened, so their late background work can't reach the next test's Android.
    fun closeScreens() {
        // finish() comes first so the activity ends as finishing before the lifecycle is run down
        // to destroy.
        screens.forEach { it.get().finish(); it.pause().stop().destroy() }
        screens.clear()
        // A condition that never holds makes this a plain 300 ms wait.
        AppRun.waitFor(Duration.ofMillis(300)) { false }
    }

    // A tap a second after the last one: the app's buttons ignore taps that come faster.
    fun tap(view: View) = AppRun.tap(view)

    // The shown item at the adapter position of a list.
    fun RecyclerView.item(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView
}
