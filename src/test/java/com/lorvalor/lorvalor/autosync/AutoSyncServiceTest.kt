/*
 * Runs auto-sync from start to finish: the job service starts BackgroundImagesUploadService, which
 * the test builds from the sent intent and runs until it stops itself. After each run, the
 * server's galleries and album images are read back through GalleryRepo and ImagesRepo. One test
 * checks that only photos in the selected Camera folder are uploaded, byte for byte, into a single
 * album marked mobile, and that a second run adds only the new photo. The other checks that a
 * photo added 40 days ago is skipped and that no album is made when nothing qualifies.
 */
package com.lorvalor.lorvalor.autosync

import android.content.ContentValues
import android.content.SharedPreferences
import android.provider.MediaStore
import com.lorvalor.lorvalor.AppRun
import com.lorvalor.lorvalor.MyApp
import com.lorvalor.lorvalor.model.getGalleryIdForAutoSync
import com.lorvalor.lorvalor.model.setSelectedAutoSyncFolders
import com.lorvalor.lorvalor.model.setUseSyncGallery
import com.lorvalor.lorvalor.net.repo.GalleryRepo
import com.lorvalor.lorvalor.net.repo.ImagesRepo
import com.lorvalor.lorvalor.ui.backgrounuploadservice.AutoSyncUploadObservable
import com.lorvalor.lorvalor.ui.backgrounuploadservice.BackgroundImagesUploadService
import com.lorvalor.lorvalor.ui.backgrounuploadservice.ImagesServiceObservable
import com.lorvalor.lorvalor.ui.backgrounuploadservice.UploadEvent
import com.lorvalor.lorvalor.ui.backgrounuploadservice.UploadEventType
import com.lorvalor.lorvalor.upload.Phone
import com.lorvalor.lorvalor.utils.backgrounduploadutils.AutoSyncJobService
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AutoSyncServiceTest {
    private val preferences by MyApp.kodein.instance<SharedPreferences>()
    private val galleries by MyApp.kodein.instance<GalleryRepo>()
    private val images by MyApp.kodein.instance<ImagesRepo>()
    /**
     * Kept so that the next run and tearDown can destroy the previous service.
     */
    private var service: ServiceController<BackgroundImagesUploadService>? = null

    @Before
    fun setUp() {
        AppRun.pointAppAtServer()
        AppRun.freshPreferences()
        AppRun.allowStoragePermissions()
        AppRun.signedInUser()
        ImagesServiceObservable.clearLastEvent()
        AutoSyncUploadObservable.onNewEvent(UploadEvent(UploadEventType.NONE))
        Phone.wifi()
        preferences.setUseSyncGallery(true)
        preferences.setSelectedAutoSyncFolders(mutableListOf("Camera"))
    }

    @After
    fun tearDown() {
        service?.destroy()
    }

    // The scheduled job fires: it starts the service in auto-sync mode, which runs until it stops itself.
    private fun runAutoSyncJob() {
        service?.destroy()
        // onStartJob(null) fires the job directly rather than through JobScheduler; the job must
        // then ask for the upload service, read back as the next started service.
        Robolectric.buildService(AutoSyncJobService::class.java).create().get().onStartJob(null)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(BackgroundImagesUploadService::class.java.name, intent.component!!.className)
        service = Robolectric.buildService(BackgroundImagesUploadService::class.java, intent).create().startCommand(0, 1)
        // The service stopping itself ends the run, and the test waits up to 60 seconds for it.
        assertTrue(AppRun.waitFor(Duration.ofSeconds(60)) {
            shadowOf(RuntimeEnvironment.getApplication()).nextStoppedService != null
        })
    }

    /**
     * The first page of up to 10 galleries must hold exactly one album marked mobile; single
     * throws otherwise.
     */
    private fun autoSyncAlbum() = galleries.getGalleries(0, 10).blockingFirst().single { it.isMobile }

    /**
     * The !! fails if an entry carries no image.
     */
    private fun albumImages(albumId: String) = images.getGalleryImages(albumId).blockingFirst().map { it.imageFromNetworkGallery!! }

    @Test
    fun uploadsTheChosenFoldersIntoItsOwnAlbumEachPhotoOnce() {
        val cat = Phone.photo("Camera", "cat.png")
        val dog = Phone.photo("Camera", "dog.png")
        // Holidays is not among the selected folders, so beach.png must not be uploaded.
        Phone.photo("Holidays", "beach.png")

        runAutoSyncJob()

        val album = autoSyncAlbum()
        assertEquals("Auto-sync", album.title)
        // The id of the album that was created must be stored as the auto-sync album.
        assertEquals(album.id, preferences.getGalleryIdForAutoSync())
        val uploaded = albumImages(album.id)
        assertEquals(setOf("cat.png", "dog.png"), uploaded.map { it.imageName }.toSet())
        // The downloaded bytes must equal the photo's bytes.
        assertArrayEquals(cat.bytes, URL(uploaded.single { it.imageName == "cat.png" }.downloadUrl).readBytes())
        assertArrayEquals(dog.bytes, URL(uploaded.single { it.imageName == "dog.png" }.downloadUrl).readBytes())

        Phone.photo("Camera", "owl.png")
        runAutoSyncJob()

        // The second run reuses the album: there is still one gallery in total, and cat and dog
        // are not uploaded again.
        assertEquals(1, galleries.getGalleries(0, 10).blockingFirst().size)
        assertEquals(listOf("cat.png", "dog.png", "owl.png"), albumImages(album.id).map { it.imageName!! }.sorted())
    }

    @Test
    fun syncsOnlyPhotosAddedInTheLast30DaysAndMakesNoAlbumForNothing() {
        val old = Phone.photo("Camera", "old.png")
        // DATE_ADDED is in seconds, so now in seconds minus 40 × 24 × 3600 = 3 456 000 s gives a
        // time 40 days back.
        val fortyDaysAgo = System.currentTimeMillis() / 1000 - 40L * 24 * 3600
        // The photo's MediaStore row is back-dated so that it falls outside the 30-day window.
        RuntimeEnvironment.getApplication().contentResolver.update(old.uri,
            ContentValues().apply { put(MediaStore.Images.Media.DATE_ADDED, fortyDaysAgo) }, null, null)

        runAutoSyncJob()
        // With nothing to sync, no album is created at all.
        assertEquals(0, galleries.getGalleries(0, 10).blockingFirst().size)

        Phone.photo("Camera", "new.png")
        runAutoSyncJob()
        assertEquals(listOf("new.png"), albumImages(autoSyncAlbum().id).map { it.imageName })
    }
}
