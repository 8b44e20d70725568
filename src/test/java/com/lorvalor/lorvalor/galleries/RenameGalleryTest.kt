/*
 * Renames an album from the preview's more sheet. The edit row starts CreateRenameActivity for a
 * result, and the test builds it from the captured intent and saves a new name. The server holds
 * the new name before the result is fed back to MainActivity. After that the preview's title
 * updates, and going back shows the renamed tile.
 */
package com.lorvalor.lorvalor.galleries

import android.app.Activity
import android.widget.EditText
import com.lorvalor.lorvalor.AppRun
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.ui.creategallery.CreateRenameActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RenameGalleryTest {
    @Before
    fun setUp() {
        AppRun.pointAppAtServer()
        AppRun.freshPreferences()
        AppRun.allowStoragePermissions()
        AppRun.signedInUser()
    }

    @Test
    fun renameFromTheMoreSheetPatchesTheAlbumAndTheNewTitleShows() {
        // The photo keeps the preview open; an empty album would close its preview before the more
        // sheet could be used.
        Galleries.addPhoto(Galleries.album("Old name"), "p.png")
        val main = Galleries.startMain()
        val preview = Galleries.openGallery(main, "Old name")

        AppRun.tap(preview.requireView().findViewById(R.id.vIvMore))
        AppRun.tap(main.findViewById(R.id.vLnLtEdit))
        val renameRequest = shadowOf(main).nextStartedActivityForResult
        val rename = Robolectric.buildActivity(CreateRenameActivity::class.java, renameRequest.intent).setup().get()
        val name = rename.findViewById<EditText>(R.id.vEtName)
        // Rename mode loads the current name asynchronously, so the field is overwritten only
        // after that name has arrived.
        assertTrue(AppRun.waitFor { name.text.toString() == "Old name" })
        name.setText("New name")
        Galleries.click(rename.findViewById(R.id.vBtnCreateGallery))

        assertTrue(AppRun.waitFor { rename.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(rename).resultCode)
        // The server already has the new name at this point; the result passed to main below only
        // refreshes what the screens show.
        assertEquals(listOf("New name"), Galleries.albumNames())
        shadowOf(main).receiveResult(renameRequest.intent, Activity.RESULT_OK, shadowOf(rename).resultIntent)
        assertTrue(AppRun.waitFor { Galleries.previewTitle(preview) == "New name" })
        // Going back pops the preview, so the gallery list shows again with the updated title.
        main.onBackPressed()
        assertTrue(Galleries.waitForTitles(Galleries.galleryList(main)) { it == listOf("30 Day Sync", "New name") })
    }
}
