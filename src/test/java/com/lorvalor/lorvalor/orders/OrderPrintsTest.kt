/*
 * Covers ordering prints from a gallery. Images are either selected in the preview or opened full
 * size, and the order dialog is confirmed. The test then reads the order sent to the browser
 * through the OrderScreens helpers. It checks the album id, the image ids and the one analytics
 * event logged. The last test deletes the album first, so the server refuses the order and no
 * event is logged.
 */
package com.lorvalor.lorvalor.orders

import android.view.View
import com.google.firebase.analytics.FirebaseAnalytics
import com.lorvalor.lorvalor.AppRun
import com.lorvalor.lorvalor.MyApp
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.net.repo.GalleryRepo
import com.lorvalor.lorvalor.orders.OrderScreens.albumWithImages
import com.lorvalor.lorvalor.orders.OrderScreens.browserOpened
import com.lorvalor.lorvalor.orders.OrderScreens.galleryScreen
import com.lorvalor.lorvalor.orders.OrderScreens.imageViews
import com.lorvalor.lorvalor.orders.OrderScreens.order
import com.lorvalor.lorvalor.orders.OrderScreens.productOf
import com.lorvalor.lorvalor.orders.OrderScreens.shownImage
import com.lorvalor.lorvalor.orders.OrderScreens.shopPage
import com.lorvalor.lorvalor.orders.OrderScreens.tap
import com.lorvalor.lorvalor.ui.overviewimage.OverviewImageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OrderPrintsTest {
    @Before
    fun setUp() {
        AppRun.pointAppAtServer()
        AppRun.freshPreferences()
        AppRun.allowStoragePermissions()
        AppRun.signedInUser()
        // Cleared so that the single() and isEmpty() checks below count only events logged during
        // this test.
        FirebaseAnalytics.events.clear()
    }


    @Test
    fun imagesSelectedInGalleryAreOrderedAsPrintsInTheBrowser() {
        val album = albumWithImages("Trip", 3)
        val (main, preview) = galleryScreen(album)
        val images = imageViews(preview.requireView())
        // The long click on the first image and the tap on the third shown image leave images 0
        // and 2 selected, which the order must contain.
        images[0].performLongClick()
        tap(shownImage(preview.requireView(), 2))

        tap(preview.requireView().findViewById(R.id.vLlOrder))
        val dialog = main.findViewById<View>(R.id.vCvOrderPrint)
        assertEquals(View.VISIBLE, dialog.visibility)
        // Confirming the dialog sends the order and opens the browser that the next line reads
        // back.
        tap(dialog.findViewById(R.id.vTvConfirm))

        // The order is read from the page the browser was sent to, through browserOpened,
        // shopPage, productOf and order in turn.
        val product = order(productOf(shopPage(browserOpened(main)!!)))
        assertEquals(album.id, product["albumId"])
        // Both lists are sorted, so the check holds whatever order the selection is sent in.
        assertEquals(listOf(album.imageIds[0], album.imageIds[2]).sorted(), (product["images"] as List<*>).map { it as String }.sorted())
        assertEquals(View.GONE, dialog.visibility)
        val event = FirebaseAnalytics.events.single()
        assertEquals("images_added_to_project", event.name)
        // The event's parameter carries the number of images ordered, 2 here for the two selected
        // images.
        assertEquals(2, event.params!!.getInt("images_added_to_project"))
    }

    // From the full-size view of one image (opened by tapping it in the gallery) of the auto-sync (mobile) gallery
    @Test
    fun imageOpenedFromAutoSyncGalleryIsOrderedAsPrintsWithAutoSyncEvent() {
        // A mobile album with two images; the second shown image is the one opened full size.
        val album = albumWithImages("Auto", 2, mobile = true)
        val (main, preview) = galleryScreen(album)
        tap(shownImage(preview.requireView(), 1))
        // The tap starts OverviewImageActivity as a plain activity, not for a result, so the test
        // builds it from the shadow's next started intent.
        val overview = Robolectric.buildActivity(OverviewImageActivity::class.java, shadowOf(main).nextStartedActivity)
            .setup().get()

        tap(overview.findViewById<View>(R.id.vToolbarWithOrder).findViewById(R.id.vLlOrder))
        // The order button is inside the toolbar and the confirm option inside the order sheet, so
        // each is looked up within its own container.
        tap(overview.findViewById<View>(R.id.vOvOrderPrintsWithWallDecor).findViewById(R.id.vTvFirstPositive))

        val product = order(productOf(shopPage(browserOpened(overview)!!)))
        assertEquals(album.id, product["albumId"])
        // Only the one opened image goes into the order, as a list of a single id.
        assertEquals(listOf(album.imageIds[1]), product["images"])
        val event = FirebaseAnalytics.events.single()
        // An order from an auto-sync album logs the autosync event name, with the count 1.
        assertEquals("autosync_images_added_to_project", event.name)
        assertEquals(1, event.params!!.getInt("autosync_images_added_to_project"))
    }

    @Test
    fun orderTheServerRefusesShowsOrderErrorAndClosesTheDialog() {
        val album = albumWithImages("Gone", 2)
        val (main, preview) = galleryScreen(album)
        val images = imageViews(preview.requireView())
        images[0].performLongClick()
        tap(shownImage(preview.requireView(), 1))
        // The album is deleted on the server after the selection is made but before ordering, so
        // the order names an album that no longer exists.
        val galleries by MyApp.kodein.instance<GalleryRepo>()
        galleries.deleteGallery(album.id).blockingFirst()

        tap(preview.requireView().findViewById(R.id.vLlOrder))
        tap(main.findViewById<View>(R.id.vCvOrderPrint).findViewById(R.id.vTvConfirm))

        // The error toast appears only after the server replies, so it is polled for.
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == main.getString(R.string.order_error) })
        assertEquals(View.GONE, main.findViewById<View>(R.id.vCvOrderPrint).visibility)
        // A refused order logs no analytics event.
        assertTrue(FirebaseAnalytics.events.isEmpty())
    }
}
