/*
 * Adds auto-sync commands to the base view contract; the presenter invokes them through its view
 * state.
 */
package com.lorvalor.lorvalor.ui.main

import com.lorvalor.lorvalor.ui.base.BaseMvpView

interface MainMvpView : BaseMvpView {
    fun showAutoSyncConfirmation()
    fun goToAutoSyncGallery(galleryId: String)
    fun startBackgroundAutoSync()
    fun tryStartAutoSync(uploadWithWifiOnly: Boolean)
}
