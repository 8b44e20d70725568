/*
 * Checks how images are selected in the gallery preview: by tapping in selection mode, by long
 * press and drag, and with the toolbar's Select, Select all, Unselect all and Cancel. Each test
 * opens a gallery built by Photos.galleryWith in MainActivity. Assertions read the selection
 * overlay on each item, the count text and which bottom bar shows. With one photo selected, all
 * five tasks show. With two or more, rename and download hide and only duplicate, move and remove
 * stay.
 */
package com.lorvalor.lorvalor.photos

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.lorvalor.lorvalor.AppRun
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.ui.gallerypreview.GalleryPreviewFragment
import com.lorvalor.lorvalor.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SelectImagesTest {
    @Before
    fun setUp() {
        AppRun.pointAppAtServer()
        AppRun.freshPreferences()
        AppRun.allowStoragePermissions()
        AppRun.signedInUser()
    }

    /**
     * The order here matches the Boolean lists asserted below, one entry per task.
     */
    private val tasks = listOf(R.id.vCbniRename, R.id.vCbniDownload, R.id.vCbniDuplicate, R.id.vCbniMove, R.id.vCbniRemove)

    /**
     * True only for View.VISIBLE. INVISIBLE and GONE both count as not shown.
     */
    private fun MainActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    private fun GalleryPreviewFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    // Which images show as selected.
    private fun selected(fragment: GalleryPreviewFragment) = (0 until Photos.images(fragment).adapter!!.itemCount)
        .filter { Photos.images(fragment).findViewHolderForAdapterPosition(it)!!.itemView
            .findViewById<View>(R.id.vSelection).visibility == View.VISIBLE }

    @Test
    fun selectByTapSwitchesTheBottomBarBetweenOneAndSeveralPhotos() {
        val galleryId = Photos.galleryWith("Trip", "a.png", "b.png", "c.png")
        val (main, fragment) = Photos.openGallery(galleryId, "Trip", 3)
        assertEquals("Select", fragment.text(R.id.vTvSelect))

        // Enters selection mode without selecting anything, so the next tap on an image selects
        // it.
        Photos.tap(fragment.requireView().findViewById(R.id.vTvSelect))
        Photos.tap(Photos.imageView(fragment, 0))
        assertEquals("1", fragment.text(R.id.vTvSelectedImagesCount))
        assertEquals(false, main.shown(R.id.vBottomNavigation))
        // One selected photo swaps the navigation bar for the task bar with all five tasks.
        assertEquals(listOf(true, true, true, true, true), tasks.map { main.shown(it) })

        Photos.tap(Photos.imageView(fragment, 2))
        assertEquals(listOf(0, 2), selected(fragment))
        assertEquals("2", fragment.text(R.id.vTvSelectedImagesCount))
        assertEquals(listOf(false, false, true, true, true), tasks.map { main.shown(it) })

        // Unselecting both images shows the navigation bar again and hides the task bar.
        Photos.tap(Photos.imageView(fragment, 0))
        Photos.tap(Photos.imageView(fragment, 2))
        assertEquals(true, main.shown(R.id.vBottomNavigation))
        assertEquals(false, main.shown(R.id.vLnLtTasksForSelectedPhotos))
    }

    @Test
    fun longPressStartsSelectionAndDraggingSelectsTheRangeUnderTheFinger() {
        val galleryId = Photos.galleryWith("Trip", "a.png", "b.png", "c.png", "d.png")
        val (_, fragment) = Photos.openGallery(galleryId, "Trip", 4)
        val list = Photos.images(fragment)
        // Touches the list at the item's centre, taken from its left/top in the list's
        // coordinates. Idling the looper lets posted work run before the next assertion.
        fun dragTo(position: Int, action: Int = MotionEvent.ACTION_MOVE) {
            val item = list.findViewHolderForAdapterPosition(position)!!.itemView
            Photos.touch(list, action, item.left + item.width / 2f, item.top + item.height / 2f)
            ShadowLooper.idleMainLooper()
        }

        // A long press both starts selection mode and selects image 0, which switches the toolbar
        // label straight to "Select all".
        Photos.imageView(fragment, 0).performLongClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(0), selected(fragment))
        assertEquals("Select all", fragment.text(R.id.vTvSelect))

        // Dragging from 0 to 3 selects the whole range 0..3. Moving back to 1 shrinks it to 0..1,
        // so the range follows the finger and is not added up.
        dragTo(3)
        assertEquals(listOf(0, 1, 2, 3), selected(fragment))
        dragTo(1)
        // Lifting the finger ends the drag and keeps the range reached.
        dragTo(1, MotionEvent.ACTION_UP)
        assertEquals(listOf(0, 1), selected(fragment))
        assertEquals("2", fragment.text(R.id.vTvSelectedImagesCount))
    }

    @Test
    fun toolbarSelectAllUnselectAllAndCancel() {
        val galleryId = Photos.galleryWith("Trip", "a.png", "b.png", "c.png")
        val (main, fragment) = Photos.openGallery(galleryId, "Trip", 3)
        val select = fragment.requireView().findViewById<TextView>(R.id.vTvSelect)

        // The first tap enters selection mode and relabels the button to "Select all". The second
        // tap selects every image.
        Photos.tap(select)
        assertEquals("Select all", select.text.toString())
        Photos.tap(select)
        assertEquals(listOf(0, 1, 2), selected(fragment))
        assertEquals("3", fragment.text(R.id.vTvSelectedImagesCount))
        assertEquals("Unselect all", select.text.toString())
        assertEquals(listOf(false, false, true, true, true), tasks.map { main.shown(it) })

        // "Unselect all" clears the selection but stays in selection mode, with the label back at
        // "Select all". With nothing selected, the navigation bar shows.
        Photos.tap(select)
        assertEquals(emptyList<Int>(), selected(fragment))
        assertEquals("Select all", select.text.toString())
        assertEquals(true, main.shown(R.id.vBottomNavigation))

        Photos.tap(Photos.imageView(fragment, 1))
        // Cancel leaves selection mode entirely, clears the selected image and restores the
        // "Select" label.
        Photos.tap(fragment.requireView().findViewById(R.id.vIvCancel))
        assertEquals(emptyList<Int>(), selected(fragment))
        assertEquals("Select", select.text.toString())
        assertEquals(true, main.shown(R.id.vBottomNavigation))
    }
}
