/*
 * Checks deleting a gallery from the preview's more sheet. After confirming, the preview fragment
 * is removed, the gallery list is the visible fragment again, and the server keeps only the other
 * album. Each album gets a photo because an empty gallery closes its own preview, which would
 * leave nothing to delete from.
 */
package com.lorvalor.lorvalor.galleries

import com.lorvalor.lorvalor.AppRun
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.ui.mygallery.MyGalleryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeleteGalleryTest {
    @Before
    fun setUp() {
        AppRun.pointAppAtServer()
        AppRun.freshPreferences()
        AppRun.allowStoragePermissions()
        AppRun.signedInUser()
    }

    @Test
    fun deleteFromTheMoreSheetAfterConfirmingRemovesTheAlbumFromTheList() {
        Galleries.addPhoto(Galleries.album("Keep"), "k.png")
        Galleries.addPhoto(Galleries.album("Drop"), "d.png")
        val main = Galleries.startMain()
        val preview = Galleries.openGallery(main, "Drop")

        AppRun.tap(preview.requireView().findViewById(R.id.vIvMore))
        // The delete row belongs to the activity's sheet, not to the preview's view, so it is
        // looked up on main.
        AppRun.tap(main.findViewById(R.id.vLnLtDelete))
        Galleries.confirm(main)

        // Deletion waits on the server, so the test polls until the exact preview instance is gone
        // from the fragment manager.
        assertTrue(AppRun.waitFor { main.supportFragmentManager.fragments.none { it === preview } })
        assertTrue(main.supportFragmentManager.fragments.single { it.isVisible } is MyGalleryFragment)
        assertTrue(Galleries.waitForTitles(Galleries.galleryList(main)) { it == listOf("30 Day Sync", "Keep") })
        assertEquals(listOf("Keep"), Galleries.albumNames())
    }
}
