/*
 * Checks the upload tab's browser for the device's photos: folder order, the selected-count title,
 * the upload bar, unselect and cancel, skipping unsupported types, and the path stored below
 * Android 10. Each test adds pictures with Phone.photo first and then opens the tab with
 * openUploadTab. Folders are read when the tab opens, so the order matters. main and tab are set
 * only by openUploadTab, and the helpers that read views need both.
 */
package com.lorvalor.lorvalor.upload

import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorvalor.lorvalor.AppRun
import com.lorvalor.lorvalor.MyApp
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.net.repo.ImagesRepo
import com.lorvalor.lorvalor.ui.main.MainActivity
import com.lorvalor.lorvalor.ui.uploadphotos.UploadPhotosFragment
import com.lorvalor.lorvalor.upload.Phone.item
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class BrowseDevicePhotosTest {
    private lateinit var main: MainActivity
    private lateinit var tab: View

    @Before
    fun setUp() {
        AppRun.pointAppAtServer()
        AppRun.freshPreferences()
        AppRun.allowStoragePermissions()
        AppRun.signedInUser()
    }

    /**
     * Runs after each test, including failed ones, to close screens opened through Phone.open.
     */
    @After
    fun tearDown() {
        Phone.closeScreens()
    }

    private fun openUploadTab() {
        main = Phone.open(MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.vBottomNavigation).selectedItemId = R.id.uploadPhotoPage
        // Exactly one UploadPhotosFragment must be attached. single() throws if there are none or
        // several.
        tab = main.supportFragmentManager.fragments.filterIsInstance<UploadPhotosFragment>().single().requireView()
        // Waits until the folders and the first folder's images are laid out. The result is not
        // checked, so on a timeout the later assertions fail instead.
        AppRun.waitFor { folders().adapter!!.itemCount > 0 && folders().childCount > 0 && images().childCount > 0 }
    }

    private fun folders() = tab.findViewById<RecyclerView>(R.id.vRvFolders)
    private fun images() = tab.findViewById<RecyclerView>(R.id.vRvFolderImages)
    /**
     * Goes through every adapter item rather than only the children on screen, using Phone.item
     * for each position.
     */
    private fun folderNames() = (0 until folders().adapter!!.itemCount)
        .map { folders().item(it).findViewById<TextView>(R.id.vTvFolderTitle).text.toString() }
    private fun title() = tab.findViewById<View>(R.id.vToolbar).findViewById<TextView>(R.id.vTvTitle).text.toString()
    private fun uploadBarShown() = main.findViewById<View>(R.id.vLnLtUpload).visibility == View.VISIBLE
    /**
     * Waits until no layout is pending, so the item shows its new selection state before the next
     * read.
     */
    private fun tapImage(position: Int) {
        Phone.tap(images().item(position).findViewById(R.id.vIvImage))
        AppRun.waitFor { !images().isLayoutRequested }
    }

    @Test
    fun showsFoldersCameraFirstAndCountsTappedPhotos() {
        Phone.photo("Holidays", "beach.png")
        Phone.photo("Camera", "cat.png")
        Phone.photo("Camera", "dog.png")

        openUploadTab()

        // "Camera" comes first even though "Holidays" was added first, and Camera is the folder
        // opened at start with its 2 photos.
        assertEquals(listOf("Camera", "Holidays"), folderNames())
        assertEquals(2, images().adapter!!.itemCount)
        assertEquals("Select photos to upload", title())
        tapImage(0)
        // The title counts selected photos in the singular for 1 and the plural from 2 on.
        assertEquals("1 photo selected", title())
        tapImage(1)
        assertEquals("2 photos selected", title())
        assertEquals(true, uploadBarShown())

        // Switching to the second folder keeps the selection count, because selections are kept
        // across folders.
        Phone.tap(folders().item(1).findViewById(R.id.vLnLtGalleryItem))
        AppRun.waitFor { images().adapter!!.itemCount == 1 && images().childCount == 1 }
        assertEquals(1, images().adapter!!.itemCount)
        assertEquals("2 photos selected", title())
    }

    @Test
    fun tappingAgainUnselectsAndCancelClearsTheSelection() {
        Phone.photo("Camera", "cat.png")
        Phone.photo("Camera", "dog.png")
        openUploadTab()

        tapImage(0)
        // A second tap on the same image unselects it. With none selected, the title resets and
        // the upload bar hides.
        tapImage(0)
        assertEquals("Select photos to upload", title())
        assertEquals(false, uploadBarShown())

        tapImage(0)
        tapImage(1)
        // Cancel clears every selection, and image 0 loses its selection overlay.
        Phone.tap(tab.findViewById<View>(R.id.vToolbar).findViewById(R.id.vTvCancel))
        assertEquals("Select photos to upload", title())
        assertEquals(false, uploadBarShown())
        assertEquals(View.GONE, images().item(0).findViewById<View>(R.id.vSelection).visibility)
    }

    @Test
    fun listsOnlySupportedImagesAndOpensTheFirstFolderWithoutCamera() {
        // A folder with only BMP files does not appear, and BMP files are left out of other
        // folders' counts.
        Phone.photo("Scans", "page.bmp", mimeType = "image/bmp")
        Phone.photo("Holidays", "beach.png")
        Phone.photo("Holidays", "sea.png")
        Phone.photo("Holidays", "map.bmp", mimeType = "image/bmp")
        Phone.photo("Pets", "dog.png")

        openUploadTab()

        assertEquals(setOf("Holidays", "Pets"), folderNames().toSet())
        // Without Camera, either folder may come first. Holidays then shows 2 images, its BMP left
        // out, while Pets shows 1.
        assertEquals(if (folderNames().first() == "Holidays") 2 else 1, images().adapter!!.itemCount)
    }

    // Below Android 10 the media store's path column holds the whole path, file name included.
    @Test
    fun belowAndroid10EachPhotoKeepsItsFullPathOnce() {
        // The photo's file is what the path check at the end compares against.
        val photo = Phone.photo("Birds", "heron.png")
        val images by MyApp.kodein.instance<ImagesRepo>()
        val sdk = Build.VERSION.SDK_INT
        // Forces the pre-Android-10 code path for this one call. The finally restores the real
        // value even when the call throws.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        val folders = try {
            images.getAllImagesFromDeviceObservable(RuntimeEnvironment.getApplication()).blockingFirst()
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }

        // foreignImageId equals the file's full path with the file name appearing once, not the
        // folder path with the name added again.
        assertEquals(photo.file.path, folders.single { it.name == "Birds" }.images.single().foreignImageId)
    }
}
