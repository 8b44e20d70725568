/*
 * Runs a screen that does one of three things: create a gallery and then move, copy or return the
 * selected photos, rename an existing gallery, or rename an image. onCreate stores its arguments
 * and picks a screen type from which ids are non-empty, and screenType then decides what
 * onCreateRenameClicked does. Creating takes two steps: the click only asks the view to confirm,
 * and onConfirmClicked creates the gallery and applies the stored action to the new album id.
 * Every request runs on the io scheduler, delivers on the ui scheduler and is registered through
 * addDisposable.
 */
package com.lorvalor.lorvalor.ui.creategallery

import android.os.Bundle
import com.arellomobile.mvp.InjectViewState
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.lorvalor.lorvalor.MyApp
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.model.getGalleryIdForAutoSync
import com.lorvalor.lorvalor.net.repo.GalleryRepo
import com.lorvalor.lorvalor.net.repo.ImageTasksRepo
import com.lorvalor.lorvalor.net.repo.ImagesRepo
import com.lorvalor.lorvalor.net.responses.GalleryResponse
import com.lorvalor.lorvalor.net.responses.ImageResponse
import com.lorvalor.lorvalor.ui.base.BaseMvpPresenter
import com.lorvalor.lorvalor.ui.galleriesforaction.Action
import com.lorvalor.lorvalor.utils.log.Logger
import org.kodein.di.instance

@InjectViewState
class CreateRenameMvpPresenter : BaseMvpPresenter<CreateRenameMvpView>() {
    private val galleryRepo: GalleryRepo by MyApp.kodein.instance()
    private val imagesRepo: ImagesRepo by MyApp.kodein.instance()
    private val imageTasksRepo: ImageTasksRepo by MyApp.kodein.instance()
    /**
     * Assigned only in onCreate, so the move and copy success handlers need onCreate to have run
     * first, or reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * An empty string stands for "not given". onCreate maps nulls to "" so that updateUI can test
     * both ids with isNotEmpty.
     */
    private var galleryId = ""
    private var albumImageId = ""
    private var action: Action? = null
    /**
     * Source gallery for moving or copying the selected photos. When it is null, movePhotos and
     * duplicatePhotos send no request.
     */
    private var currentGalleryId: String? = null
    private var selectedPhotos: List<String> = ArrayList()
    /**
     * The fetched gallery and image are cached here. While either is null, the matching rename
     * click does nothing.
     */
    private var galleryResponse: GalleryResponse? = null
    private var imageResponse: ImageResponse? = null
    private var screenType = ScreenType.CREATE_GALLERY

    /**
     * Must be the first call. Every later method reads the state set here.
     */
    fun onCreate(galleryId: String?, albumImageId: String?, action: Action?, selectedPhotos: List<String>, currentGalleryId: String?) {
        this.galleryId = galleryId ?: ""
        this.albumImageId = albumImageId ?: ""
        this.action = action
        this.selectedPhotos = selectedPhotos
        this.currentGalleryId = currentGalleryId
        firebaseAnalytics = Firebase.analytics
        updateUI()
    }

    private fun updateUI() {
        // Branch order matters. ("g1", "i1") leads to the image fetch, ("g1", "") leads to
        // RENAME_GALLERY, and ("", "i1") falls through to CREATE_GALLERY because an image id
        // without a gallery id is ignored.
        when {
            // No screen type is set on this path, so screenType keeps its current value until the
            // image response arrives.
            albumImageId.isNotEmpty() && galleryId.isNotEmpty() -> getImageAndUpdateUI()
            galleryId.isNotEmpty() -> {
                screenType = ScreenType.RENAME_GALLERY
                viewState.updateUI(screenType)
                getGalleryAndUpdateUI()
            }
            else -> {
                screenType = ScreenType.CREATE_GALLERY
                viewState.updateUI(screenType)
            }
        }
    }

    private fun getImageAndUpdateUI() {
        val disposable = imagesRepo.getImageById(albumImageId)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(
                        { response ->
                            imageResponse = response
                            updateUIToRenameImage()
                        },
                        { e -> Logger.e(e) }
                )
        addDisposable(disposable)
    }

    private fun updateUIToRenameImage() {
        // The rename-image layout is shown only after the image loads, unlike the gallery path,
        // which sets its layout before fetching.
        screenType = ScreenType.RENAME_IMAGE
        viewState.updateUI(screenType)
        imageResponse?.displayName?.let { viewState.updateName(it) }
    }

    private fun getGalleryAndUpdateUI() {
        val disposable = galleryRepo.getGalleryById(galleryId)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(
                        { response ->
                            galleryResponse = response
                            updateUIToRenameGallery()
                        },
                        { e -> Logger.e(e) }
                )
        addDisposable(disposable)
    }

    private fun updateUIToRenameGallery() {
        // The layout was already set in updateUI, so this only pre-fills the current name.
        galleryResponse?.albumName?.let { viewState.updateName(it) }
    }

    /**
     * The name is passed on unchecked; this method does no emptiness or length validation.
     */
    fun onCreateRenameClicked(name: String) {
        when (screenType) {
            ScreenType.CREATE_GALLERY -> {
                // With a null action, no dialog is shown and the click has no effect.
                action?.let {
                    viewState.showConfirmationDialog(selectedPhotos.size, name, it)
                }
            }
            // Until getGalleryById succeeds, galleryResponse is null and the rename is skipped.
            ScreenType.RENAME_GALLERY -> galleryResponse?.let { updateGallery(name) }
            ScreenType.RENAME_IMAGE -> imageResponse?.let { updateImage(name) }
        }
    }

    /**
     * Reached only through onConfirmClicked, after the user has accepted the confirmation dialog.
     */
    private fun createGallery(galleryName: String) {
        val disposable = galleryRepo.createGallery(galleryName)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(
                        { response ->
                            response.albumID?.let {
                                doAction(it)
                            }
                        },
                        { e ->
                            Logger.e(e)
                            viewState.handleRestError(e)
                        }
                )
        addDisposable(disposable)
    }

    private fun updateGallery(galleryName: String) {
        // The cached name changes before the request is sent, and a failed request leaves it at
        // the new value.
        galleryResponse?.albumName = galleryName
        val disposable = galleryRepo.updateGallery(galleryId, galleryName)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(
                        { response ->
                            viewState.backToPrevScreenWithSuccess()
                        },
                        { e ->
                            CreateRenameMvpPresenterLogUpdateGalleryErrorClosure.accept(e)
                            viewState.handleRestError(e)
                        }
                )
        addDisposable(disposable)
    }

    private fun updateImage(name: String) {
        // The cached image is edited in place and sent whole, so updateImage gets every field plus
        // the new displayName.
        imageResponse?.let { image ->
            image.displayName = name
            val disposable = imagesRepo.updateImage(galleryId, image)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .subscribe(
                            { response ->
                                viewState.backToPrevScreenWithName(name)
                            },
                            { e ->
                                CreateRenameMvpPresenterLogUpdateImageErrorClosure.accept(e)
                                viewState.handleRestError(e)
                            }
                    )
            addDisposable(disposable)
        }
    }

    /**
     * New gallery id from createGallery. UPLOAD only hands it back, while MOVE and DUPLICATE first
     * send the selected photos there.
     */
    private fun doAction(selectedGalleryId: String) {
        action?.let {
            when (it) {
                Action.MOVE -> movePhotos(selectedGalleryId)
                Action.DUPLICATE -> duplicatePhotos(selectedGalleryId)
                Action.UPLOAD -> viewState.backToPrevScreenWithNewGalleryId(selectedGalleryId)
            }
        }
    }

    private fun movePhotos(selectedGalleryId: String) {
        // An empty selection returns without a request or message, and the screen stays open.
        if (selectedPhotos.isEmpty()) return
        val photosCount = selectedPhotos.count()
        // Captured before the async call, so the analytics check reflects the source gallery when
        // the move started.
        val isFromAutoSyncGallery = currentGalleryId == preferences.getGalleryIdForAutoSync()
        currentGalleryId?.let {
            val disposable = imageTasksRepo.moveImages(it, selectedGalleryId, selectedPhotos)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .subscribe(
                            {
                                showMessage(R.string.success_move)
                                if (isFromAutoSyncGallery) {
                                    val bundle = Bundle()
                                    // The count comes from the selection, not the response. For
                                    // example, 3 selected photos from the auto-sync gallery log
                                    // the value 3.
                                    bundle.putInt("autosync_images_moved", photosCount)
                                    firebaseAnalytics.logEvent("autosync_images_moved", bundle)
                                }
                                viewState.backToPrevScreenWithSuccess()
                            },
                            {
                                Logger.e(it)
                                // On failure only a message is shown. The screen stays open so the
                                // user can retry.
                                showMessage(R.string.error_move)
                            }
                    )
            addDisposable(disposable)
        }
    }

    /**
     * Follows movePhotos step for step, but calls copyImages and uses the copy messages and
     * analytics event.
     */
    private fun duplicatePhotos(selectedGalleryId: String) {
        if (selectedPhotos.isEmpty()) return
        val photosCount = selectedPhotos.count()
        val isFromAutoSyncGallery = currentGalleryId == preferences.getGalleryIdForAutoSync()
        currentGalleryId?.let {
            val disposable = imageTasksRepo.copyImages(it, selectedGalleryId, selectedPhotos)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .subscribe(
                            {
                                showMessage(R.string.success_copy)
                                if (isFromAutoSyncGallery) {
                                    val bundle = Bundle()
                                    bundle.putInt("autosync_images_copied", photosCount)
                                    firebaseAnalytics.logEvent("autosync_images_copied", bundle)
                                }
                                viewState.backToPrevScreenWithSuccess()
                            },
                            {
                                Logger.e(it)
                                showMessage(R.string.error_copy)
                            }
                    )
            addDisposable(disposable)
        }
    }

    /**
     * Second step of creation, after showConfirmationDialog. The name comes back from the dialog
     * rather than being stored here.
     */
    fun onConfirmClicked(galleryName: String) {
        createGallery(galleryName)
    }
}
