/*
 * Checks renaming a photo from the gallery's selection bar and from the overview screen, and that
 * a re-created overview does not open the rename screen a second time. Each test builds the
 * gallery "Trip" with Photos.galleryWith("Trip", "a.png", "b.png"), which puts "a.png" at position
 * 0 and "b.png" at position 1, and then opens it in MainActivity. Robolectric only records started
 * activities, so openRename builds CreateRenameActivity from the opener's recorded intent. The
 * rename's result is then handed back with receiveResult. The order is always open, rename, then
 * deliver the result.
 */
package com.lorvalor.lorvalor.photos

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.lorvalor.lorvalor.AppRun
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.model.local.ImageFromNetworkGallery
import com.lorvalor.lorvalor.ui.creategallery.CreateRenameActivity
import com.lorvalor.lorvalor.ui.overviewimage.OverviewImageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RenamePhotoTest {
    /**
     * Runs before each test, so every test starts from fresh preferences with a signed-in user and
     * storage permissions granted, and the app points at the test server.
     */
    @Before
    fun setUp() {
        AppRun.pointAppAtServer()
        AppRun.freshPreferences()
        AppRun.allowStoragePermissions()
        AppRun.signedInUser()
    }

    // The rename screen the app opened, showing the photo's current name.
    private fun openRename(opener: Activity, currentName: String): CreateRenameActivity {
        // nextStartedActivity hands out each recorded intent once, so this must be the first read
        // after the tap that opened the rename screen.
        val rename = Robolectric.buildActivity(CreateRenameActivity::class.java, shadowOf(opener).nextStartedActivity)
            .setup().get()
        // Polls rather than reading at once, so a name filled in after setup still matches.
        assertTrue(AppRun.waitFor { rename.findViewById<EditText>(R.id.vEtName).text.toString() == currentName })
        assertTrue(AppRun.visibleTexts(rename).contains("Rename photo"))
        return rename
    }

    /**
     * Sets the new name and taps the screen's confirm button, then waits for the screen to finish.
     * Only after that do callers read the server, so they see the new name.
     */
    private fun rename(rename: CreateRenameActivity, newName: String) {
        rename.findViewById<EditText>(R.id.vEtName).setText(newName)
        Photos.tap(rename.findViewById(R.id.vBtnCreateGallery))
        assertTrue(AppRun.waitFor { rename.isFinishing })
        // receiveResult later forwards this OK code to the opener.
        assertEquals(Activity.RESULT_OK, shadowOf(rename).resultCode)
    }

    @Test
    fun renameFromTheGalleryChangesTheNameOnTheServerInTheGalleryAndTheOverview() {
        val galleryId = Photos.galleryWith("Trip", "a.png", "b.png")
        val (main, fragment) = Photos.openGallery(galleryId, "Trip", 2)
        // The first tap only enters selection mode, the second selects image 0, and then the
        // rename task in the bottom bar is tapped.
        Photos.tap(fragment.requireView().findViewById(R.id.vTvSelect))
        Photos.tap(Photos.imageView(fragment, 0))
        Photos.tap(main.findViewById(R.id.vCbniRename))

        val screen = openRename(main, "a.png")
        rename(screen, "Beach")
        // The renamed picture keeps its place in the newest-first list.
        assertEquals(listOf("Beach", "b.png"), Photos.imagesOf(galleryId).map { it.displayName })

        // Delivers the rename result to MainActivity by hand, because Robolectric does not return
        // it on its own. After that, the bottom navigation shows again.
        shadowOf(main).receiveResult(screen.intent, Activity.RESULT_OK, shadowOf(screen).resultIntent)
        assertTrue(AppRun.waitFor { main.findViewById<android.view.View>(R.id.vBottomNavigation).isShown })
        // The overview opened from position 0 already shows the new name, so the gallery's list
        // holds the renamed image.
        val overview = Photos.openOverview(main, fragment, 0)
        assertEquals("Beach", overview.findViewById<TextView>(R.id.vTvTitle).text.toString())
    }

    @Test
    fun renameFromTheOverviewShowsInItsToolbarAndGoesBackWithTheRenamedPhoto() {
        val galleryId = Photos.galleryWith("Trip", "a.png", "b.png")
        val (main, fragment) = Photos.openGallery(galleryId, "Trip", 2)
        val overview = Photos.openOverview(main, fragment, 1)
        Photos.tap(overview.findViewById(R.id.vCbniRename))

        val screen = openRename(overview, "b.png")
        // An empty name disables the confirm button.
        screen.findViewById<EditText>(R.id.vEtName).setText("")
        assertFalse(screen.findViewById<TextView>(R.id.vBtnCreateGallery).isEnabled)
        rename(screen, "Sea")
        assertEquals(listOf("a.png", "Sea"), Photos.imagesOf(galleryId).map { it.displayName })

        // Only once the result reaches the overview does its toolbar title change.
        shadowOf(overview).receiveResult(screen.intent, Activity.RESULT_OK, shadowOf(screen).resultIntent)
        assertEquals("Sea", overview.findViewById<TextView>(R.id.vTvTitle).text.toString())
        // Going back finishes the overview with RESULT_OK, and the renamed image is carried in the
        // "UPDATED_IMAGE" extra.
        Photos.tap(overview.findViewById(R.id.vLnLtBack))
        assertTrue(overview.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(overview).resultCode)
        val handedBack = shadowOf(overview).resultIntent.getParcelableExtra<ImageFromNetworkGallery>("UPDATED_IMAGE")!!
        assertEquals("Sea", handedBack.displayName)
    }

    // A rotation re-creates the overview: the rename screen it opened before is not opened again.
    @Test
    fun theOverviewReCreatedAfterOpeningRenameDoesNotOpenItAgain() {
        val galleryId = Photos.galleryWith("Trip", "a.png", "b.png")
        val (main, fragment) = Photos.openGallery(galleryId, "Trip", 2)
        Photos.tap(Photos.imageView(fragment, 1))
        // Keeps the controller rather than the activity, because recreate() is called on it later.
        val overview = Robolectric.buildActivity(OverviewImageActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        assertTrue(AppRun.waitFor { Photos.pages(overview.get()).childCount > 0 })
        Photos.tap(overview.get().findViewById(R.id.vCbniRename))
        // Reading the intent here consumes it. After the recreate, null therefore means the new
        // instance started nothing.
        assertEquals(CreateRenameActivity::class.java.name, shadowOf(overview.get()).nextStartedActivity.component!!.className)

        // Destroys and rebuilds the overview the way a configuration change does.
        overview.recreate()
        assertTrue(AppRun.waitFor { Photos.pages(overview.get()).childCount > 0 })
        assertNull(shadowOf(overview.get()).nextStartedActivity)
    }
}
