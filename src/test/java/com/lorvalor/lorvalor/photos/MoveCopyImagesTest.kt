/*
 * Tests moving and copying photos into another gallery, started from the gallery preview's
 * selection mode or from the overview of one photo. The move or duplicate button opens a picker of
 * galleries, where a tile or a newly created gallery is chosen. A confirmation appears, and
 * accepting it finishes the screen with RESULT_OK and a toast. Results are handed back with
 * receiveResult, since Robolectric does not deliver them, to check what each caller does next.
 * Galleries are deleted on the server to force the failures.
 */
package com.lorvalor.lorvalor.photos

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lorvalor.lorvalor.AppRun
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.ui.creategallery.CreateRenameActivity
import com.lorvalor.lorvalor.ui.gallerypreview.GalleryPreviewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MoveCopyImagesTest {
    @Before
    fun setUp() {
        AppRun.pointAppAtServer()
        AppRun.freshPreferences()
        AppRun.allowStoragePermissions()
        AppRun.signedInUser()
    }

    private fun select(fragment: GalleryPreviewFragment, vararg positions: Int) {
        Photos.tap(fragment.requireView().findViewById(R.id.vTvSelect))
        positions.forEach { Photos.tap(Photos.imageView(fragment, it)) }
    }

    /**
     * Names are compared as sets, so the order in which the server lists them does not matter.
     */
    private fun names(galleryId: String) = Photos.imagesOf(galleryId).map { it.displayName }.toSet()

    /**
     * Reads the move or copy confirmation title from the given activity, whether picker or create
     * screen.
     */
    private fun confirmationText(activity: Activity) = activity.findViewById<View>(R.id.vCvCancelPhotoSync)
        .findViewById<TextView>(R.id.vTvDialogTitle).text.toString()

    @Test
    fun moveFromTheGalleryToAnotherGalleryPickedFromTheList() {
        val trip = Photos.galleryWith("Trip", "a.png", "b.png")
        val home = Photos.galleryWith("Home", "x.png")
        // A third gallery gives the picker more than one choice, and the picker is expected to
        // list Home and Work but not Trip, the source.
        Photos.galleryWith("Work", "y.png")
        val (main, fragment) = Photos.openGallery(trip, "Trip", 2)
        select(fragment, 0)

        Photos.tap(main.findViewById(R.id.vCbniMove))
        val picker = Photos.openPicker(main, 2)
        assertEquals(setOf("Home", "Work"), Photos.galleryTitles(picker).toSet())
        Photos.tap(Photos.galleryTile(picker, "Home"))
        assertEquals("Move 1 photo to the gallery Home", confirmationText(picker))
        Photos.confirm(picker.window.decorView)
        assertTrue(AppRun.waitFor { picker.isFinishing })
        // The toast is read after the picker finishes, since it reports the completed move.
        assertEquals("The photos have been moved", ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals(setOf("b.png"), names(trip))
        assertEquals(setOf("a.png", "x.png"), names(home))

        // The picker's result is passed to the main activity by hand, and the gallery then
        // refreshes down to one photo.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        assertTrue(AppRun.waitFor { Photos.images(fragment).adapter!!.itemCount == 1 })
    }

    @Test
    fun copyFromTheOverviewLeavesThePhotoAndTheOverview() {
        val trip = Photos.galleryWith("Trip", "a.png", "b.png")
        val home = Photos.galleryWith("Home", "x.png")
        val (main, fragment) = Photos.openGallery(trip, "Trip", 2)
        val overview = Photos.openOverview(main, fragment, 1)

        Photos.tap(overview.findViewById(R.id.vCbniDuplicate))
        // The overview is on position 1, and after the copy Home holds b.png, so position 1 is
        // b.png.
        val picker = Photos.openPicker(overview, 1)
        Photos.tap(Photos.galleryTile(picker, "Home"))
        assertEquals("Copy 1 photo to the gallery Home", confirmationText(picker))
        Photos.confirm(picker.window.decorView)
        assertTrue(AppRun.waitFor { picker.isFinishing })
        assertEquals("The photos have been copied", ShadowToast.getTextOfLatestToast())
        assertEquals(setOf("a.png", "b.png"), names(trip))
        assertEquals(setOf("b.png", "x.png"), names(home))

        shadowOf(overview).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        // A copy reports RESULT_OK to the overview, yet the overview stays open, unlike the move
        // below.
        assertFalse(overview.isFinishing)
    }

    @Test
    fun moveFromTheOverviewClosesItWithResultOk() {
        val trip = Photos.galleryWith("Trip", "a.png", "b.png")
        val home = Photos.galleryWith("Home", "x.png")
        val (main, fragment) = Photos.openGallery(trip, "Trip", 2)
        val overview = Photos.openOverview(main, fragment, 0)

        Photos.tap(overview.findViewById(R.id.vCbniMove))
        val picker = Photos.openPicker(overview, 1)
        Photos.tap(Photos.galleryTile(picker, "Home"))
        Photos.confirm(picker.window.decorView)
        assertTrue(AppRun.waitFor { picker.isFinishing })
        assertEquals(setOf("a.png", "x.png"), names(home))

        shadowOf(overview).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        // A move from the overview closes it with RESULT_OK, passing the change on to the gallery
        // behind it.
        assertTrue(overview.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(overview).resultCode)
    }

    @Test
    fun copyIntoANewGalleryCreatedFromThePicker() {
        val trip = Photos.galleryWith("Trip", "a.png", "b.png")
        val (main, fragment) = Photos.openGallery(trip, "Trip", 2)
        Photos.tap(fragment.requireView().findViewById(R.id.vTvSelect))
        // As in the delete tests, the second tap on vTvSelect selects both photos, hence "2
        // photos" below.
        Photos.tap(fragment.requireView().findViewById(R.id.vTvSelect))

        Photos.tap(main.findViewById(R.id.vCbniDuplicate))
        // With Trip the only gallery, the picker offers no other one, so a new gallery is created
        // from it.
        val picker = Photos.openPicker(main, 0)
        Photos.tap(picker.findViewById(R.id.vTvCreateNewGallery))
        val create = Robolectric.buildActivity(CreateRenameActivity::class.java, shadowOf(picker).nextStartedActivity).setup().get()
        assertTrue(AppRun.visibleTexts(create).contains("Create a new gallery"))
        create.findViewById<EditText>(R.id.vEtName).setText("Best")
        Photos.tap(create.findViewById(R.id.vBtnCreateGallery))
        // The confirmation appears on the create screen itself, once the name is entered and
        // create is tapped.
        assertEquals("Copy 2 photos to the gallery Best", confirmationText(create))
        Photos.confirm(create.window.decorView)
        assertTrue(AppRun.waitFor { create.isFinishing })
        assertEquals("The photos have been copied", ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(create).resultCode)
        // single() also checks that exactly one gallery named Best exists after the copy.
        assertEquals(setOf("a.png", "b.png"), names(Photos.galleriesNamed("Best").single()))
        assertEquals(setOf("a.png", "b.png"), names(trip))

        // The create screen's result goes to the picker, which then finishes with RESULT_OK as
        // well.
        shadowOf(picker).receiveResult(create.intent, Activity.RESULT_OK, shadowOf(create).resultIntent)
        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
    }

    @Test
    fun aFailingMoveShowsItsErrorAndStaysInThePicker() {
        val trip = Photos.galleryWith("Trip", "a.png")
        val home = Photos.galleryWith("Home", "x.png")
        val (main, fragment) = Photos.openGallery(trip, "Trip", 1)
        select(fragment, 0)
        Photos.tap(main.findViewById(R.id.vCbniMove))
        val picker = Photos.openPicker(main, 1)
        // Home is deleted on the server while the picker still shows its tile, so the move into it
        // fails.
        Photos.deleteGallery(home)

        Photos.tap(Photos.galleryTile(picker, "Home"))
        Photos.confirm(picker.window.decorView)
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "The photos could not be moved" })
        // After a failed move the picker stays open and the photo stays in Trip.
        assertFalse(picker.isFinishing)
        assertEquals(setOf("a.png"), names(trip))
    }

    @Test
    fun aFailingMoveIntoANewGalleryShowsItsError() {
        val trip = Photos.galleryWith("Trip", "a.png")
        val (main, fragment) = Photos.openGallery(trip, "Trip", 1)
        select(fragment, 0)
        Photos.tap(main.findViewById(R.id.vCbniMove))
        val picker = Photos.openPicker(main, 0)
        Photos.tap(picker.findViewById(R.id.vTvCreateNewGallery))
        val create = Robolectric.buildActivity(CreateRenameActivity::class.java, shadowOf(picker).nextStartedActivity).setup().get()
        // The source gallery is deleted before the new gallery is created, so moving its photo
        // there fails and the create screen stays open.
        Photos.deleteGallery(trip)

        create.findViewById<EditText>(R.id.vEtName).setText("Best")
        Photos.tap(create.findViewById(R.id.vBtnCreateGallery))
        Photos.confirm(create.window.decorView)
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "The photos could not be moved" })
        assertFalse(create.isFinishing)
    }
}
