/*
 * Checks how MainActivity and the settings switch start auto-sync, defer it and stop it. setUp
 * signs in, turns auto-sync on for the Camera folder and publishes NONE, so the network state each
 * test sets decides the outcome. The tests read the next started service, the latest auto-sync
 * event and the JobScheduler's pending jobs.
 */
package com.lorvalor.lorvalor.autosync

import android.app.ActivityManager
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorvalor.lorvalor.AppRun
import com.lorvalor.lorvalor.MyApp
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.model.getUseSyncGallery
import com.lorvalor.lorvalor.model.setSelectedAutoSyncFolders
import com.lorvalor.lorvalor.model.setUseSyncGallery
import com.lorvalor.lorvalor.ui.backgrounuploadservice.AutoSyncUploadObservable
import com.lorvalor.lorvalor.ui.backgrounuploadservice.BackgroundImagesUploadService
import com.lorvalor.lorvalor.ui.backgrounuploadservice.UploadEvent
import com.lorvalor.lorvalor.ui.backgrounuploadservice.UploadEventType
import com.lorvalor.lorvalor.ui.main.MainActivity
import com.lorvalor.lorvalor.ui.settings.SettingsFragment
import com.lorvalor.lorvalor.upload.Phone
import com.lorvalor.lorvalor.utils.backgrounduploadutils.AutoSyncJobService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AutoSyncOnOffTest {
    private val preferences by MyApp.kodein.instance<SharedPreferences>()

    @Before
    fun setUp() {
        AppRun.pointAppAtServer()
        AppRun.freshPreferences()
        AppRun.allowStoragePermissions()
        AppRun.signedInUser()
        AutoSyncUploadObservable.onNewEvent(UploadEvent(UploadEventType.NONE))
        preferences.setUseSyncGallery(true)
        preferences.setSelectedAutoSyncFolders(mutableListOf("Camera"))
    }

    @After
    fun tearDown() {
        Phone.closeScreens()
    }

    private fun app() = RuntimeEnvironment.getApplication()

    private fun pendingJobs() = (app().getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).allPendingJobs

    /**
     * Reads the event the observable gives a new subscriber first, which these tests treat as the
     * most recent one published.
     */
    private fun lastAutoSyncEvent() = AutoSyncUploadObservable.subscribeOnAutoSync().blockingFirst().type

    @Test
    fun mainStartsAutoSyncWhenItIsOn() {
        // On wifi, main is expected to start the upload service itself and also schedule the job.
        Phone.wifi()

        Phone.open(MainActivity::class.java)

        assertEquals(BackgroundImagesUploadService::class.java.name, shadowOf(app()).nextStartedService.component!!.className)
        assertEquals(UploadEventType.START_AUTO_SYNC, lastAutoSyncEvent())
        // single() also requires exactly one pending job.
        assertEquals(AutoSyncJobService::class.java.name, pendingJobs().single().service.className)
    }

    @Test
    fun mainLeavesAutoSyncToTheJobWhenOffline() {
        // Offline, main starts no service and the event stays NONE, but one job is still
        // scheduled.
        Phone.offline()

        Phone.open(MainActivity::class.java)

        assertNull(shadowOf(app()).nextStartedService)
        assertEquals(UploadEventType.NONE, lastAutoSyncEvent())
        assertEquals(1, pendingJobs().size)
    }

    @Test
    fun turningItOffInSettingsStoresItCancelsTheJobAndStopsAutoSync() {
        Phone.wifi()
        // Android reports the upload service as running
        shadowOf(app().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setServices(listOf(
            ActivityManager.RunningServiceInfo().apply { service = ComponentName(app(), BackgroundImagesUploadService::class.java) }
        ))
        // The upload service is listed as running before main opens, and with that in place,
        // turning auto-sync off must publish STOP_AUTO_SYNC.
        val main = Phone.open(MainActivity::class.java)
        // Selecting the settings item in the bottom navigation brings up SettingsFragment.
        main.findViewById<BottomNavigationView>(R.id.vBottomNavigation).selectedItemId = R.id.settingsPage
        val settings = main.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single().requireView()
        // The job main scheduled when it opened must be pending before the switch is turned off,
        // so the later count of 0 shows a real cancel.
        assertEquals(1, pendingJobs().size)

        // The switch is the vScCustomSwitchCompat inside the vCsUseSyncGallery row.
        Phone.tap(settings.findViewById<View>(R.id.vCsUseSyncGallery).findViewById(R.id.vScCustomSwitchCompat))

        assertFalse(preferences.getUseSyncGallery())
        assertEquals(0, pendingJobs().size)
        assertEquals(UploadEventType.STOP_AUTO_SYNC, lastAutoSyncEvent())
        // Turning auto-sync off also hides the line that lists the folders chosen for sync.
        assertEquals(View.GONE, settings.findViewById<View>(R.id.vTvFoldersForSync).visibility)
    }
}
