/*
 * Checks the settings tab of MainActivity. It covers the user's name and email, the auto-sync and
 * Wi-Fi-only switches, the account, feedback and policy links, log out, and the confirmation shown
 * before auto-sync is turned on. Each test writes preferences first and then opens the tab with
 * settingsTab, because the tab reads them as it is shown. Taps go through AppRun.tap. Tests then
 * check stored preferences, intents recorded by Robolectric, pending jobs, and the events sent on
 * AutoSyncUploadObservable and UploadWithWifiOnlyObservable.
 */
package com.lorvalor.lorvalor.settings

import android.app.ActivityManager
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.lorvalor.lorvalor.AppRun
import com.lorvalor.lorvalor.MyApp
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.model.getAccessToken
import com.lorvalor.lorvalor.model.getAccountId
import com.lorvalor.lorvalor.model.getGalleryIdForAutoSync
import com.lorvalor.lorvalor.model.getSelectedAutoSyncFolders
import com.lorvalor.lorvalor.model.getUploadWithWifiOnly
import com.lorvalor.lorvalor.model.getUseSyncGallery
import com.lorvalor.lorvalor.model.setAccessToken
import com.lorvalor.lorvalor.model.setGalleryIdForAutoSync
import com.lorvalor.lorvalor.model.setSelectedAutoSyncFolders
import com.lorvalor.lorvalor.model.setUploadWithWifiOnly
import com.lorvalor.lorvalor.model.setUseSyncGallery
import com.lorvalor.lorvalor.model.setUserEmail
import com.lorvalor.lorvalor.ui.backgrounuploadservice.AutoSyncUploadObservable
import com.lorvalor.lorvalor.ui.backgrounuploadservice.BackgroundImagesUploadService
import com.lorvalor.lorvalor.ui.backgrounuploadservice.UploadEventType
import com.lorvalor.lorvalor.ui.backgrounuploadservice.UploadWithWifiOnlyEvent
import com.lorvalor.lorvalor.ui.backgrounuploadservice.UploadWithWifiOnlyObservable
import com.lorvalor.lorvalor.ui.backgrounuploadservice.UploadWithWifiOnlyType
import com.lorvalor.lorvalor.ui.galleriesforautosync.GalleriesForAutoSyncActivity
import com.lorvalor.lorvalor.ui.login.LoginActivity
import com.lorvalor.lorvalor.ui.main.MainActivity
import com.lorvalor.lorvalor.ui.privacypolicy.PrivacyPolicyActivity
import com.lorvalor.lorvalor.ui.splash.SplashScreenActivity
import com.lorvalor.lorvalor.ui.sync.SyncActivity
import com.lorvalor.lorvalor.ui.terms.TermsAndConditionsActivity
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * The email returned by signedInUser, which the tab should show once it is loaded from the
     * server.
     */
    private lateinit var email: String

    @Before
    fun setUp() {
        AppRun.pointAppAtServer()
        AppRun.freshPreferences()
        AppRun.allowStoragePermissions()
        email = AppRun.signedInUser(firstName = "Ann", lastName = "Lee")
    }

    /**
     * Looks up the SharedPreferences bound in MyApp.kodein on each call. Writes and reads
     * therefore go through the same binding the app uses.
     */
    private fun preferences(): SharedPreferences {
        val preferences by MyApp.kodein.instance<SharedPreferences>()
        return preferences
    }

    /**
     * Builds MainActivity with the intent from MainActivity.getIntent and then selects the
     * settings item. Idling the main looper lets the tab's fragment be shown before the caller
     * looks up views.
     */
    private fun settingsTab(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.getIntent(RuntimeEnvironment.getApplication()))
            .setup().get()
        main.findViewById<BottomNavigationView>(R.id.vBottomNavigation).selectedItemId = R.id.settingsPage
        ShadowLooper.idleMainLooper()
        return main
    }

    // A user's taps come more than a second apart (the app's click listeners drop faster ones).
    private fun tap(view: View) = AppRun.tap(view)

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * The switch rows are shared layouts whose inner SwitchCompat carries the same id, so the
     * lookup starts from the row's own id.
     */
    private fun MainActivity.switch(id: Int) = findViewById<View>(id).findViewById<SwitchCompat>(R.id.vScCustomSwitchCompat)
    /**
     * Each call consumes the next recorded intent and returns null once none is left.
     */
    private fun MainActivity.nextStarted(): Intent? = shadowOf(this).nextStartedActivity

    @Test
    fun settingsShowUserEmailFromServerAndBothSwitches() {
        // The stored email is emptied, so the expected email can only come from the server.
        preferences().setUserEmail("")
        preferences().setUseSyncGallery(true)
        preferences().setSelectedAutoSyncFolders(mutableListOf("Camera"))
        preferences().setUploadWithWifiOnly(false)
        // Subscribes before the tab opens, so the TestObserver records every event sent from then
        // on.
        val sent = UploadWithWifiOnlyObservable.subscribeOnUploadWithWifiOnly().test()

        val main = settingsTab()

        assertTrue(AppRun.waitFor { main.text(R.id.vTvEmail) == email })
        assertEquals("Hello, Ann Lee", main.text(R.id.vTvFullName))
        assertTrue(main.switch(R.id.vCsUseSyncGallery).isChecked)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.vTvFoldersForSync).visibility)
        assertEquals("Photos from Camera are synced to your auto-sync gallery.", main.text(R.id.vTvFoldersForSync))
        assertFalse(main.switch(R.id.vCsUploadWithWiFiOnly).isChecked)

        tap(main.switch(R.id.vCsUploadWithWiFiOnly))

        assertTrue(preferences().getUploadWithWifiOnly())
        // Turning Wi-Fi-only on sends exactly one event, of type UPLOAD_WITH_WIFI_ONLY_TURN_ON.
        assertEquals(listOf(UploadWithWifiOnlyType.UPLOAD_WITH_WIFI_ONLY_TURN_ON), sent.values().map { it.type })
    }

    @Test
    fun accountLinksOpenShopPagesThroughLoginUrlFeedbackMailAndPolicyScreens() {
        val main = settingsTab()
        val links = mapOf(
            R.id.vTvMyAccount to "https://www.photo-shop.example/app/my-account/account-information/",
            R.id.vTvMyProjects to "https://www.photo-shop.example/app/my-projects/",
            R.id.vTvOrderHistory to "https://www.photo-shop.example/app/my-account/order-history/"
        )
        // Takes the value between "PixAuthNew=" and the next ";". For "PixAuthNew=abc; path=/"
        // that gives "abc", which the link must carry as its token parameter.
        val token = preferences().getAccessToken().substringAfter("PixAuthNew=").substringBefore(";")
        for ((id, page) in links) {
            tap(main.findViewById(id))
            var opened: Intent? = null
            // Reading consumes the intent, so the first non-null one is kept in opened while
            // polling.
            assertTrue(AppRun.waitFor { main.nextStarted()?.also { opened = it } != null })
            assertEquals(Intent.ACTION_VIEW, opened!!.action)
            val url = opened!!.data!!
            // Each shop page is reached through the server's login redirect, with the session
            // token and the page as query parameters.
            assertTrue(url.toString().startsWith(AppRun.server.url() + "app/identity/loginredirect?"))
            assertEquals(token, url.getQueryParameter("token"))
            assertEquals(page, url.getQueryParameter("redirectUrl"))
        }

        // Feedback opens an ACTION_SEND intent with one recipient and a fixed subject.
        tap(main.findViewById(R.id.vTvSendFeedback))
        val mail = main.nextStarted()!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertArrayEquals(arrayOf("feedback@lorvalor.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("Lorvalor app feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT))

        tap(main.findViewById(R.id.vTvTAndC))
        assertEquals(TermsAndConditionsActivity::class.java.name, main.nextStarted()!!.component!!.className)
        tap(main.findViewById(R.id.vTvPrivacyPolicy))
        assertEquals(PrivacyPolicyActivity::class.java.name, main.nextStarted()!!.component!!.className)
    }

    @Test
    fun logOutClearsSessionStopsUploadAndNextStartShowsSync() {
        preferences().setUseSyncGallery(true)
        preferences().setSelectedAutoSyncFolders(mutableListOf("Camera"))
        preferences().setGalleryIdForAutoSync("album-1")
        val main = settingsTab()
        val jobs = main.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        // With auto-sync on, opening MainActivity leaves at least one job pending.
        assertTrue(jobs.allPendingJobs.isNotEmpty())

        // Logging out empties the token, the account id and the auto-sync gallery, and turns
        // auto-sync off with no folders.
        tap(main.findViewById(R.id.vTvLogout))

        val prefs = preferences()
        assertEquals("", prefs.getAccessToken())
        assertEquals("", prefs.getAccountId())
        assertEquals("", prefs.getGalleryIdForAutoSync())
        assertFalse(prefs.getUseSyncGallery())
        assertTrue(prefs.getSelectedAutoSyncFolders().isEmpty())
        // blockingFirst after the fact returns at once only if the stream hands a late subscriber
        // its last event. That event is a CANCEL_UPLOAD.
        assertEquals(UploadEventType.CANCEL_UPLOAD, AutoSyncUploadObservable.subscribeOnAutoSync().blockingFirst().type)
        assertTrue(jobs.allPendingJobs.isEmpty())
        // Log out also stops BackgroundImagesUploadService and cancels every pending job, then
        // starts LoginActivity and finishes MainActivity.
        assertEquals(BackgroundImagesUploadService::class.java.name,
            shadowOf(RuntimeEnvironment.getApplication()).nextStoppedService.component!!.className)
        assertEquals(LoginActivity::class.java.name, main.nextStarted()!!.component!!.className)
        assertTrue(main.isFinishing)

        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        // Advances the main looper's clock by 2100 ms, so delayed work posted by the splash screen
        // up to then runs.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS)
        assertEquals(SyncActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    private fun MainActivity.dialog() = findViewById<View>(R.id.vCvCancelPhotoSync)

    // The upload service runs (as it does while auto-sync uploads)
    @Test
    fun turningAutoSyncOffStopsItsJobAndServiceAndHidesFolders() {
        preferences().setUseSyncGallery(true)
        preferences().setSelectedAutoSyncFolders(mutableListOf("Camera"))
        val app = RuntimeEnvironment.getApplication()
        // Makes ActivityManager report BackgroundImagesUploadService as running, so the app treats
        // the service as active when auto-sync is turned off.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(ActivityManager.RunningServiceInfo().apply {
            service = ComponentName(app, BackgroundImagesUploadService::class.java)
        }))
        val main = settingsTab()
        val jobs = main.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

        // Turning the switch off needs no confirmation, unlike turning it on.
        tap(main.switch(R.id.vCsUseSyncGallery))

        assertFalse(preferences().getUseSyncGallery())
        assertEquals(View.GONE, main.findViewById<View>(R.id.vTvFoldersForSync).visibility)
        // The analytics user property "is_autosync" becomes "0".
        assertEquals("0", FirebaseAnalytics.userProperties["is_autosync"])
        assertTrue(jobs.allPendingJobs.isEmpty())
        // The stream's latest event is STOP_AUTO_SYNC, and pending jobs are cancelled.
        assertEquals(UploadEventType.STOP_AUTO_SYNC, AutoSyncUploadObservable.subscribeOnAutoSync().blockingFirst().type)
    }

    @Test
    fun turningAutoSyncOnAsksFirstCancelTurnsItBackOffConfirmOpensFolderSelection() {
        val main = settingsTab()
        val autoSync = main.switch(R.id.vCsUseSyncGallery)

        // Turning auto-sync on first shows the confirmation and does not store anything.
        tap(autoSync)
        assertEquals(View.VISIBLE, main.dialog().visibility)
        // Cancel puts the switch back off, keeps the preference false and hides the confirmation.
        tap(main.dialog().findViewById(R.id.vTvCancel))
        assertFalse(autoSync.isChecked)
        assertFalse(preferences().getUseSyncGallery())
        assertEquals(View.GONE, main.dialog().visibility)

        tap(autoSync)
        // Confirm opens GalleriesForAutoSyncActivity with the type "START_AUTO_SYNC". The second
        // tap comes after the first dialog was closed, so it shows the dialog again.
        tap(main.dialog().findViewById(R.id.vTvConfirm))
        val selection = main.nextStarted()!!
        assertEquals(GalleriesForAutoSyncActivity::class.java.name, selection.component!!.className)
        assertEquals("START_AUTO_SYNC", selection.getStringExtra("GALLERIES_FOR_AUTO_SYNC_TYPE"))
    }

    @Test
    fun tappingSyncedFoldersOpensFolderSelectionToRestartSync() {
        preferences().setUseSyncGallery(true)
        preferences().setSelectedAutoSyncFolders(mutableListOf("Camera"))
        val main = settingsTab()
        val folders = main.findViewById<TextView>(R.id.vTvFoldersForSync)

        // The sentence holds exactly one clickable span, and it covers only the folder name.
        val link = (folders.text as Spanned).getSpans(0, folders.text.length, ClickableSpan::class.java).single()
        assertEquals("Camera", folders.text.substring((folders.text as Spanned).getSpanStart(link), (folders.text as Spanned).getSpanEnd(link)))
        // Calls the span's onClick directly instead of simulating a touch on its text position.
        link.onClick(folders)

        val selection = main.nextStarted()!!
        assertEquals(GalleriesForAutoSyncActivity::class.java.name, selection.component!!.className)
        // Opening the selection from the folders link uses "RESTART_AUTO_SYNC", not the
        // "START_AUTO_SYNC" sent by the switch.
        assertEquals("RESTART_AUTO_SYNC", selection.getStringExtra("GALLERIES_FOR_AUTO_SYNC_TYPE"))
    }

    @Test
    fun turningWifiOnlyOffIsStoredButNotSentToService() {
        val main = settingsTab()
        // With fresh preferences, Wi-Fi-only starts checked.
        assertTrue(main.switch(R.id.vCsUploadWithWiFiOnly).isChecked)
        val sent = UploadWithWifiOnlyObservable.subscribeOnUploadWithWifiOnly().test()

        tap(main.switch(R.id.vCsUploadWithWiFiOnly))

        assertFalse(preferences().getUploadWithWifiOnly())
        // Turning Wi-Fi-only off is only stored. No event reaches the upload service, unlike
        // turning it on.
        assertTrue(sent.values().isEmpty())
    }

    @Test
    fun storedEmailIsShownAsStored() {
        preferences().setUserEmail("kept@example.com")
        val main = settingsTab()
        // A condition that is never true makes waitFor run its full two seconds, giving any server
        // load time to replace the email before the check.
        AppRun.waitFor(Duration.ofSeconds(2)) { false }
        assertEquals("kept@example.com", main.text(R.id.vTvEmail))
    }

    @Test
    fun shopLinkWithoutValidSessionShowsOrderError() {
        // A session whose token value the server does not accept.
        preferences().setAccessToken("PixAuthNew=expired; path=/")
        val main = settingsTab()

        tap(main.findViewById(R.id.vTvMyAccount))

        // The link shows the order_error toast and starts no browser intent.
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == main.getString(R.string.order_error) })
        assertTrue(main.nextStarted() == null)
    }
}
