/*
 * Turns auto-sync on, and changes its folders, from the settings tab through
 * GalleriesForAutoSyncActivity. setUp adds one photo to each of three folders, so the picker lists
 * three folders, each titled with a count of one. A test opens main on the settings tab and starts
 * the picker, either from the switch's confirmation dialog or from the folder link. It toggles
 * folders by tapping their previews and taps Done, then checks the stored preferences, the pending
 * jobs, the started service, the last auto-sync event and the picker's result. settingsTab must
 * run before openFolderPicker, because the picker intent is read from main.
 */
package com.lorvalor.lorvalor.autosync

import android.app.Activity
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorvalor.lorvalor.AppRun
import com.lorvalor.lorvalor.MyApp
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.model.getSelectedAutoSyncFolders
import com.lorvalor.lorvalor.model.getUseSyncGallery
import com.lorvalor.lorvalor.model.setSelectedAutoSyncFolders
import com.lorvalor.lorvalor.model.setUseSyncGallery
import com.lorvalor.lorvalor.ui.backgrounuploadservice.AutoSyncUploadObservable
import com.lorvalor.lorvalor.ui.backgrounuploadservice.BackgroundImagesUploadService
import com.lorvalor.lorvalor.ui.backgrounuploadservice.UploadEvent
import com.lorvalor.lorvalor.ui.backgrounuploadservice.UploadEventType
import com.lorvalor.lorvalor.ui.galleriesforautosync.GalleriesForAutoSyncActivity
import com.lorvalor.lorvalor.ui.main.MainActivity
import com.lorvalor.lorvalor.ui.settings.SettingsFragment
import com.lorvalor.lorvalor.upload.Phone
import com.lorvalor.lorvalor.upload.Phone.item
import com.lorvalor.lorvalor.utils.backgrounduploadutils.AutoSyncJobService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TurnOnAutoSyncTest {
    private val preferences by MyApp.kodein.instance<SharedPreferences>()
    /**
     * Set by settingsTab and read by openFolderPicker and the dialog lookups, so settingsTab has
     * to run first.
     */
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        AppRun.pointAppAtServer()
        AppRun.freshPreferences()
        AppRun.allowStoragePermissions()
        AppRun.signedInUser()
        AutoSyncUploadObservable.onNewEvent(UploadEvent(UploadEventType.NONE))
        Phone.wifi()
        Phone.photo("Camera", "cat.png")
        Phone.photo("Holidays", "beach.png")
        Phone.photo("Screenshots", "shot.png")
    }

    @After
    fun tearDown() {
        Phone.closeScreens()
    }

    private fun settingsTab(): View {
        main = Phone.open(MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.vBottomNavigation).selectedItemId = R.id.settingsPage
        return main.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single().requireView()
    }

    /**
     * The intent the picker was opened with, kept so its result can be handed back to main for the
     * same request.
     */
    private lateinit var pickerIntent: Intent

    private fun openFolderPicker(type: String): GalleriesForAutoSyncActivity {
        // Takes the intent main started for the picker; if there is none, the component check that
        // follows fails.
        val intent = shadowOf(main).nextStartedActivity.also { pickerIntent = it }
        assertEquals(GalleriesForAutoSyncActivity::class.java.name, intent.component!!.className)
        assertEquals(type, intent.getStringExtra("GALLERIES_FOR_AUTO_SYNC_TYPE"))
        val picker = Phone.open(GalleriesForAutoSyncActivity::class.java, intent)
        // Waits until the folder list has bound three rows, one for each folder made in setUp.
        assertTrue(AppRun.waitFor { picker.findViewById<RecyclerView>(R.id.vRvFolders).childCount == 3 })
        return picker
    }

    private fun GalleriesForAutoSyncActivity.folder(name: String): View {
        val list = findViewById<RecyclerView>(R.id.vRvFolders)
        // A row is found by its title "name (1)", the folder name followed by its photo count,
        // which is 1 for each folder here.
        return (0 until list.childCount).map { list.item(it) }
            .single { it.findViewById<TextView>(R.id.vTvTitle).text.toString() == "$name (1)" }
    }

    /**
     * A folder counts as chosen when its preview view has a background, and the result keeps this
     * fixed order.
     */
    private fun GalleriesForAutoSyncActivity.chosen() = listOf("Camera", "Holidays", "Screenshots")
        .filter { folder(it).findViewById<View>(R.id.vIvPreview).background != null }

    private fun GalleriesForAutoSyncActivity.done() = findViewById<View>(R.id.vToolbar).findViewById<View>(R.id.vTvDone)

    private fun lastAutoSyncEvent() = AutoSyncUploadObservable.subscribeOnAutoSync().blockingFirst().type

    private fun jobScheduler() =
        RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

    private fun pendingJobs() = jobScheduler().allPendingJobs

    @Test
    fun settingsSwitchTurnsOnAutoSyncForTheChosenFolders() {
        // Holidays is stored as selected beforehand and Camera is not.
        preferences.setSelectedAutoSyncFolders(mutableListOf("Holidays"))
        val settings = settingsTab()

        // Turning the switch on first shows a confirmation dialog rather than turning auto-sync on
        // at once.
        Phone.tap(settings.findViewById<View>(R.id.vCsUseSyncGallery).findViewById(R.id.vScCustomSwitchCompat))
        val dialog = main.findViewById<View>(R.id.vCvCancelPhotoSync)
        assertEquals(View.VISIBLE, dialog.visibility)
        assertEquals(main.getString(R.string.use_sync_gallery_confim_message),
            dialog.findViewById<TextView>(R.id.vTvDialogTitle).text.toString())
        Phone.tap(dialog.findViewById<TextView>(R.id.vTvConfirm).also { assertEquals("Turn on auto-sync", it.text.toString()) })

        val picker = openFolderPicker("START_AUTO_SYNC")
        // The picker opens with the stored selection already ticked.
        assertEquals(listOf("Holidays"), picker.chosen())
        Phone.tap(picker.folder("Camera").findViewById(R.id.vIvPreview))
        assertEquals(listOf("Camera", "Holidays"), picker.chosen())
        Phone.tap(picker.done())

        assertEquals(setOf("Camera", "Holidays"), preferences.getSelectedAutoSyncFolders().toSet())
        assertTrue(preferences.getUseSyncGallery())
        // Done must schedule exactly one AutoSyncJobService job, start the upload service and
        // publish START_AUTO_SYNC.
        assertEquals(AutoSyncJobService::class.java.name, pendingJobs().single().service.className)
        assertEquals(BackgroundImagesUploadService::class.java.name,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedService.component!!.className)
        assertEquals(UploadEventType.START_AUTO_SYNC, lastAutoSyncEvent())
        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // The picker's result is delivered to main by hand, after which the folder line in
        // settings must be visible.
        shadowOf(main).receiveResult(pickerIntent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.vTvFoldersForSync).visibility)
    }

    @Test
    fun changingTheFoldersFromSettingsRestartsAutoSyncWithTheNewChoice() {
        preferences.setUseSyncGallery(true)
        preferences.setSelectedAutoSyncFolders(mutableListOf("Camera"))
        val settings = settingsTab()
        // Clears the activities started so far, so that openFolderPicker reads the picker's
        // intent.
        shadowOf(main).clearNextStartedActivities()
        jobScheduler().cancelAll() // Main scheduled it when it opened with auto-sync on

        val folders = settings.findViewById<TextView>(R.id.vTvFoldersForSync)
        assertEquals(View.VISIBLE, folders.visibility)
        (folders.text as Spanned).getSpans(0, folders.text.length, ClickableSpan::class.java).single().onClick(folders)

        val picker = openFolderPicker("RESTART_AUTO_SYNC")
        assertEquals(listOf("Camera"), picker.chosen())
        Phone.tap(picker.folder("Camera").findViewById(R.id.vIvPreview))
        // With the only chosen folder unticked, Done is hidden, so an empty selection cannot be
        // saved.
        assertEquals(View.GONE, picker.done().visibility)
        Phone.tap(picker.folder("Screenshots").findViewById(R.id.vIvPreview))
        Phone.tap(picker.done())

        assertEquals(listOf("Screenshots"), preferences.getSelectedAutoSyncFolders())
        assertEquals(UploadEventType.RESTART_AUTO_SYNC, lastAutoSyncEvent())
        // The change publishes RESTART_AUTO_SYNC but schedules no job, which the earlier cancelAll
        // makes visible as a count of 0.
        assertEquals(0, pendingJobs().size)
    }
}
