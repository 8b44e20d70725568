/*
 * Commands the settings presenter sends to its view: refresh the profile and sync toggles, show or
 * hide sync folders and a confirmation, start or stop background auto-sync, start a service, and
 * open the login, link, feedback, privacy and terms screens.
 */
package com.lorvalor.lorvalor.ui.settings

import com.lorvalor.lorvalor.ui.base.BaseMvpView
import com.lorvalor.lorvalor.ui.galleriesforautosync.GalleriesForAutoSyncType

interface SettingsMvpView : BaseMvpView {
    fun updateUI(fullName: String, email: String, useSyncGallery: Boolean, uploadWithWifiOnly: Boolean)

    fun updateEmail(email: String)

    fun updateUseSyncGallery(value: Boolean)

    fun showFoldersForSync(folders: List<String>)

    fun hideFoldersForSync()

    fun showUseSyncGalleryConfirmation()

    fun goToSelectFoldersForSyncScreen(galleriesForAutoSyncType: GalleriesForAutoSyncType)

    fun startBackgroundAutoSync()

    fun stopBackgroundAutoSync()

    fun startService()

    fun goToLoginScreen()

    fun goToLink(link: String)

    fun goToSendFeedback()

    fun goToPrivacyPolicy()

    fun goToTermsAndConditions()
}
