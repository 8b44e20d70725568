/*
 * Host callbacks a settings screen uses to start auto-sync uploads, choose galleries and query
 * service state.
 */
package com.lorvalor.lorvalor.ui.main

import com.lorvalor.lorvalor.ui.galleriesforautosync.GalleriesForAutoSyncType

interface SettingsInterface {
    fun startServiceBackgroundImagesUploadForAutoSync()
    fun goToGalleriesForAutoSync(galleriesForAutoSyncType: GalleriesForAutoSyncType)
    fun isAutoSyncServiceRunning(): Boolean
}
