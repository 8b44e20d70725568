/*
 * Tests the overview of a photo and the full-size viewer above it. The overview is a ViewPager2 of
 * photo pages opened from the gallery, showing the photo's name, date added and EXIF details. A
 * tap on a page opens the viewer as a dialog, and a pinch opens it zoomed in. The viewer's page
 * and the overview's page move together. Touches are followed by advancing the main looper clock,
 * so that gesture handling runs before the checks.
 */
package com.lorvalor.lorvalor.photos

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.exifinterface.media.ExifInterface
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lorvalor.lorvalor.AppRun
import com.lorvalor.lorvalor.R
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class OverviewImageTest {
    @Before
    fun setUp() {
        AppRun.pointAppAtServer()
        AppRun.freshPreferences()
        AppRun.allowStoragePermissions()
        AppRun.signedInUser()
    }

    /**
     * The viewer is the latest dialog, which must be showing; it is looked up again on each call
     * rather than kept.
     */
    private fun viewer(): ViewPager2 {
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        return Photos.find(dialog.window!!.decorView, ViewPager2::class.java)!!
    }

    @Test
    fun tapOpensTheOverviewWithThePhotosDetailsAndATapThereOpensTheFullSizeViewer() {
        val galleryId = Photos.galleryWith("Trip", "a.png", "b.png")
        val (main, fragment) = Photos.openGallery(galleryId, "Trip", 2)

        val overview = Photos.openOverview(main, fragment, 1)
        val title = overview.findViewById<TextView>(R.id.vTvTitle)
        val pager = overview.findViewById<ViewPager2>(R.id.vVpImages)
        assertEquals("b.png", title.text.toString())
        assertEquals(2, pager.adapter!!.itemCount)
        assertEquals(1, pager.currentItem)
        val page = Photos.pages(overview).findViewHolderForAdapterPosition(1)!!.itemView
        // The photo was uploaded during the test, so its date added is today, formatted with the
        // Joda pattern "MMMM dd, yyyy".
        assertEquals("Date added: " + DateTime.now().toString("MMMM dd, yyyy"),
            page.findViewById<TextView>(R.id.vTvDateAdded).text.toString())
        // A PNG carries no EXIF, so the camera line is hidden.
        assertEquals(View.GONE, page.findViewById<View>(R.id.vTvCamera).visibility)

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        Photos.touch(page, MotionEvent.ACTION_DOWN, 50f, 50f)
        Photos.touch(page, MotionEvent.ACTION_UP, 50f, 50f)
        // Advancing the clock 400 ms lets a tap that is only acted on after a delay open the
        // viewer before it is looked up.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        // The viewer holds both photos and opens on the tapped one, position 1.
        assertEquals(2, viewer().adapter!!.itemCount)
        assertEquals(1, viewer().currentItem)

        // Changing the overview's page also changes the title to that photo's name.
        pager.currentItem = 0
        ShadowLooper.idleMainLooper()
        assertEquals("a.png", title.text.toString())
    }

    // A camera's JPEG: the date it was taken, the camera, the f-number and where.
    private fun jpegWithExif(): ByteArray {
        // An 8×6 JPEG is written first; ExifInterface then adds the tags, and saveAttributes
        // rewrites the file before its bytes are read.
        val file = File.createTempFile("tower", ".jpg").apply { deleteOnExit() }
        ImageIO.write(BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", file)
        ExifInterface(file.path).apply {
            setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, "2024:05:17 12:30:00")
            setAttribute(ExifInterface.TAG_MODEL, "Pixel 7")
            setAttribute(ExifInterface.TAG_F_NUMBER, "2.8")
            // The expected location is these values in whole seconds: 48.8584° is 48° 51.504',
            // which is 51' 30"; 2.2945° is 2° 17.67', which is 17' 40".
            setLatLong(48.8584, 2.2945)
            saveAttributes()
        }
        return file.readBytes()
    }

    @Test
    fun theOverviewShowsTheExifOfTheUploadedFileAndNoneForAFileWithout() {
        val galleryId = Photos.createGallery("Trip")
        Photos.upload(galleryId, "plain.png", Photos.png(1))
        Photos.upload(galleryId, "tower.jpg", jpegWithExif())
        // tower.jpg was uploaded last, yet it is at position 0, so the overview lists the newest
        // photo first.
        val (main, fragment) = Photos.openGallery(galleryId, "Trip", 2)
        val overview = Photos.openOverview(main, fragment, 0)
        // Returns each of the four detail lines' text when visible and null when hidden, so a
        // photo without EXIF gives four nulls.
        fun info(position: Int) = listOf(R.id.vTvDateCaptured, R.id.vTvCamera, R.id.vTvAperture, R.id.vTvLocation).map {
            val line = Photos.pages(overview).findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(it)
            if (line.visibility == View.VISIBLE) line.text.toString() else null
        }

        assertEquals("tower.jpg", overview.findViewById<TextView>(R.id.vTvTitle).text.toString())
        assertEquals(listOf("Date captured: May 17, 2024", "Camera: Pixel 7", "Aperture: f/2.8",
            "Location: 48°51'30\"N,2°17'40\"E"), info(0))
        overview.findViewById<ViewPager2>(R.id.vVpImages).currentItem = 1
        ShadowLooper.idleMainLooper()
        assertEquals("plain.png", overview.findViewById<TextView>(R.id.vTvTitle).text.toString())
        assertEquals(listOf(null, null, null, null), info(1))
    }

    @Test
    fun pinchOpensTheFullSizeViewerZoomedInAndSwipingThereMovesTheOverviewAlong() {
        val galleryId = Photos.galleryWith("Trip", "a.png", "b.png")
        val (main, fragment) = Photos.openGallery(galleryId, "Trip", 2)
        val overview = Photos.openOverview(main, fragment, 0)
        val page = Photos.pages(overview).findViewHolderForAdapterPosition(0)!!.itemView

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        Photos.touch(page, MotionEvent.ACTION_DOWN, 60f, 80f)
        // A two-finger move between down and up makes the touch a pinch rather than a tap.
        Photos.touch(page, MotionEvent.ACTION_MOVE, 60f, 80f, fingers = 2)
        Photos.touch(page, MotionEvent.ACTION_UP, 60f, 80f)
        // Lifting the last finger of the pinch is no tap: no viewer opens over the zoomed one
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        // The zoomed viewer's first page is waited for until its scaleX reaches 2.5.
        assertTrue(AppRun.waitFor { (viewer().getChildAt(0) as RecyclerView)
            .findViewHolderForAdapterPosition(0)?.itemView?.scaleX == 2.5f })
        assertEquals(0, viewer().currentItem)

        // Moving the viewer to page 1 moves the overview along with it, title included.
        viewer().currentItem = 1
        ShadowLooper.idleMainLooper()
        assertEquals(1, overview.findViewById<ViewPager2>(R.id.vVpImages).currentItem)
        assertEquals("b.png", overview.findViewById<TextView>(R.id.vTvTitle).text.toString())
    }
}
