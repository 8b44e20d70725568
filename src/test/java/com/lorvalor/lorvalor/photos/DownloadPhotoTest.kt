/*
 * Tests saving a gallery photo to the device's public Pictures directory. Each test selects a
 * photo in the gallery preview, or opens its overview, and taps download. It then reads the toast:
 * success names the saved path, whose bytes must match the upload. Without storage permission
 * nothing is saved, and a photo deleted on the server gives an error toast.
 */
package com.lorvalor.lorvalor.photos

import android.Manifest
import android.os.Environment
import com.lorvalor.lorvalor.AppRun
import com.lorvalor.lorvalor.MyApp
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.net.repo.ImageTasksRepo
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DownloadPhotoTest {
    @Before
    fun setUp() {
        AppRun.pointAppAtServer()
        AppRun.freshPreferences()
        AppRun.allowStoragePermissions()
        AppRun.signedInUser()
    }

    /**
     * A getter, so the Pictures directory is looked up again on each use.
     */
    private val pictures get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)

    /**
     * Opens the one-photo gallery, switches to selection mode and selects the photo at position 0.
     */
    private fun openAndSelectFirst(galleryId: String) = Photos.openGallery(galleryId, "Trip", 1).also { (_, fragment) ->
        Photos.tap(fragment.requireView().findViewById(R.id.vTvSelect))
        Photos.tap(Photos.imageView(fragment, 0))
    }

    @Test
    fun downloadSavesTheUploadedPhotoIntoPictures() {
        val galleryId = Photos.createGallery("Trip")
        // The exact bytes are kept so the saved file can be compared with them byte for byte.
        val bytes = Photos.png(7)
        Photos.upload(galleryId, "a.png", bytes)
        val (main, _) = openAndSelectFirst(galleryId)

        Photos.tap(main.findViewById(R.id.vCbniDownload))
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("Photo saved to ") == true })
        // The success toast carries the saved path after its prefix, which is turned back into a
        // File.
        val file = File(ShadowToast.getTextOfLatestToast().removePrefix("Photo saved to "))
        assertEquals(pictures, file.parentFile)
        assertArrayEquals(bytes, file.readBytes())
    }

    @Test
    fun withoutStoragePermissionDownloadAsksForItAndSavesNothing() {
        val galleryId = Photos.galleryWith("Trip", "a.png")
        val (main, _) = openAndSelectFirst(galleryId)
        // The permission is denied only after the gallery has opened, so it is the download tap
        // that has to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)

        Photos.tap(main.findViewById(R.id.vCbniDownload))
        // The condition is always false, so this only lets two seconds pass for any late save or
        // toast; its result is ignored.
        AppRun.waitFor(java.time.Duration.ofSeconds(2)) { false }
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
        assertNull(ShadowToast.getTextOfLatestToast())
        // listFiles gives null when the directory does not exist, which counts as no files saved.
        assertEquals(0, pictures.listFiles()?.size ?: 0)
    }

    @Test
    fun downloadFromTheOverviewOfAPhotoGoneFromTheServerReportsIt() {
        val galleryId = Photos.galleryWith("Trip", "a.png", "b.png")
        val (main, fragment) = Photos.openGallery(galleryId, "Trip", 2)
        val overview = Photos.openOverview(main, fragment, 1)
        val tasks by MyApp.kodein.instance<ImageTasksRepo>()
        // The photo at index 1, the one open in the overview, is removed on the server before the
        // download is tapped.
        tasks.deleteImage(galleryId, Photos.imagesOf(galleryId)[1]).blockingFirst()

        Photos.tap(overview.findViewById(R.id.vCbniDownload))
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "Photo was not downloaded" })
        assertEquals(0, pictures.listFiles()?.size ?: 0)
    }
}
