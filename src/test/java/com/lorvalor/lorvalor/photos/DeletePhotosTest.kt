/*
 * Tests deleting photos from a gallery, both in selection mode of the gallery preview and from the
 * full-size overview of one photo. Each test builds galleries through Photos and opens them. It
 * taps the remove button, checks the confirmation title and confirms, then checks both the
 * server's images and the screen. The last test removes the gallery on the server first to force a
 * failure.
 */
package com.lorvalor.lorvalor.photos

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.lorvalor.lorvalor.AppRun
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.ui.gallerypreview.GalleryPreviewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DeletePhotosTest {
    @Before
    fun setUp() {
        AppRun.pointAppAtServer()
        AppRun.freshPreferences()
        AppRun.allowStoragePermissions()
        AppRun.signedInUser()
    }

    /**
     * The first tap on vTvSelect switches the gallery into selection mode; each image tapped after
     * that is selected.
     */
    private fun select(fragment: GalleryPreviewFragment, vararg positions: Int) {
        Photos.tap(fragment.requireView().findViewById(R.id.vTvSelect))
        positions.forEach { Photos.tap(Photos.imageView(fragment, it)) }
    }

    /**
     * The delete confirmation is read from its title view inside vCvCancelPhotoSync, under
     * whatever root is passed.
     */
    private fun confirmationText(root: View) =
        root.findViewById<View>(R.id.vCvCancelPhotoSync).findViewById<TextView>(R.id.vTvDialogTitle).text.toString()

    @Test
    fun deleteSelectedPhotosAfterConfirmationRemovesThemFromTheGallery() {
        val galleryId = Photos.galleryWith("Trip", "a.png", "b.png", "c.png")
        val (main, fragment) = Photos.openGallery(galleryId, "Trip", 3)
        // Selecting positions 0 and 1 of three photos should leave only c.png on the server after
        // the delete.
        select(fragment, 0, 1)

        Photos.tap(main.findViewById(R.id.vCbniRemove))
        assertEquals("Do you want to delete 2 photos from the gallery Trip", confirmationText(main.window.decorView))
        Photos.confirm(main.window.decorView)
        assertTrue(AppRun.waitFor { Photos.images(fragment).adapter!!.itemCount == 1 })
        assertEquals(listOf("c.png"), Photos.imagesOf(galleryId).map { it.displayName })
        // The bottom navigation shows again once the delete has finished and selection mode has
        // ended.
        assertTrue(main.findViewById<View>(R.id.vBottomNavigation).isShown)
    }

    @Test
    fun deleteFromTheOverviewClosesItWithResultOkAndThePhotoLeavesTheGallery() {
        val galleryId = Photos.galleryWith("Trip", "a.png", "b.png")
        val (main, fragment) = Photos.openGallery(galleryId, "Trip", 2)
        val overview = Photos.openOverview(main, fragment, 1)

        Photos.tap(overview.findViewById(R.id.vCbniRemove))
        assertEquals("Do you want to delete this photo from the gallery Trip", confirmationText(overview.window.decorView))
        Photos.confirm(overview.window.decorView)
        assertTrue(AppRun.waitFor { overview.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(overview).resultCode)
        assertEquals(listOf("a.png"), Photos.imagesOf(galleryId).map { it.displayName })

        // Robolectric does not hand the overview's result back by itself; delivering it lets the
        // gallery refresh down to one photo.
        shadowOf(main).receiveResult(overview.intent, Activity.RESULT_OK, shadowOf(overview).resultIntent)
        assertTrue(AppRun.waitFor { Photos.images(fragment).adapter!!.itemCount == 1 })
    }

    @Test
    fun deletingEveryPhotoOfAGalleryGoesBackToTheGalleries() {
        val galleryId = Photos.galleryWith("Trip", "a.png", "b.png")
        val (main, fragment) = Photos.openGallery(galleryId, "Trip", 2)
        // The second tap on vTvSelect is what selects every photo here, as no image is tapped
        // before the delete.
        Photos.tap(fragment.requireView().findViewById(R.id.vTvSelect))
        Photos.tap(fragment.requireView().findViewById(R.id.vTvSelect))

        Photos.tap(main.findViewById(R.id.vCbniRemove))
        Photos.confirm(main.window.decorView)
        // Once the gallery is empty the preview fragment is removed, returning to the galleries
        // with the bottom navigation shown.
        assertTrue(AppRun.waitFor { !fragment.isAdded })
        assertTrue(main.findViewById<View>(R.id.vBottomNavigation).isShown)
        assertTrue(Photos.imagesOf(galleryId).isEmpty())
    }

    @Test
    fun aFailingDeleteShowsItsErrorAndKeepsThePhotos() {
        val galleryId = Photos.galleryWith("Trip", "a.png", "b.png")
        val (main, fragment) = Photos.openGallery(galleryId, "Trip", 2)
        select(fragment, 0)
        // The gallery is deleted on the server after it was opened, so the confirmed delete fails.
        Photos.deleteGallery(galleryId)

        Photos.tap(main.findViewById(R.id.vCbniRemove))
        Photos.confirm(main.window.decorView)
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "The photo could not be deleted" })
        assertEquals(2, Photos.images(fragment).adapter!!.itemCount)
        // After the failure selection mode stays on, so the bottom navigation stays hidden and
        // both photos remain.
        assertFalse(main.findViewById<View>(R.id.vBottomNavigation).isShown)
    }
}
