/*
 * Turns stored auto-sync settings into view commands, both at activity start and when the user
 * asks to open the auto-sync gallery. All output goes through viewState, which queues commands
 * until a view attaches.
 */
package com.lorvalor.lorvalor.ui.main

import com.arellomobile.mvp.InjectViewState
import com.lorvalor.lorvalor.model.getGalleryIdForAutoSync
import com.lorvalor.lorvalor.model.getUploadWithWifiOnly
import com.lorvalor.lorvalor.model.getUseSyncGallery
import com.lorvalor.lorvalor.ui.base.BaseMvpPresenter

@InjectViewState
class MainMvpPresenter : BaseMvpPresenter<MainMvpView>() {

    override fun onGoToAutoSyncClicked() {
        super.onGoToAutoSyncClicked()
        // Navigation happens only when a sync gallery id is stored; with an empty id the click
        // does nothing beyond the base handling.
        if (preferences.getGalleryIdForAutoSync().isNotEmpty()) {
            viewState.goToAutoSyncGallery(preferences.getGalleryIdForAutoSync())
        }
    }

    fun onCreate(needShowAutoSyncConfirmation: Boolean) {
        if (preferences.getUseSyncGallery()) {
            // Runs only when the sync gallery setting is on, sending the Wi-Fi-only flag before
            // the background start; the confirmation below does not depend on this setting.
            viewState.tryStartAutoSync(preferences.getUploadWithWifiOnly())
            viewState.startBackgroundAutoSync()
        }
        if (needShowAutoSyncConfirmation) viewState.showAutoSyncConfirmation()
    }
}
