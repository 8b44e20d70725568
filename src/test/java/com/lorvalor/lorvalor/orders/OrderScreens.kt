package com.lorvalor.lorvalor.orders

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorvalor.lorvalor.AppRun
import com.lorvalor.lorvalor.MyApp
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.net.repo.GalleryRepo
import com.lorvalor.lorvalor.net.repo.ImagesRepo
import com.lorvalor.lorvalor.net.repo.UploadImagesRepo
import com.lorvalor.lorvalor.ui.gallerypreview.GalleryPreviewFragment
import com.lorvalor.lorvalor.ui.main.MainActivity
import org.junit.Assert.assertTrue
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

// An album on the server with its album image ids, newest first (as the gallery lists them).
class ServerAlbum(val id: String, val name: String, val imageIds: List<String>)

// What the order tests share: an album made through the app's repos and the upload host, the screens that
// order from it, and what the server stand-in recorded for an order.
object OrderScreens {

    /**
     * Creates the album through the app's repos and uploads count PNGs, each checked as Processed
     * before the next. Returns the ids as the server lists them. A count of 0 gives an album with
     * no images.
     */
    fun albumWithImages(name: String, count: Int, mobile: Boolean = false): ServerAlbum {
        val galleries by MyApp.kodein.instance<GalleryRepo>()
        val uploads by MyApp.kodein.instance<UploadImagesRepo>()
        val images by MyApp.kodein.instance<ImagesRepo>()
        val albumId = galleries.createGallery(name, mobile).blockingFirst().albumID!!
        repeat(count) { i ->
            val file = File.createTempFile("photo$i-", ".png")
            // Widths 4, 5, 6… make every file differ. For example, i = 0 gives a 4x3 image and i =
            // 2 gives 6x3.
            ImageIO.write(BufferedImage(4 + i, 3, BufferedImage.TYPE_INT_RGB), "png", file)
            val fileId = uploads.createFileName(file.name).blockingFirst()
            // The whole file is sent as a single chunk, so finishing it lists only that chunk id.
            val chunkId = uploads.uploadChunk(fileId, file, 0, 1).blockingFirst()
            check(uploads.finishChunkUpload(fileId, listOf(chunkId)).blockingFirst().correct == true)
            val batch = uploads.updateFile(fileId, listOf(chunkId), file.name, "local-$i", albumId).blockingFirst()
            // check() stops setup at the first image that was not processed, before any screen
            // depends on it.
            check(uploads.checkBatchProcessed(batch.batchID!!).blockingFirst().single().status == "Processed")
        }
        // Ids are read back from the server, so they follow the order the gallery shows.
        val ids = images.getGalleryImages(albumId).blockingFirst().map { it.imageFromNetworkGallery!!.albumImageID!! }
        return ServerAlbum(albumId, name, ids)
    }

    // MainActivity with the album open in a GalleryPreviewFragment, its images laid out.
    fun galleryScreen(album: ServerAlbum): Pair<MainActivity, GalleryPreviewFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.getIntent(RuntimeEnvironment.getApplication()))
            .setup().get()
        // Navigates straight to the preview without tapping a gallery tile.
        main.navigateToFragment(GalleryPreviewFragment.newInstance(album.id, album.name))
        val preview = main.supportFragmentManager.fragments.filterIsInstance<GalleryPreviewFragment>().single()
        // Returns only after every image has a bound view, so callers can index imageViews right
        // away.
        assertTrue(AppRun.waitFor { imageViews(preview.requireView()).size == album.imageIds.size })
        return main to preview
    }

    // The image views a list shows (gallery images or wall decor types), in adapter order.
    fun imageViews(screen: View): List<View> {
        val list = screen.findViewById<RecyclerView>(R.id.vRvImages)
        // Robolectric lays nothing out by itself, so the list is given a fixed 1080x4000 area.
        // Items outside it have no view holder and are dropped by mapNotNull, so the list can be
        // shorter than itemCount.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
            .map { it.findViewById(R.id.vIvImage) }
    }

    // The image view at the position of a list, as the screen shows it once a user has scrolled to it.
    fun shownImage(screen: View, position: Int): View =
        AppRun.shownItem(screen.findViewById(R.id.vRvImages), position).findViewById(R.id.vIvImage)

    fun tap(view: View) = AppRun.tap(view)

    // The page the browser is asked to open, waited for; null if none is opened.
    fun browserOpened(activity: android.app.Activity): Uri? {
        var opened: Intent? = null
        // The waitFor result is ignored: on timeout opened stays null. Any started activity that
        // is not ACTION_VIEW also yields null.
        AppRun.waitFor { shadowOf(activity).nextStartedActivity?.also { opened = it } != null }
        return opened?.takeIf { it.action == Intent.ACTION_VIEW }?.data
    }

    // The shop page a getloginurl answer wraps (the browser opens the login URL, which redirects there).
    fun shopPage(loginUrl: Uri): String {
        // The page must be the test server's login redirect. The shop page travels in its
        // redirectUrl parameter.
        assertTrue(loginUrl.toString().startsWith(AppRun.server.url() + "app/identity/loginredirect?"))
        return loginUrl.getQueryParameter("redirectUrl")!!
    }

    // The product id of a prints wizard page.
    fun productOf(page: String) = Regex("^https://www\\.[a-z.]+/app/printswizard/(\\d+)#!/mode$").find(page)!!.groupValues[1]

    // What the server stand-in keeps of an ordered product: albumId, images, finish, productType ...
    @Suppress("UNCHECKED_CAST")
    fun order(productId: String): Map<String, Any?> {
        // Reads the server's private products map by reflection while holding the server object's
        // lock. !! fails if no product with that id was recorded.
        val products = AppRun.server.javaClass.getDeclaredField("products").apply { isAccessible = true }
        synchronized(AppRun.server) {
            return (products.get(AppRun.server) as Map<String, Map<String, Any?>>)[productId]!!
        }
    }
}
