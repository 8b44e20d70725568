package com.lorvalor.lorvalor.galleries

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvalor.lorvalor.AppRun
import com.lorvalor.lorvalor.MyApp
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.net.repo.GalleryRepo
import com.lorvalor.lorvalor.net.repo.UploadImagesRepo
import com.lorvalor.lorvalor.ui.gallerypreview.GalleryPreviewFragment
import com.lorvalor.lorvalor.ui.main.MainActivity
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

// Input for the gallery tests, made on the server stand-in through the app's own repos, and small steps on screens.
internal object Galleries {
    private val galleryRepo by MyApp.kodein.instance<GalleryRepo>()
    private val uploadRepo by MyApp.kodein.instance<UploadImagesRepo>()

    /**
     * Returns the server's album id; isMobile true creates the auto-sync album.
     */
    fun album(name: String, isMobile: Boolean = false): String =
        galleryRepo.createGallery(name, isMobile).blockingFirst().albumID!!

    /**
     * A page size of 1000 returns every album the tests create in one call.
     */
    fun albumNames(): List<String> = galleryRepo.getGalleries(0, 1000).blockingFirst().map { it.title }

    fun albumIds(): List<String> = galleryRepo.getGalleries(0, 1000).blockingFirst().map { it.id }

    // Uploads a small real PNG into the album through the upload host, as the upload service does, and lets the
    // server process its batch.
    fun addPhoto(albumId: String, name: String) {
        val file = File.createTempFile("photo", ".png")
        // A 4 × 3 PNG with one red pixel, so the upload carries real image bytes.
        ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB).apply { setRGB(1, 1, 0xff0000) }, "png", file)
        val fileId = uploadRepo.createFileName(name).blockingFirst()
        val chunkId = uploadRepo.uploadChunk(fileId, file, 0, 1).blockingFirst()
        // check fails right away if the server rejects the chunks.
        check(uploadRepo.finishChunkUpload(fileId, listOf(chunkId)).blockingFirst().correct == true)
        val batch = uploadRepo.updateFile(fileId, listOf(chunkId), name, "foreign-$name", albumId, true).blockingFirst()
        // The photo only counts as in the album once its batch reports "Processed".
        check(uploadRepo.checkBatchProcessed(batch.batchID!!).blockingFirst().single().status == "Processed")
    }

    fun startMain(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, MainActivity.getIntent(RuntimeEnvironment.getApplication()))
            .setup().get()

    // The tiles the list shows now, in order.
    fun tiles(list: RecyclerView): List<View> {
        // Robolectric does no real layout, so the list is laid out 1080 wide and 100000 tall,
        // which lays out many rows at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 100000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    // The shown tile at the position, once a user has scrolled the list to it.
    fun tile(list: RecyclerView, position: Int): View =
        AppRun.shownItem(list, position).findViewById(R.id.vLnLtGalleryItem)

    fun titles(list: RecyclerView): List<String> = tiles(list).map { it.text(R.id.vTvGalleryTitle) }

    fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

    // Lets a second pass first: the app's clicks ignore a click within a second of the last one (or of boot).
    fun click(view: View) = AppRun.tap(view)

    // Taps the list's tile of that title, and waits until the preview it opens shows the album's images.
    fun openGallery(main: MainActivity, title: String): GalleryPreviewFragment {
        val list = galleryList(main)
        // check throws if the title never appears within the wait.
        check(waitForTitles(list) { title in it })
        click(tile(list, titles(list).indexOf(title)))
        // single fails if the tap did not open exactly one preview.
        val preview = main.supportFragmentManager.fragments.filterIsInstance<GalleryPreviewFragment>().single()
        val images = preview.requireView().findViewById<RecyclerView>(R.id.vRvImages)
        // Images load asynchronously; this waits until at least one is in the adapter.
        check(AppRun.waitFor { (images.adapter?.itemCount ?: 0) > 0 })
        return preview
    }

    fun previewTitle(preview: GalleryPreviewFragment): String = preview.requireView().text(R.id.vTvTitle)

    // Taps "confirm" on the confirmation the screen shows.
    fun confirm(activity: Activity) {
        val confirmation = activity.findViewById<View>(R.id.vCvCancelPhotoSync)
        // check fails when no confirmation is on screen.
        check(confirmation.visibility == View.VISIBLE)
        click(confirmation.findViewById(R.id.vTvConfirm))
    }

    // A picture Glide fetched, rather than its placeholder or error shape.
    fun loadedPicture(drawable: Drawable?): Boolean = when (drawable) {
        is TransitionDrawable -> loadedPicture(drawable.getDrawable(drawable.numberOfLayers - 1))
        else -> drawable is BitmapDrawable
    }

    fun galleryList(activity: Activity): RecyclerView = activity.findViewById(R.id.vRvGallery)

    /**
     * Each poll lays the list out again, so rows from later pages and rebinds are seen.
     */
    fun waitForTitles(list: RecyclerView, condition: (List<String>) -> Boolean) =
        AppRun.waitFor { condition(titles(list)) }
}
