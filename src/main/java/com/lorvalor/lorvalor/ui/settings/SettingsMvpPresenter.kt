/*
 * Drives the settings screen: it loads stored account and sync preferences into the view, fetches
 * the email from the user repo when none is stored, and reacts to switches and taps. Each handler
 * for auto-sync, Wi-Fi-only or logout writes preferences first, then notifies the background
 * upload observables and the view. Network calls run on the io scheduler, deliver results on ui,
 * and are handed to addDisposable. onCreate must run before the auto-sync handlers, since it sets
 * the analytics instance they use.
 */
package com.lorvalor.lorvalor.ui.settings

import com.arellomobile.mvp.InjectViewState
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.lorvalor.lorvalor.MyApp
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.model.getFullUserName
import com.lorvalor.lorvalor.model.getSelectedAutoSyncFolders
import com.lorvalor.lorvalor.model.getUploadWithWifiOnly
import com.lorvalor.lorvalor.model.getUseSyncGallery
import com.lorvalor.lorvalor.model.getUserEmail
import com.lorvalor.lorvalor.model.setAccessToken
import com.lorvalor.lorvalor.model.setAccountId
import com.lorvalor.lorvalor.model.setFullUserName
import com.lorvalor.lorvalor.model.setGalleryIdForAutoSync
import com.lorvalor.lorvalor.model.setMemoryErrorConfirmationHasShowed
import com.lorvalor.lorvalor.model.setSelectedAutoSyncFolders
import com.lorvalor.lorvalor.model.setUploadWithWifiOnly
import com.lorvalor.lorvalor.model.setUseSyncGallery
import com.lorvalor.lorvalor.model.setUserEmail
import com.lorvalor.lorvalor.net.repo.GalleryRepo
import com.lorvalor.lorvalor.net.repo.UserRepo
import com.lorvalor.lorvalor.ui.backgrounuploadservice.AutoSyncUploadObservable
import com.lorvalor.lorvalor.ui.backgrounuploadservice.ImagesServiceObservable
import com.lorvalor.lorvalor.ui.backgrounuploadservice.UploadEvent
import com.lorvalor.lorvalor.ui.backgrounuploadservice.UploadEventType
import com.lorvalor.lorvalor.ui.backgrounuploadservice.UploadWithWifiOnlyEvent
import com.lorvalor.lorvalor.ui.backgrounuploadservice.UploadWithWifiOnlyObservable
import com.lorvalor.lorvalor.ui.backgrounuploadservice.UploadWithWifiOnlyType
import com.lorvalor.lorvalor.ui.base.BaseMvpPresenter
import com.lorvalor.lorvalor.ui.galleriesforautosync.GalleriesForAutoSyncType
import com.lorvalor.lorvalor.ui.main.SettingsInterface
import com.lorvalor.lorvalor.utils.log.Logger
import org.kodein.di.instance

@InjectViewState
class SettingsMvpPresenter : BaseMvpPresenter<SettingsMvpView>() {
    private val userRepo: UserRepo by MyApp.kodein.instance()
    private val galleryRepo: GalleryRepo by MyApp.kodein.instance()
    /**
     * Set in onCreate; onUseSyncGalleryValueChanged and onCancelClicked read it, so calling them
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    fun onCreate() {
        firebaseAnalytics = Firebase.analytics
        getDataAndUpdateUI()
    }

    private fun getDataAndUpdateUI() {
        viewState.updateUI(
            preferences.getFullUserName(),
            preferences.getUserEmail(),
            preferences.getUseSyncGallery(),
            preferences.getUploadWithWifiOnly()
        )
        showOrHideFoldersForSync()
        // An empty stored email, for example after logout sets it to "", starts a network fetch.
        // The fetched value only updates the view and is not saved here.
        if (preferences.getUserEmail().isEmpty()) {
            loadUserEmailAndUpdateUI()
        }
    }

    private fun loadUserEmailAndUpdateUI() {
        val disposable = userRepo.getMe()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(
                        {
                            viewState.updateEmail(it)
                        },
                        {
                            // On failure the error is only logged, and the screen keeps the email
                            // that updateUI already showed.
                            Logger.e(it)
                        }
                )
        addDisposable(disposable)
    }

    fun onLogoutClicked() {
        // Resets each account and sync preference to its signed-out value; note that Wi-Fi-only
        // goes back to true, not false.
        preferences.setFullUserName("")
        preferences.setUserEmail("")
        preferences.setUseSyncGallery(false)
        preferences.setUploadWithWifiOnly(true)
        preferences.setAccountId("")
        preferences.setAccessToken("")
        preferences.setGalleryIdForAutoSync("")
        preferences.setMemoryErrorConfirmationHasShowed(false)
        preferences.setSelectedAutoSyncFolders(mutableListOf())
        // Drops the remembered last upload event and tells the auto-sync uploader to cancel,
        // before the view stops background work and opens login.
        ImagesServiceObservable.clearLastEvent()
        AutoSyncUploadObservable.onNewEvent(UploadEvent(UploadEventType.CANCEL_UPLOAD))
        viewState.stopBackgroundAutoSync()
        viewState.goToLoginScreen()
    }

    /**
     * Acts only when the new value differs from the stored flag. On to off disables sync at once.
     * Off to on stores nothing yet and asks for confirmation, which ends in onConfirmClicked or
     * onCancelClicked. A value equal to the stored one does nothing.
     */
    fun onUseSyncGalleryValueChanged(value: Boolean, settingsInterface: SettingsInterface?) {
        if (!value && preferences.getUseSyncGallery()) {
            preferences.setUseSyncGallery(false)
            firebaseAnalytics.setUserProperty(
                "is_autosync",
                "0"
            )
            showOrHideFoldersForSync()
            viewState.stopBackgroundAutoSync()
            // With a null interface, clearing and stopping are skipped; STOP_AUTO_SYNC is sent
            // only while the service reports that it is running.
            settingsInterface?.let {
                ImagesServiceObservable.clearLastEvent()
                if (it.isAutoSyncServiceRunning()) {
                    AutoSyncUploadObservable.onNewEvent(UploadEvent(UploadEventType.STOP_AUTO_SYNC))
                }
            }
        } else if (value && !preferences.getUseSyncGallery()) {
            viewState.showUseSyncGalleryConfirmation()
        }
    }

    /**
     * The flag was never set to true before confirmation, so the key effects here are switching
     * the view back off and reporting is_autosync as "0".
     */
    fun onCancelClicked() {
        preferences.setUseSyncGallery(false)
        firebaseAnalytics.setUserProperty(
            "is_autosync",
            "0"
        )
        viewState.updateUseSyncGallery(false)
        showOrHideFoldersForSync()
    }

    fun onConfirmClicked() {
        // Confirming only opens folder selection with START_AUTO_SYNC; the sync flag is not set
        // here.
        viewState.goToSelectFoldersForSyncScreen(GalleriesForAutoSyncType.START_AUTO_SYNC)
    }

    fun onUploadWithWiFiOnlyValueChanged(value: Boolean) {
        preferences.setUploadWithWifiOnly(value)
        // Only turning the option on is broadcast to uploads; turning it off is just saved.
        if (value) {
            UploadWithWifiOnlyObservable.onNewEvent(
                UploadWithWifiOnlyEvent(
                    UploadWithWifiOnlyType.UPLOAD_WITH_WIFI_ONLY_TURN_ON
                )
            )
        }
    }

    fun onPrivacyPolicyClicked() {
        viewState.goToPrivacyPolicy()
    }

    fun onTermsAndConditionsClicked() {
        viewState.goToTermsAndConditions()
    }

    /**
     * Asks the gallery repo for a redirect URL for the given page and opens it. A null loginUrl
     * opens an empty string, and any error shows order_error.
     */
    private fun openUrl(link: String) {
        val disposable = galleryRepo.getRedirectUrl(link)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(
                        {
                            viewState.goToLink(it.loginUrl ?: "")
                        },
                        {
                            showMessage(R.string.order_error)
                            Logger.e(it)
                        }
                )
        addDisposable(disposable)
    }

    fun onMyAccountClicked() {
        openUrl("https://www.photo-shop.example/app/my-account/account-information/")
    }

    fun onMyProjectsClicked() {
        openUrl("https://www.photo-shop.example/app/my-projects/")
    }

    fun onOrderHistoryClicked() {
        openUrl("https://www.photo-shop.example/app/my-account/order-history/")
    }

    fun onSendFeedbackClicked() {
        viewState.goToSendFeedback()
    }

    fun onFoldersForSyncClicked() {
        // RESTART_AUTO_SYNC marks editing the folders of an existing sync, unlike START_AUTO_SYNC
        // from onConfirmClicked.
        viewState.goToSelectFoldersForSyncScreen(GalleriesForAutoSyncType.RESTART_AUTO_SYNC)
    }

    private fun showOrHideFoldersForSync() {
        // The folder list shows only when sync is on and at least one folder is saved.
        if (preferences.getUseSyncGallery() && preferences.getSelectedAutoSyncFolders().isNotEmpty()) {
            viewState.showFoldersForSync(preferences.getSelectedAutoSyncFolders())
        } else {
            viewState.hideFoldersForSync()
        }
    }
}
