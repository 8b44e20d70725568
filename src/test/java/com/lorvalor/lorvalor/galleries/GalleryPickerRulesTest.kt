/*
 * Every test builds GalleriesForActionActivity through picker(), which varies only the action and
 * the current gallery's id. The picker's list is read with the same Galleries title helpers as the
 * main list. One test checks which albums are left out; the other checks the view shown when there
 * are none.
 */
package com.lorvalor.lorvalor.galleries

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorvalor.lorvalor.AppRun
import com.lorvalor.lorvalor.R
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

// The gallery picker's list (GalleriesForActionActivity over GalleriesDataSource), from which new galleries are created.
@RunWith(RobolectricTestRunner::class)
class GalleryPickerRulesTest {
    @Before
    fun setUp() {
        AppRun.pointAppAtServer()
        AppRun.freshPreferences()
        AppRun.allowStoragePermissions()
        AppRun.signedInUser()
    }

    /**
     * The id list passed in is the same for every test here; only the action and the current
     * gallery change.
     */
    private fun picker(action: Action, currentGalleryId: String) = Robolectric.buildActivity(GalleriesForActionActivity::class.java,
        GalleriesForActionActivity.getIntent(RuntimeEnvironment.getApplication(), action, listOf("7"), currentGalleryId)).setup().get()

    @Test
    fun thePickerListsNeitherTheCurrentGalleryNorTheAutoSyncAlbum() {
        val current = Galleries.album("Current")
        Galleries.album("Auto-sync", isMobile = true)
        Galleries.album("Other")
        val list = picker(Action.MOVE, current).findViewById<RecyclerView>(R.id.vRvGalleries)
        // A non-empty list shows only that the first titles have arrived, not that loading is
        // over.
        assertTrue(Galleries.waitForTitles(list) { it.isNotEmpty() })
        // The condition never holds, so waitFor runs its full second and gives later pages time to
        // show before the exact list is asserted; its result is ignored.
        AppRun.waitFor(java.time.Duration.ofSeconds(1)) { false }
        assertEquals(listOf("Other"), Galleries.titles(list))
    }

    @Test
    fun withoutGalleriesThePickerSaysThereAreNone() {
        // No albums exist on the server and no current gallery is given, so the picker has nothing
        // to list.
        val picker = picker(Action.UPLOAD, "")
        val none = picker.findViewById<View>(R.id.vLnLtNoGalleries)
        assertTrue(AppRun.waitFor { none.visibility == View.VISIBLE })
        // The list itself is hidden, not merely empty, while the no-galleries view shows.
        assertEquals(View.GONE, picker.findViewById<View>(R.id.vRvGalleries).visibility)
    }
}
