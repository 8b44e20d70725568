/*
 * Adds to BaseMvpView the calls a presenter makes to show folders, show the selected count, leave
 * the screen, or start background auto-sync or a service.
 */
package com.lorvalor.lorvalor.ui.galleriesforautosync

import com.lorvalor.lorvalor.model.local.FolderItem
import com.lorvalor.lorvalor.ui.base.BaseMvpView

interface GalleriesForAutoSyncMvpView : BaseMvpView {
    fun updateFolders(folders: List<FolderItem>?)

    fun updateToolbar(selectedCount: Int)

    fun backToPrevScreen()

    fun backToPrevScreenWithSuccess()

    fun startBackgroundAutoSync()

    fun startService()

}
