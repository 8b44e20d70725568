package com.lorvalor.lorvalor.photos

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lorvalor.lorvalor.AppRun
import com.lorvalor.lorvalor.MyApp
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.model.local.ImageFromNetworkGallery
import com.lorvalor.lorvalor.net.repo.GalleryRepo
import com.lorvalor.lorvalor.net.repo.ImagesRepo
import com.lorvalor.lorvalor.net.repo.UploadImagesRepo
import com.lorvalor.lorvalor.ui.galleriesforaction.GalleriesForActionActivity
import com.lorvalor.lorvalor.ui.gallerypreview.GalleryPreviewFragment
import com.lorvalor.lorvalor.ui.main.MainActivity
import com.lorvalor.lorvalor.ui.overviewimage.OverviewImageActivity
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO

// Helpers of the photo tests: galleries prepared on the server stand-in through the app's repos, and the gallery
// screen opened in MainActivity as the app opens it.
internal object Photos {
    /**
     * These are looked up from the app's Kodein container when first read, so they use the server
     * setUp points at.
     */
    private val galleryRepo by MyApp.kodein.instance<GalleryRepo>()
    private val imagesRepo by MyApp.kodein.instance<ImagesRepo>()
    private val uploadRepo by MyApp.kodein.instance<UploadImagesRepo>()

    // A small PNG, different for each seed.
    fun png(seed: Int): ByteArray {
        // The width is 4 + seed % 5, so it cycles through 4 to 8. The first pixel is 0x102030 ×
        // (seed + 1). For example, seed 0 gives 4×3 with 0x102030, and seed 2 gives 6×3 with
        // 0x306090.
        val image = BufferedImage(4 + seed % 5, 3, BufferedImage.TYPE_INT_RGB)
        image.setRGB(0, 0, 0x102030 * (seed + 1))
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    /**
     * This throws if the server answers without an album id.
     */
    fun createGallery(name: String): String = galleryRepo.createGallery(name).blockingFirst().albumID!!

    // Uploads a picture into the gallery through the upload host, as the upload service does, in one chunk.
    fun upload(galleryId: String, name: String, bytes: ByteArray) {
        val file = File.createTempFile("photo", ".png").apply { writeBytes(bytes); deleteOnExit() }
        val fileId = uploadRepo.createFileName(name).blockingFirst()
        val chunkId = uploadRepo.uploadChunk(fileId, file, 0, 1).blockingFirst()
        // check throws IllegalStateException unless the server reports the chunks as correct.
        check(uploadRepo.finishChunkUpload(fileId, listOf(chunkId)).blockingFirst().correct == true)
        val batchId = uploadRepo.updateFile(fileId, listOf(chunkId), name, "f-$name", galleryId).blockingFirst().batchID!!
        // There is no polling here. The batch must hold exactly one file and be processed at once,
        // and single() throws on zero or several.
        check(uploadRepo.checkBatchProcessed(batchId).blockingFirst().single().status == "Processed")
    }

    // A gallery holding the named pictures; the first name is the newest picture, shown first.
    fun galleryWith(name: String, vararg imageNames: String): String {
        val id = createGallery(name)
        // Uploading in reverse makes the first name the last one uploaded, so it is the newest.
        // Each picture gets its own seed, e.g. ("a", "b") gives b png(0) and a png(1).
        imageNames.reversed().forEachIndexed { i, imageName -> upload(id, imageName, png(i)) }
        return id
    }

    // The gallery's images on the server, newest first.
    fun imagesOf(galleryId: String): List<ImageFromNetworkGallery> =
        imagesRepo.getGalleryImages(galleryId).blockingFirst().mapNotNull { it.imageFromNetworkGallery }

    // The ids of the user's galleries named so, on the server.
    fun galleriesNamed(name: String): List<String> =
        galleryRepo.getGalleries(0, 100).blockingFirst().filter { it.title == name }.map { it.id }

    fun deleteGallery(galleryId: String) {
        galleryRepo.deleteGallery(galleryId).blockingFirst()
    }

    // MainActivity with the gallery open, its images shown.
    fun openGallery(galleryId: String, galleryName: String, count: Int): Pair<MainActivity, GalleryPreviewFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = GalleryPreviewFragment.newInstance(galleryId, galleryName)
        main.navigateToFragment(fragment)
        // The wait covers both the adapter count and the laid-out children, so
        // findViewHolderForAdapterPosition finds a holder at every position.
        check(AppRun.waitFor { images(fragment).adapter?.itemCount == count && images(fragment).childCount == count })
        return main to fragment
    }

    fun images(fragment: GalleryPreviewFragment): RecyclerView = fragment.requireView().findViewById(R.id.vRvImages)

    fun imageView(fragment: GalleryPreviewFragment, position: Int): View =
        images(fragment).findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.vIvImage)

    // A tap on a view with a "safe" click listener, which ignores taps less than a second apart.
    fun tap(view: View) = AppRun.tap(view)

    // The overview the app opens on a tap on the image at the position (outside selection).
    fun openOverview(main: MainActivity, fragment: GalleryPreviewFragment, position: Int): OverviewImageActivity {
        // The tap only records the started intent. Robolectric launches nothing, so the overview
        // is built from that intent.
        tap(imageView(fragment, position))
        // nextStartedActivity removes the intent it returns.
        val intent = shadowOf(main).nextStartedActivity
        check(intent.component!!.className == OverviewImageActivity::class.java.name)
        return Robolectric.buildActivity(OverviewImageActivity::class.java, intent).setup().get()
            .also { overview -> check(AppRun.waitFor { pages(overview).childCount > 0 }) }
    }

    /**
     * ViewPager2's pages live in its first child, an internal RecyclerView.
     */
    fun pages(overview: OverviewImageActivity): RecyclerView =
        overview.findViewById<ViewPager2>(R.id.vVpImages).getChildAt(0) as RecyclerView

    // A touch on the view at (x, y), with as many fingers as given.
    fun touch(view: View, action: Int, x: Float, y: Float, fingers: Int = 1) {
        // Pointer ids run from 0 to fingers − 1, and each finger lies 40 px right of the one
        // before.
        val properties = Array(fingers) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = Array(fingers) { MotionEvent.PointerCoords().apply { this.x = x + it * 40; this.y = y; pressure = 1f; size = 1f } }
        val now = SystemClock.uptimeMillis()
        // Down time and event time are the same instant, and there are no meta keys, buttons or
        // flags.
        val event = MotionEvent.obtain(now, now, action, fingers, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
        view.dispatchTouchEvent(event)
    }

    // The first view of the class in the view tree.
    fun <T : View> find(root: View, cls: Class<T>): T? {
        // This is a depth-first search that counts the root itself.
        if (cls.isInstance(root)) return cls.cast(root)
        // The return inside the inline forEach leaves find with the first match in child order.
        if (root is ViewGroup) (0 until root.childCount).forEach { i -> find(root.getChildAt(i), cls)?.let { return it } }
        return null
    }

    // The gallery picker the app opened, its galleries listed.
    fun openPicker(opener: Activity, galleries: Int): GalleriesForActionActivity {
        val intent = shadowOf(opener).nextStartedActivity
        check(intent.component!!.className == GalleriesForActionActivity::class.java.name)
        return Robolectric.buildActivity(GalleriesForActionActivity::class.java, intent).setup().get()
            .also { check(AppRun.waitFor { it.findViewById<RecyclerView>(R.id.vRvGalleries).childCount == galleries }) }
    }

    fun galleryTitles(picker: GalleriesForActionActivity): List<String> {
        val list = picker.findViewById<RecyclerView>(R.id.vRvGalleries)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.vTvGalleryTitle).text.toString() }
    }

    fun galleryTile(picker: GalleriesForActionActivity, title: String): View {
        val list = picker.findViewById<RecyclerView>(R.id.vRvGalleries)
        // single throws unless exactly one laid-out tile has the title.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.vTvGalleryTitle).text.toString() == title }
    }

    // Taps the confirm button of the confirmation the screen shows.
    fun confirm(root: View) {
        // The confirmation is a view in the screen's own layout, not a dialog window, and it must
        // already be visible.
        val dialog = root.findViewById<View>(R.id.vCvCancelPhotoSync)
        check(dialog.visibility == View.VISIBLE)
        tap(dialog.findViewById<TextView>(R.id.vTvConfirm))
    }
}
