/*
 * Checks what auto-sync does when its album is already over the size limit. setUp creates the
 * album, fills it to 16 GiB, makes it the auto-sync album with the Camera folder selected, adds
 * one new photo and records each auto-sync event type into events. Each test opens MainActivity,
 * builds and starts the upload service from the intent main sent, and waits until the service
 * stops itself. It then checks for the memory stop event, that the image count stays at 2048, and
 * how the memory error dialog responds to confirm and to cancel. tearDown closes the screens,
 * destroys the service and disposes the subscription.
 */
package com.lorvalor.lorvalor.autosync

import android.content.SharedPreferences
import android.view.View
import android.widget.TextView
import com.lorvalor.lorvalor.AppRun
import com.lorvalor.lorvalor.MyApp
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.model.getMemoryErrorConfirmationHasShowed
import com.lorvalor.lorvalor.model.setGalleryIdForAutoSync
import com.lorvalor.lorvalor.model.setSelectedAutoSyncFolders
import com.lorvalor.lorvalor.model.setUseSyncGallery
import com.lorvalor.lorvalor.net.repo.GalleryRepo
import com.lorvalor.lorvalor.net.repo.ImageTasksRepo
import com.lorvalor.lorvalor.net.repo.ImagesRepo
import com.lorvalor.lorvalor.net.repo.UploadImagesRepo
import com.lorvalor.lorvalor.ui.backgrounuploadservice.AutoSyncUploadObservable
import com.lorvalor.lorvalor.ui.backgrounuploadservice.BackgroundImagesUploadService
import com.lorvalor.lorvalor.ui.backgrounuploadservice.ImagesServiceObservable
import com.lorvalor.lorvalor.ui.backgrounuploadservice.UploadEvent
import com.lorvalor.lorvalor.ui.backgrounuploadservice.UploadEventType
import com.lorvalor.lorvalor.ui.gallerypreview.GalleryPreviewFragment
import com.lorvalor.lorvalor.ui.main.MainActivity
import com.lorvalor.lorvalor.upload.Phone
import io.reactivex.disposables.Disposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.io.File
import java.nio.file.Files
import java.time.Duration

// The auto-sync album may hold 15 GiB. The album is made that big on the server stand-in honestly and cheaply: one
// 8 MiB file is uploaded into it, then the album's images are copied into the album itself 11 times (copies share the
// picture, as on the server), so the album holds 2048 images of 8 MiB = 16 GiB.
@RunWith(RobolectricTestRunner::class)
class AutoSyncMemoryLimitTest {
    private val preferences by MyApp.kodein.instance<SharedPreferences>()
    private val galleries by MyApp.kodein.instance<GalleryRepo>()
    private val images by MyApp.kodein.instance<ImagesRepo>()
    /**
     * Holds the current service controller so that a second run and tearDown can destroy the
     * previous service.
     */
    private var service: ServiceController<BackgroundImagesUploadService>? = null
    /**
     * Filled by the subscription made in setUp; the cancel test clears it between its two runs.
     */
    private val events = mutableListOf<UploadEventType>()
    private var listening: Disposable? = null
    private lateinit var album: String
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        AppRun.pointAppAtServer()
        AppRun.freshPreferences()
        AppRun.allowStoragePermissions()
        AppRun.signedInUser()
        // The last images-service event and the auto-sync event are reset on these shared objects
        // so an earlier test's state does not carry over.
        ImagesServiceObservable.clearLastEvent()
        AutoSyncUploadObservable.onNewEvent(UploadEvent(UploadEventType.NONE))
        Phone.wifi()
        // The !! fails setUp if the server returns no album id.
        album = galleries.createGallery("Auto-sync", true).blockingFirst().albumID!!
        fillTo16GiB(album)
        preferences.setGalleryIdForAutoSync(album)
        preferences.setUseSyncGallery(true)
        preferences.setSelectedAutoSyncFolders(mutableListOf("Camera"))
        Phone.photo("Camera", "cat.png")
        // Every event published while the test runs is appended, and the tests only check whether
        // MEMORY_STOP_AUTO_SYNC is among them.
        listening = AutoSyncUploadObservable.subscribeOnAutoSync().subscribe { events += it.type }
    }

    @After
    fun tearDown() {
        Phone.closeScreens()
        service?.destroy()
        listening?.dispose()
    }

    private fun fillTo16GiB(albumId: String) {
        val uploads by MyApp.kodein.instance<UploadImagesRepo>()
        val tasks by MyApp.kodein.instance<ImageTasksRepo>()
        val dir = Files.createTempDirectory("big").toFile()
        // Eight parts of 1 shl 20 bytes (1 MiB) each, filled by a formula of byte index and part
        // number so the parts differ, together make one 8 MiB file.
        val parts = (0 until 8).map { i -> File(dir, "part$i").apply { writeBytes(ByteArray(1 shl 20) { (it * 31 + i).toByte() }) } }
        val fileId = uploads.createFileName("big.raw").blockingFirst()
        // Chunks are uploaded in order with their index and the total of 8; the returned ids are
        // passed on in that same order.
        val chunkIds = parts.mapIndexed { i, part -> uploads.uploadChunk(fileId, part, i, parts.size).blockingFirst() }
        check(uploads.finishChunkUpload(fileId, chunkIds).blockingFirst().correct == true)
        // updateFile places the assembled file in the album and returns a batch id, and
        // checkBatchProcessed must report exactly one item with status Processed.
        val batch = uploads.updateFile(fileId, chunkIds, "big.raw", "elsewhere/big.raw", albumId).blockingFirst().batchID!!
        check(uploads.checkBatchProcessed(batch).blockingFirst().single().status == "Processed")
        // Each round copies every current image into the same album, doubling it: 1, 2, 4 and so
        // on up to 2^11 = 2048 images.
        repeat(11) {
            val ids = images.getGalleryImages(albumId).blockingFirst().map { it.imageFromNetworkGallery!!.albumImageID!! }
            tasks.copyImages(albumId, albumId, ids).blockingFirst()
        }
        // 2048 images of 8 MiB is 16 × 2^30 bytes, written as 16L shl 30; any other size stops the
        // test in setUp.
        check(galleries.getGalleryById(albumId).blockingFirst().albumSize == 16L shl 30)
    }

    // Main opens with auto-sync on: it starts the service, which meets the full album.
    private fun openMainAndRunAutoSync() {
        main = Phone.open(MainActivity::class.java)
        // Main only sends the start request; Robolectric does not run started services, so the
        // test builds the service from that intent.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        service?.destroy()
        service = Robolectric.buildService(BackgroundImagesUploadService::class.java, intent).create().startCommand(0, 1)
        // The service stopping itself marks the end of the run, and the test waits up to 30
        // seconds for it.
        assertTrue(AppRun.waitFor(Duration.ofSeconds(30)) {
            shadowOf(RuntimeEnvironment.getApplication()).nextStoppedService != null
        })
    }

    private fun dialog() = main.findViewById<View>(R.id.vCvCancelPhotoSync)

    private fun imageCount() = images.getGalleryImages(album).blockingFirst().size

    @Test
    fun aFullAlbumStopsAutoSyncAndGoToAutoSyncOpensTheAlbum() {
        openMainAndRunAutoSync()

        assertTrue(UploadEventType.MEMORY_STOP_AUTO_SYNC in events)
        // The count is unchanged, so cat.png was not uploaded into the full album.
        assertEquals(2048, imageCount())
        assertTrue(AppRun.waitFor { dialog().visibility == View.VISIBLE })
        assertEquals(main.getString(R.string.auto_sync_memory_error),
            dialog().findViewById<TextView>(R.id.vTvDialogTitle).text.toString())

        // The confirm button must read "Go to auto-sync" before it is tapped.
        Phone.tap(dialog().findViewById<TextView>(R.id.vTvConfirm).also { assertEquals("Go to auto-sync", it.text.toString()) })

        // Confirming must show exactly one GalleryPreviewFragment, opened on the auto-sync album
        // through its GALLERY_ID argument.
        val preview = main.supportFragmentManager.fragments.filterIsInstance<GalleryPreviewFragment>().single()
        assertEquals(album, preview.requireArguments().getString("GALLERY_ID"))
        assertTrue(preferences.getMemoryErrorConfirmationHasShowed())
    }

    @Test
    fun cancelOnTheMemoryErrorIsRememberedAndTheErrorIsNotShownAgain() {
        openMainAndRunAutoSync()
        assertTrue(AppRun.waitFor { dialog().visibility == View.VISIBLE })

        Phone.tap(dialog().findViewById(R.id.vTvCancel))

        assertTrue(preferences.getMemoryErrorConfirmationHasShowed())
        assertEquals(View.GONE, dialog().visibility)
        // Cleared so that the next check only sees events from the second run.
        events.clear()
        openMainAndRunAutoSync()
        assertTrue(UploadEventType.MEMORY_STOP_AUTO_SYNC in events)
        // A two-second wait whose condition never becomes true, which gives the dialog time to
        // appear if it were going to.
        AppRun.waitFor(Duration.ofSeconds(2)) { false }
        // Once cancel has been remembered, a later memory stop must leave the dialog hidden.
        assertEquals(View.GONE, dialog().visibility)
        assertEquals(2048, imageCount())
    }
}
