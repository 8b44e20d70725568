/*
 * Each test seeds albums through Galleries, starts MainActivity and polls the list's titles,
 * because pages arrive asynchronously. The expected order is newest first. Position 0 is pinned to
 * the auto-sync album, or to a "30 Day Sync" tile when none exists.
 */
package com.lorvalor.lorvalor.galleries

import android.view.View
import android.widget.TextView
import com.lorvalor.lorvalor.AppRun
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.ui.gallerypreview.GalleryPreviewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The rules of the gallery list (MyGalleryFragment over GalleriesDataSource) and of opening its tiles.
@RunWith(RobolectricTestRunner::class)
class GalleryListRulesTest {
    @Before
    fun setUp() {
        AppRun.pointAppAtServer()
        AppRun.freshPreferences()
        AppRun.allowStoragePermissions()
        AppRun.signedInUser()
    }

    @Test
    fun moreThanTenGalleriesLoadTheNextPage() {
        (1..12).forEach { Galleries.album("G$it") }
        val list = Galleries.galleryList(Galleries.startMain())
        assertTrue(Galleries.waitForTitles(list) { it.size == 13 })
        // Newest first: G12 was created last, so it follows the pinned tile and G1 ends the list.
        assertEquals(listOf("30 Day Sync") + (12 downTo 1).map { "G$it" }, Galleries.titles(list))
    }

    @Test
    fun theAutoSyncAlbumIsPinnedFirstAlsoWhenNewerGalleriesExist() {
        Galleries.album("Auto-sync", isMobile = true)
        Galleries.album("A")
        Galleries.album("B")
        val list = Galleries.galleryList(Galleries.startMain())
        assertTrue(Galleries.waitForTitles(list) { it.size >= 3 })
        // Auto-sync was created first, so it is the oldest, yet it leads; B was created after A,
        // so it comes before A.
        assertEquals(listOf("Auto-sync", "B", "A"), Galleries.titles(list))
    }

    @Test
    fun withoutAnAutoSyncAlbumTheFakeTileIsPinnedAndAsksToTurnAutoSyncOn() {
        val main = Galleries.startMain()
        val list = Galleries.galleryList(main)
        assertTrue(Galleries.waitForTitles(list) { it == listOf("30 Day Sync") })

        // Tapping the pinned fake tile shows the confirmation asking to turn auto-sync on, and no
        // preview fragment is added.
        Galleries.click(Galleries.tile(list, 0))

        val confirmation = main.findViewById<View>(R.id.vCvCancelPhotoSync)
        assertEquals(View.VISIBLE, confirmation.visibility)
        assertTrue(confirmation.findViewById<TextView>(R.id.vTvDialogTitle).text.startsWith("Auto-sync\nTurn on auto-sync"))
        assertTrue(main.supportFragmentManager.fragments.none { it is GalleryPreviewFragment })
    }

    @Test
    fun anEmptyGalleryClosesItsPreviewAndTheListShowsAgain() {
        Galleries.album("Empty")
        val main = Galleries.startMain()
        val list = Galleries.galleryList(main)
        assertTrue(Galleries.waitForTitles(list) { "Empty" in it })

        Galleries.click(Galleries.tile(list, Galleries.titles(list).indexOf("Empty")))

        // The preview closes itself only after it learns the album has no images, so the test
        // polls until the preview fragment is gone.
        assertTrue(AppRun.waitFor { main.supportFragmentManager.fragments.none { it is GalleryPreviewFragment } })
        assertTrue(list.isShown)
    }

    @Test
    fun anEmptyAutoSyncAlbumStaysOpenAndSaysNoPhotosYet() {
        Galleries.album("Auto-sync", isMobile = true)
        val main = Galleries.startMain()
        val list = Galleries.galleryList(main)
        assertTrue(Galleries.waitForTitles(list) { it == listOf("Auto-sync") })

        // This album is empty too, but unlike an ordinary album its preview stays and shows the
        // no-photos view.
        Galleries.click(Galleries.tile(list, 0))

        val preview = main.supportFragmentManager.fragments.filterIsInstance<GalleryPreviewFragment>().single()
        assertTrue(AppRun.waitFor { preview.requireView().findViewById<View>(R.id.vLnLtNoPhotosYet).isShown })
        assertTrue(preview.isVisible)
    }
}
