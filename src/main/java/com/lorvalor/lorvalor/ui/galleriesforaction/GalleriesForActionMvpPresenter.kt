/*
 * Holds the choices for the gallery-picker screen and decides what confirming a gallery does. The
 * activity must call onCreate first to store the action, the selected ids and the current gallery;
 * every later callback reads those fields. For a move or copy, confirming runs the work through
 * ImageTasksRepo on the io scheduler and reports on the ui scheduler. For an upload, it only
 * returns the gallery id to the view.
 */
package com.lorvalor.lorvalor.ui.galleriesforaction

import com.arellomobile.mvp.InjectViewState
import com.lorvalor.lorvalor.MyApp
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.model.local.GalleryItem
import com.lorvalor.lorvalor.net.repo.ImageTasksRepo
import com.lorvalor.lorvalor.ui.base.BaseMvpPresenter
import com.lorvalor.lorvalor.utils.log.Logger
import org.kodein.di.instance

@InjectViewState
class GalleriesForActionMvpPresenter : BaseMvpPresenter<GalleriesForActionMvpView>() {

    /**
     * Resolved from the app's Kodein container through a property delegate when first used.
     */
    private val imageTasksRepo: ImageTasksRepo by MyApp.kodein.instance()

    private var action = Action.UPLOAD
    private var selectedImageIds: List<String> = ArrayList()
    private var currentGalleryId = ""

    /**
     * Overwrites all three fields on each call, so a repeated call replaces earlier values.
     */
    fun onCreate(action: Action, selectedImageIds: List<String>, currentGalleryId: String) {
        this.action = action
        this.selectedImageIds = selectedImageIds
        this.currentGalleryId = currentGalleryId
    }

    fun onFirstPageLoaded(galleries: List<GalleryItem>) {
        if (galleries.isEmpty()) {
            viewState.showNoGalleriesUI()
        } else {
            viewState.hideNoGalleriesUI()
        }
    }

    fun onGalleryClicked(galleryItem: GalleryItem) {
        viewState.showConfirmationDialog(selectedImageIds.size, galleryItem.title, action, galleryItem.id)
    }

    fun onCreateNewGalleryClicked() {
        viewState.goToCreateNewGalleryScreen(action, selectedImageIds, currentGalleryId)
    }

    /**
     * UPLOAD does no work here; the chosen id is simply passed back through the view.
     */
    fun onConfirmClicked(galleryId: String) {
        when (action) {
            Action.MOVE -> movePhotos(galleryId)
            Action.DUPLICATE -> duplicatePhotos(galleryId)
            Action.UPLOAD -> viewState.backToPrevScreenWithSuccess(galleryId)
        }
    }

    private fun movePhotos(selectedGalleryId: String) {
        // An empty selection returns silently: no request is made, no message is shown, and the
        // screen stays open.
        if (selectedImageIds.isEmpty()) return
        addDisposable(imageTasksRepo.moveImages(currentGalleryId, selectedGalleryId, selectedImageIds)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribe({
                showMessage(R.string.success_move)
                viewState.backToPrevScreenWithSuccess()
            }, {
                Logger.e(it)
                showMessage(R.string.error_move)
            }))
    }

    private fun duplicatePhotos(selectedGalleryId: String) {
        // Same empty-selection rule as movePhotos: nothing is requested or shown.
        if (selectedImageIds.isEmpty()) return
        addDisposable(imageTasksRepo.copyImages(currentGalleryId, selectedGalleryId, selectedImageIds)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribe({
                showMessage(R.string.success_copy)
                viewState.backToPrevScreenWithSuccess()
            }, {
                Logger.e(it)
                showMessage(R.string.error_copy)
            }))
    }
}
