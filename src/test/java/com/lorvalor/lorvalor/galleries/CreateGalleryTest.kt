/*
 * Drives creating a gallery from start to finish. The upload picker starts CreateRenameActivity
 * for a result, and the test builds that activity itself from the captured intent. It types a name
 * and confirms, then hands the create screen's result back to the picker by hand. The picker then
 * finishes with the new gallery's id, which must match the server's only album and appear as a
 * tile on the main screen.
 */
package com.lorvalor.lorvalor.galleries

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.lorvalor.lorvalor.AppRun
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.ui.creategallery.CreateRenameActivity
import com.lorvalor.lorvalor.ui.galleriesforaction.Action
import com.lorvalor.lorvalor.ui.galleriesforaction.GalleriesForActionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CreateGalleryTest {
    @Before
    fun setUp() {
        AppRun.pointAppAtServer()
        AppRun.freshPreferences()
        AppRun.allowStoragePermissions()
        AppRun.signedInUser()
    }

    @Test
    fun createANewGalleryFromThePickerPostsItAndTheListShowsIt() {
        // The picker is opened for an upload with a fixed id list and an empty current-gallery id,
        // so no gallery is left out as the current one.
        val picker = Robolectric.buildActivity(GalleriesForActionActivity::class.java, GalleriesForActionActivity.getIntent(
            RuntimeEnvironment.getApplication(), Action.UPLOAD, listOf("17"), "")).setup().get()
        Galleries.click(picker.findViewById(R.id.vTvCreateNewGallery))
        // Robolectric records the started activity without running it, so the request is taken
        // from the shadow and the create screen is built from its intent on the next line.
        val createRequest = shadowOf(picker).nextStartedActivityForResult
        val create = Robolectric.buildActivity(CreateRenameActivity::class.java, createRequest.intent).setup().get()
        assertEquals("Create a new gallery", create.findViewById<TextView>(R.id.vTvTitle).text.toString())

        create.findViewById<EditText>(R.id.vEtName).setText("Summer")
        Galleries.click(create.findViewById(R.id.vBtnCreateGallery))
        Galleries.confirm(create)

        // Creating goes through the server asynchronously, so the test polls until the screen
        // finishes before it reads the result code.
        assertTrue(AppRun.waitFor { create.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(create).resultCode)
        // The picker finishes only after it gets this result, so without this step
        // picker.isFinishing would stay false.
        shadowOf(picker).receiveResult(createRequest.intent, Activity.RESULT_OK, shadowOf(create).resultIntent)
        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        val newId = shadowOf(picker).resultIntent.getStringExtra("GALLERY_ID")
        val list = Galleries.galleryList(Galleries.startMain())
        // "30 Day Sync" leads because no auto-sync album exists, so the pinned fake tile takes
        // position 0 ahead of the new gallery.
        assertTrue(Galleries.waitForTitles(list) { it == listOf("30 Day Sync", "Summer") })
        assertEquals(listOf(newId), Galleries.albumIds())
    }
}
