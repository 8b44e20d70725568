/*
 * Extends BaseMvpView with the calls a presenter makes to leave this screen, toggle its empty
 * state, open gallery creation and ask for confirmation of an Action.
 */
package com.lorvalor.lorvalor.ui.galleriesforaction

import com.lorvalor.lorvalor.ui.base.BaseMvpView

interface GalleriesForActionMvpView : BaseMvpView {
    fun backToPrevScreenWithSuccess(galleryId: String?)

    fun backToPrevScreenWithSuccess()

    fun showNoGalleriesUI()

    fun hideNoGalleriesUI()

    fun goToCreateNewGalleryScreen(action: Action, selectedImageIds: List<String>, currentGalleryId: String)

    fun showConfirmationDialog(selectedPhotosCount: Int,
                               galleryName: String,
                               action: Action,
                               galleryId: String)
}
