/*
 * Opens an auto-sync album holding two photos by tapping its tile. It then checks that the preview
 * lists both images and shows the album's title and a size of "0 GB". It also checks that the more
 * button is hidden and that both thumbnails load as pictures.
 */
package com.lorvalor.lorvalor.galleries

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvalor.lorvalor.AppRun
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.ui.gallerypreview.GalleryPreviewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OpenGalleryTest {
    @Before
    fun setUp() {
        AppRun.pointAppAtServer()
        AppRun.freshPreferences()
        AppRun.allowStoragePermissions()
        AppRun.signedInUser()
    }

    @Test
    fun tileOpensThePreviewWithTheAlbumsImagesTitleAndSize() {
        val sync = Galleries.album("My sync", isMobile = true)
        Galleries.addPhoto(sync, "a.png")
        Galleries.addPhoto(sync, "b.png")
        val main = Galleries.startMain()
        val list = Galleries.galleryList(main)
        // With an auto-sync album present no "30 Day Sync" tile is added, so the list holds
        // exactly one title.
        assertTrue(Galleries.waitForTitles(list) { it == listOf("My sync") })

        Galleries.click(Galleries.tile(list, 0))

        // The preview fragment is present straight after the tap, so single() can find it without
        // polling, while its contents still load later.
        val preview = main.supportFragmentManager.fragments.filterIsInstance<GalleryPreviewFragment>().single()
        val view = preview.requireView()
        val images = view.findViewById<RecyclerView>(R.id.vRvImages)
        // The image list fills in asynchronously and must reach exactly two items, one for each
        // uploaded photo.
        assertTrue(AppRun.waitFor { images.adapter?.itemCount == 2 })
        assertEquals("My sync", view.findViewById<TextView>(R.id.vTvTitle).text.toString())
        // The folder size is filled separately from the title, so it gets its own wait.
        assertTrue(AppRun.waitFor { view.findViewById<TextView>(R.id.vTvFolderSize).text.toString() == "0 GB" })
        assertEquals(View.GONE, view.findViewById<View>(R.id.vIvMore).visibility) // the auto-sync album is neither renamed nor deleted
        // Galleries.tiles lays out the image list so both items are attached views whose
        // thumbnails can be read.
        val thumbnails = Galleries.tiles(images).map { it.findViewById<ImageView>(R.id.vIvImage) }
        assertEquals(2, thumbnails.size)
        assertTrue(AppRun.waitFor { thumbnails.all { Galleries.loadedPicture(it.drawable) } })
    }
}
