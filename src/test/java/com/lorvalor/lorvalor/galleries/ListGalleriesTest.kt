/*
 * Seeds an ordinary album with four photos and an auto-sync album with one. It then checks each
 * tile's count text and that the sync icon shows only on the auto-sync tile. It also checks that
 * the ordinary tile's three thumbnails end up as fetched pictures rather than placeholders.
 */
package com.lorvalor.lorvalor.galleries

import android.view.View
import android.widget.ImageView
import com.lorvalor.lorvalor.AppRun
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.galleries.Galleries.text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ListGalleriesTest {
    @Before
    fun setUp() {
        AppRun.pointAppAtServer()
        AppRun.freshPreferences()
        AppRun.allowStoragePermissions()
        AppRun.signedInUser()
    }

    @Test
    fun tilesShowThumbnailsAndCountsWithTheAutoSyncAlbumFirst() {
        val trip = Galleries.album("Trip")
        (1..4).forEach { Galleries.addPhoto(trip, "trip$it.png") }
        Galleries.addPhoto(Galleries.album("Auto-sync", isMobile = true), "sync.png")

        val list = Galleries.galleryList(Galleries.startMain())
        // The auto-sync album comes first although it was created after Trip, and no "30 Day Sync"
        // tile appears once it exists.
        assertTrue(Galleries.waitForTitles(list) { it == listOf("Auto-sync", "Trip") })

        // Galleries.tiles lays the list out tall enough that both tiles are attached children, in
        // display order.
        val (syncTile, tripTile) = Galleries.tiles(list)
        assertEquals("4 photos", tripTile.text(R.id.vTvImageCount))
        assertEquals(View.GONE, tripTile.findViewById<View>(R.id.vIvSync).visibility)
        // Only the auto-sync tile adds a size to its count, and one tiny PNG rounds to "0 GB".
        assertEquals("1 photos 0 GB", syncTile.text(R.id.vTvImageCount))
        assertEquals(View.VISIBLE, syncTile.findViewById<View>(R.id.vIvSync).visibility)
        val thumbnails = listOf(R.id.vIvFirst, R.id.vIvSecond, R.id.vIvThird).map { tripTile.findViewById<ImageView>(it) }
        // Glide loads thumbnails asynchronously; Trip has four photos but the tile has three
        // slots, and each must end up a fetched bitmap.
        assertTrue(AppRun.waitFor { thumbnails.all { Galleries.loadedPicture(it.drawable) } })
    }
}
