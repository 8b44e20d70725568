/*
 * Declares the screen-specific calls a presenter makes on the create/rename view, added to the
 * messaging, loading, progress, permission and confirmation calls inherited from BaseMvpView.
 */
package com.lorvalor.lorvalor.ui.creategallery

import com.lorvalor.lorvalor.ui.base.BaseMvpView
import com.lorvalor.lorvalor.ui.galleriesforaction.Action

interface CreateRenameMvpView : BaseMvpView {

    fun updateUI(type: ScreenType)

    fun updateName(text: String)

    fun showConfirmationDialog(selectedPhotosCount: Int, galleryName: String, action: Action)

    fun backToPrevScreenWithName(name: String)

    fun backToPrevScreenWithNewGalleryId(galleryId: String)

    fun backToPrevScreenWithSuccess()
}
