package com.lorvalor.lorvalor.orders

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.lorvalor.lorvalor.AppRun
import com.lorvalor.lorvalor.MyApp
import com.lorvalor.lorvalor.net.repo.GalleryRepo
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.orders.OrderScreens.albumWithImages
import com.lorvalor.lorvalor.orders.OrderScreens.browserOpened
import com.lorvalor.lorvalor.orders.OrderScreens.galleryScreen
import com.lorvalor.lorvalor.orders.OrderScreens.imageViews
import com.lorvalor.lorvalor.orders.OrderScreens.order
import com.lorvalor.lorvalor.orders.OrderScreens.productOf
import com.lorvalor.lorvalor.orders.OrderScreens.shopPage
import com.lorvalor.lorvalor.orders.OrderScreens.shownImage
import com.lorvalor.lorvalor.orders.OrderScreens.tap
import com.lorvalor.lorvalor.ui.gallerypreview.OrderWalldecorFragment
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
class OrderWalldecorTest {
    /**
     * Runs before each test, so each test starts from a freshly pointed app with reset
     * preferences, storage permissions and a signed-in user.
     */
    @Before
    fun setUp() {
        AppRun.pointAppAtServer()
        AppRun.freshPreferences()
        AppRun.allowStoragePermissions()
        AppRun.signedInUser()
    }

    /**
     * The expected type titles in adapter order; orderWallDecor compares the whole list, and
     * indexOf turns a title into the position to tap, e.g. "Metal" is 2 and "Giclee prints" is 6.
     */
    private val typeTitles = listOf("Framed prints", "Acrylic", "Metal", "Canvas", "Wood", "Standout", "Giclee prints")

    // Opens the wall decor types over the screen, with "Order wall decor" in the three-button order dialog, and taps
    // the type of that title.
    private fun orderWallDecor(activity: FragmentActivity, orderButton: View, title: String) {
        tap(orderButton)
        tap(activity.findViewById<View>(R.id.vOvOrderPrintsWithWallDecor).findViewById(R.id.vTvSecondPositive))
        // single() fails if no types fragment, or more than one, is attached, so a second order
        // from the same screen needs the first list to have closed.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<OrderWalldecorFragment>().single()
        val types = imageViews(fragment.requireView())
        // Each image view's parent holds the title view, so the list of titles is read in the same
        // order as the image views.
        assertEquals(typeTitles, types.map { (it.parent as View).findViewById<TextView>(R.id.vTvTitle).text.toString() })
        // shownImage scrolls to the position first, since the last types may lie below the
        // laid-out part of the list.
        tap(shownImage(fragment.requireView(), typeTitles.indexOf(title)))
    }

    /**
     * Returns the result of waitFor rather than asserting, so each test asserts it itself after
     * its browser check.
     */
    private fun closed(activity: FragmentActivity) =
        AppRun.waitFor { activity.supportFragmentManager.fragments.none { it is OrderWalldecorFragment } }

    @Test
    fun wallDecorTypeChosenForGalleryImageOpensItsWizardInTheBrowser() {
        val album = albumWithImages("Walls", 2)
        val (main, preview) = galleryScreen(album)
        // The long click selects the image at position 1, and the expected wizard URL uses
        // imageIds[1], the id at the same position.
        imageViews(preview.requireView())[1].performLongClick()

        orderWallDecor(main, preview.requireView().findViewById(R.id.vLlOrder), "Metal")

        // shopPage checks that the opened URL is the login redirect on the server and returns its
        // redirectUrl parameter, which must name this album and image.
        assertEquals("https://www.photoshop.example/app/walldecorwizard/create/13/album/${album.id}/image/${album.imageIds[1]}",
            shopPage(browserOpened(main)!!))
        assertTrue(closed(main))
    }

    @Test
    fun gicleeChosenForGalleryImageOrdersBambooPrints() {
        val album = albumWithImages("Giclee", 2)
        val (main, preview) = galleryScreen(album)
        imageViews(preview.requireView())[0].performLongClick()

        orderWallDecor(main, preview.requireView().findViewById(R.id.vLlOrder), "Giclee prints")

        val product = order(productOf(shopPage(browserOpened(main)!!)))
        assertEquals(album.id, product["albumId"])
        assertEquals(listOf(album.imageIds[0]), product["images"])
        assertEquals("BAMBOO290", product["finish"])
        assertTrue(closed(main))
    }

    // From the full-size view of one image: a wizard type, then Giclee
    @Test
    fun wallDecorFromOverviewOpensWizardOrOrdersBambooPrints() {
        val album = albumWithImages("Overview", 2)
        val (main, preview) = galleryScreen(album)
        // Tapping the image only records the start of OverviewImageActivity in Robolectric, so the
        // activity is built from that intent on the next line.
        tap(shownImage(preview.requireView(), 0))
        val overview = Robolectric.buildActivity(OverviewImageActivity::class.java, shadowOf(main).nextStartedActivity)
            .setup().get()
        val orderButton = overview.findViewById<View>(R.id.vToolbarWithOrder).findViewById<View>(R.id.vLlOrder)

        // Both orders reuse the same order button; the second one relies on closed() having
        // confirmed the first types list is gone.
        orderWallDecor(overview, orderButton, "Canvas")
        assertEquals("https://shop.example/app/walldecorwizard/create/7/album/${album.id}/image/${album.imageIds[0]}",
            shopPage(browserOpened(overview)!!))
        assertTrue(closed(overview))

        orderWallDecor(overview, orderButton, "Giclee prints")
        // browserOpened takes the next started activity, and the Canvas intent was consumed above,
        // so this one is the Giclee page.
        val product = order(productOf(shopPage(browserOpened(overview)!!)))
        assertEquals(listOf(album.imageIds[0]), product["images"])
        assertEquals("BAMBOO290", product["finish"])
        assertTrue(closed(overview))
    }

    @Test
    fun gicleeOrderTheServerRefusesShowsOrderErrorAndClosesTypes() {
        val album = albumWithImages("Refused", 1)
        val (main, preview) = galleryScreen(album)
        imageViews(preview.requireView())[0].performLongClick()
        // The album is deleted on the server after the screen has loaded it, so the Giclee order
        // names an album the server no longer has.
        val galleries by MyApp.kodein.instance<GalleryRepo>()
        galleries.deleteGallery(album.id).blockingFirst()

        orderWallDecor(main, preview.requireView().findViewById(R.id.vLlOrder), "Giclee prints")

        // After the refused order the app must show its order error toast, close the types list,
        // hide the order dialog and hide the loader.
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == main.getString(R.string.order_error) })
        assertTrue(closed(main))
        assertEquals(View.GONE, main.findViewById<View>(R.id.vOvOrderPrintsWithWallDecor).visibility)
        assertEquals(View.GONE, preview.requireView().findViewById<View>(R.id.vVLoader).visibility)
    }
}
