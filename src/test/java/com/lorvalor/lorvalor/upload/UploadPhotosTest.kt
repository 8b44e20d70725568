/*
 * Robolectric tests drive the app's manual upload and auto-sync end to end, from MainActivity's
 * upload tab to the server, and check the pictures that land in each gallery. setUp prepares the
 * server, preferences, storage permissions, a signed-in user and quiet event buses. Each test then
 * sets the network and writes photos through Phone, and selectAndTapUpload opens Main and taps
 * photos and Upload. The picker's result is handed back to Main, which only then asks Android for
 * BackgroundImagesUploadService. startedService or runStartedServices turns that request into a
 * running service, and the test polls serviceStopped until the upload ends; tearDown closes the
 * screens and destroys the service.
 */
package com.lorvalor.lorvalor.upload

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorvalor.lorvalor.AppRun
import com.lorvalor.lorvalor.MyApp
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.model.getUploadWithWifiOnly
import com.lorvalor.lorvalor.model.setSelectedAutoSyncFolders
import com.lorvalor.lorvalor.model.setUseSyncGallery
import com.lorvalor.lorvalor.net.repo.GalleryRepo
import com.lorvalor.lorvalor.net.repo.ImagesRepo
import com.lorvalor.lorvalor.ui.backgrounuploadservice.AutoSyncUploadObservable
import com.lorvalor.lorvalor.ui.backgrounuploadservice.BackgroundImagesUploadService
import com.lorvalor.lorvalor.ui.backgrounuploadservice.ImagesServiceObservable
import com.lorvalor.lorvalor.ui.backgrounuploadservice.ImagesUploadingFilesObservable
import com.lorvalor.lorvalor.ui.backgrounuploadservice.UploadEvent
import com.lorvalor.lorvalor.ui.backgrounuploadservice.UploadEventType
import com.lorvalor.lorvalor.ui.galleriesforaction.GalleriesForActionActivity
import com.lorvalor.lorvalor.ui.main.MainActivity
import com.lorvalor.lorvalor.ui.uploadphotos.UploadPhotosFragment
import com.lorvalor.lorvalor.upload.Phone.item
import com.lorvalor.lorvalor.utils.NetworkChangeReceiver
import com.lorvalor.lorvalor.utils.backgrounduploadutils.AutoSyncJobService
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class UploadPhotosTest {
    /**
     * Kodein resolves these on first use, so they are not looked up until a test body or helper
     * touches them, after setUp.
     */
    private val galleries by MyApp.kodein.instance<GalleryRepo>()
    private val images by MyApp.kodein.instance<ImagesRepo>()
    private val preferences by MyApp.kodein.instance<SharedPreferences>()
    private lateinit var main: MainActivity
    /**
     * Null until a test starts the service; runStartedServices sends later starts to this
     * controller, and tearDown destroys it when set.
     */
    private var service: ServiceController<BackgroundImagesUploadService>? = null

    @Before
    fun setUp() {
        AppRun.pointAppAtServer()
        AppRun.freshPreferences()
        AppRun.allowStoragePermissions()
        AppRun.signedInUser()
        // the app's event buses are process-wide: start from a quiet state, as a fresh process would
        ImagesServiceObservable.clearLastEvent()
        AutoSyncUploadObservable.onNewEvent(UploadEvent(UploadEventType.NONE))
    }

    @After
    fun tearDown() {
        Phone.closeScreens()
        service?.destroy()
    }

    /**
     * Creates the gallery on the server and returns its id; a missing albumID fails the test here.
     */
    private fun album(name: String) = galleries.createGallery(name).blockingFirst().albumID!!

    /**
     * Downloads each picture from its downloadUrl, so tests compare the exact bytes the phone
     * wrote with what the server stored.
     */
    private fun albumPictures(albumId: String): List<ByteArray> = images.getGalleryImages(albumId).blockingFirst()
        .map { URL(it.imageFromNetworkGallery!!.downloadUrl).readBytes() }

    /**
     * single() fails unless exactly one UploadPhotosFragment is attached, the one the upload tab
     * shows.
     */
    private fun uploadTab() = main.supportFragmentManager.fragments.filterIsInstance<UploadPhotosFragment>().single().requireView()

    // Main's upload tab: taps the first photos of the Camera folder and Upload; returns the gallery picker it opens.
    private fun selectAndTapUpload(count: Int): Intent {
        main = Phone.open(MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.vBottomNavigation).selectedItemId = R.id.uploadPhotoPage
        val photos = uploadTab().findViewById<RecyclerView>(R.id.vRvFolderImages)
        // The folder's photos load in the background, so the list may have fewer rows than count
        // right after the tab opens.
        AppRun.waitFor { photos.childCount >= count }
        repeat(count) {
            Phone.tap(photos.item(it).findViewById(R.id.vIvImage))
            // Waits for the relayout a selection causes, so the next item lookup finds a laid-out
            // row.
            AppRun.waitFor { !photos.isLayoutRequested }
        }
        Phone.tap(main.findViewById(R.id.vLnLtUpload))
        // Consumes the start Main recorded when Upload was tapped, so a later call returns the
        // next start instead.
        return shadowOf(main).nextStartedActivity
    }

    // Android starts the service Main asked for.
    private fun startedService(): BackgroundImagesUploadService {
        // Takes the oldest recorded service start; the assert makes sure it is the upload service
        // and not another.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(BackgroundImagesUploadService::class.java.name, intent.component!!.className)
        // Flags 0 and start id 1, as for the first start of a new instance.
        return Robolectric.buildService(BackgroundImagesUploadService::class.java, intent).create().startCommand(0, 1)
            .also { service = it }.get()
    }

    /**
     * Each call consumes one recorded stop, so inside a polling waitFor it steps through the stops
     * until one belongs to the upload service.
     */
    private fun serviceStopped() = shadowOf(RuntimeEnvironment.getApplication()).nextStoppedService
        ?.component?.className == BackgroundImagesUploadService::class.java.name

    private fun dialog() = main.findViewById<View>(R.id.vCvCancelPhotoSync)

    /**
     * One Camera photo is queued for the gallery Trip on mobile data; the service must show the
     * mobile-data dialog instead of uploading. The helper then waits and checks that Trip is still
     * empty, and returns its id for the caller's later checks.
     */
    private fun uploadOneOnMobileData(): String {
        Phone.mobileData()
        Phone.photo("Camera", "cat.png")
        val album = album("Trip")
        val picker = selectAndTapUpload(1)
        // Skips the picker screen: Main receives the result the picker would return for this
        // album.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, GalleriesForActionActivity.getResultIntent(album))
        startedService()
        assertTrue(AppRun.waitFor { dialog().visibility == View.VISIBLE })
        assertEquals(main.getString(R.string.upload_photos_using_mobile_data),
            dialog().findViewById<TextView>(R.id.vTvDialogTitle).text.toString())
        // A condition that never holds turns waitFor into a fixed pause, here 2 seconds in which
        // an upload could have slipped through.
        AppRun.waitFor(Duration.ofSeconds(2)) { false }
        assertEquals(0, albumPictures(album).size)
        return album
    }

    @Test
    fun uploadsSelectedPhotosInChunksIntoTheChosenGallery() {
        Phone.wifi()
        val small = Phone.photo("Camera", "small.png")
        // 700x700 noise is about 1.4 MiB, so it needs two 1 MiB chunks; with one chunk for the
        // small photo, three chunk files are expected below.
        val big = Phone.photo("Camera", "big.png", Phone.png(700, 700, 7), width = 700, height = 700)
        assertTrue(big.bytes.size > 1024 * 1024)
        val trip = album("Trip")

        val pickerIntent = selectAndTapUpload(2)
        assertEquals(GalleriesForActionActivity::class.java.name, pickerIntent.component!!.className)
        assertEquals("UPLOAD", pickerIntent.getStringExtra("ACTION"))
        val picker = Phone.open(GalleriesForActionActivity::class.java, pickerIntent)
        val list = picker.findViewById<RecyclerView>(R.id.vRvGalleries)
        // Trip is the only gallery, so the list settles at one row.
        assertTrue(AppRun.waitFor { list.childCount == 1 })
        Phone.tap(list.item(0).findViewById(R.id.vLnLtGalleryItem))
        val confirmation = picker.findViewById<View>(R.id.vCvCancelPhotoSync)
        assertEquals("Upload 2 photos to the gallery Trip",
            confirmation.findViewById<TextView>(R.id.vTvDialogTitle).text.toString())
        Phone.tap(confirmation.findViewById(R.id.vTvConfirm))
        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // Hands Main the finished picker's result code and intent, as the system would deliver it.
        shadowOf(main).receiveResult(pickerIntent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        val toolbar = uploadTab().findViewById<View>(R.id.vToolbar)
        assertEquals("Select photos to upload", toolbar.findViewById<TextView>(R.id.vTvTitle).text.toString())

        startedService()
        val chunksSeen = mutableSetOf<String>()
        val progressSeen = mutableSetOf<String>()
        val progress = toolbar.findViewById<TextView>(R.id.vTvProgress)
        val bar = toolbar.findViewById<ProgressBar>(R.id.vPbUploadingProgress)
        // Each poll records chunk names and any visible progress text, stopping when the service
        // stops or after 60 seconds.
        assertTrue(AppRun.waitFor(Duration.ofSeconds(60)) {
            chunksSeen += Phone.chunkFiles()
            if (progress.visibility == View.VISIBLE && bar.visibility == View.VISIBLE) {
                progressSeen += progress.text.toString()
            }
            serviceStopped()
        })

        assertEquals(3, chunksSeen.size)
        // Every chunk file must be deleted once the upload ends.
        assertEquals(emptyList<String>(), Phone.chunkFiles())
        assertTrue(progressSeen.toString(), "Uploading 1 of 2" in progressSeen)
        assertEquals(View.GONE, progress.visibility)
        assertEquals(View.GONE, bar.visibility)
        // Sorted by size so the small photo comes first whatever order the server lists them in.
        val uploaded = albumPictures(trip).sortedBy { it.size }
        assertArrayEquals(small.bytes, uploaded[0])
        assertArrayEquals(big.bytes, uploaded[1])
        main.findViewById<BottomNavigationView>(R.id.vBottomNavigation).selectedItemId = R.id.myGalleryPage
        assertTrue(AppRun.waitFor { "2 photos" in AppRun.visibleTexts(main) })
        assertTrue("Trip" in AppRun.visibleTexts(main))
    }

    // Android runs one instance of the service: each start asked for since goes to it, created on the first.
    private fun runStartedServices() {
        while (true) {
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService ?: return
            // A later start goes to the existing instance as another onStartCommand; only the
            // first one builds and creates it.
            service = service?.withIntent(intent)?.startCommand(0, 2)
                ?: Robolectric.buildService(BackgroundImagesUploadService::class.java, intent).create().startCommand(0, 1)
        }
    }

    @Test
    fun aFinishedUploadIsNotSentAgainByTheNextScheduledAutoSync() {
        Phone.wifi()
        preferences.setUseSyncGallery(true)
        preferences.setSelectedAutoSyncFolders(mutableListOf("Birds"))
        Phone.photo("Camera", "owl.png")
        Phone.photo("Camera", "fox.png")
        val forest = album("Forest Walk")
        val picker = selectAndTapUpload(2)
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, GalleriesForActionActivity.getResultIntent(forest))
        // Runs the start Main asked for after receiving the gallery choice.
        runStartedServices()
        assertTrue(AppRun.waitFor(Duration.ofSeconds(60)) { serviceStopped() })
        // Destroys and forgets the finished service, so the auto-sync start below builds a new
        // instance.
        service?.destroy()
        service = null
        assertEquals(2, albumPictures(forest).size)

        // Birds is the only auto-sync folder, so heron is the one new photo auto-sync should send.
        Phone.photo("Birds", "heron.png")
        // Calls onStartJob by hand, as the job scheduler would, with no job parameters.
        Robolectric.buildService(AutoSyncJobService::class.java).create().get().onStartJob(null)
        runStartedServices()
        assertTrue(AppRun.waitFor(Duration.ofSeconds(60)) { serviceStopped() })

        // Forest still holds exactly the two manual uploads: auto-sync sent neither again.
        assertEquals(listOf("fox.png", "owl.png"), images.getGalleryImages(forest).blockingFirst()
            .map { it.imageFromNetworkGallery!!.imageName!! }.sorted())
        // single() requires exactly one mobile gallery among the first ten, the one auto-sync
        // uploads into.
        val autoSync = galleries.getGalleries(0, 10).blockingFirst().single { it.isMobile }
        assertEquals(listOf("heron.png"), images.getGalleryImages(autoSync.id).blockingFirst()
            .map { it.imageFromNetworkGallery!!.imageName })
    }

    @Test
    fun onMobileDataWithWifiOnlyUploadWaitsUntilTheUserAllowsMobileData() {
        val album = uploadOneOnMobileData()

        Phone.tap(dialog().findViewById<TextView>(R.id.vTvConfirm).also {
            assertEquals("Upload using mobile data", it.text.toString())
        })

        // Confirming the dialog turns off the wifi-only setting, after which the queued photo
        // uploads.
        assertFalse(preferences.getUploadWithWifiOnly())
        assertTrue(AppRun.waitFor(Duration.ofSeconds(60)) { serviceStopped() })
        assertEquals(1, albumPictures(album).size)
    }

    @Test
    fun cancelUploadOnTheMobileDataDialogEmptiesTheQueueAndStopsTheService() {
        val album = uploadOneOnMobileData()

        Phone.tap(dialog().findViewById<TextView>(R.id.vTvCancel).also {
            assertEquals("Cancel upload", it.text.toString())
        })

        assertTrue(AppRun.waitFor { serviceStopped() })
        // The uploading queue Main observes must be empty after the cancel.
        assertEquals(0, ImagesUploadingFilesObservable.subscribeOnUploadingFiles().blockingFirst().images.size)
        assertEquals(emptyList<String>(), Phone.chunkFiles())
        // A 4-second pause gives any upload that was not really cancelled time to reach the
        // server.
        AppRun.waitFor(Duration.ofSeconds(4)) { false }
        assertEquals(0, albumPictures(album).size)
    }

    @Test
    fun aStoppedUploadGoesOnWhenWifiComesBack() {
        val album = uploadOneOnMobileData()

        Phone.wifi()
        val receiver by MyApp.kodein.instance<NetworkChangeReceiver>()
        // Delivers the connectivity change to the app's receiver directly, as the system broadcast
        // would, now that wifi is active.
        receiver.onReceive(RuntimeEnvironment.getApplication(), Intent(ConnectivityManager.CONNECTIVITY_ACTION))

        assertTrue(AppRun.waitFor(Duration.ofSeconds(60)) { serviceStopped() })
        assertEquals(1, albumPictures(album).size)
    }
}
