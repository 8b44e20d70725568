/*
 * Loads device images grouped into folders, picks a starting folder and tracks which images the
 * user has selected, pushing folder lists, image lists and the selected count to the view state.
 * onCreate subscribes to the three click streams, and loadPhotosAndUpdateUI fetches folders on the
 * io scheduler and applies them on the ui scheduler. Selection lives in two places: each
 * ImageItem's isSelected flag and the selectedImages list, which follows the flag's value after
 * each click. Position-based selection and cancelling both read currentFolder, so they depend on
 * it being set first.
 */
package com.lorvalor.lorvalor.ui.uploadphotos

import android.content.Context

import com.arellomobile.mvp.InjectViewState
import com.lorvalor.lorvalor.MyApp
import com.lorvalor.lorvalor.model.local.FolderItem
import com.lorvalor.lorvalor.model.local.ImageItem
import com.lorvalor.lorvalor.net.repo.ImagesRepo
import com.lorvalor.lorvalor.ui.base.BaseMvpPresenter
import com.lorvalor.lorvalor.ui.uploadphotos.imageadapter.ImageWithPosition
import com.lorvalor.lorvalor.utils.log.Logger

import io.reactivex.Observable

import java.util.Locale

import org.kodein.di.instance

@InjectViewState
class UploadPhotosMvpPresenter : BaseMvpPresenter<UploadPhotosMvpView>() {

    /**
     * Resolved through the app's Kodein container on first use.
     */
    private val imagesRepo by MyApp.kodein.instance<ImagesRepo>()

    private var folderItems: List<FolderItem> = arrayListOf()
    private var currentFolder: FolderItem? = null
    /**
     * Set during cancel to the index of the current folder.
     */
    private var currentFolderPosition = 0

    /**
     * Images in click order; replaced with a new empty list on load and on cancel.
     */
    private var selectedImages: MutableList<ImageItem> = arrayListOf()

    fun onCreate(
        onFolderItemClickedObservable: Observable<FolderItem>,
        onImageClickedObservable: Observable<ImageItem>,
        onImageLongClickedObservable: Observable<ImageWithPosition>
    ) {
        initOnFolderClickListener(onFolderItemClickedObservable)
        initOnImageLongClickListener(onImageLongClickedObservable)
        initOnImageClickListener(onImageClickedObservable)
    }

    fun loadPhotosAndUpdateUI(context: Context) {
        addDisposable(imagesRepo.getAllImagesFromDeviceObservable(context)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribe({
                // The folders are replaced, then the start folder is chosen, then the selection is
                // cleared, so the toolbar shows zero right after a load.
                folderItems = it
                setupFirstSelection()
                selectedImages = arrayListOf()
                updateToolbar()
            }, {
                Logger.e(it)
            })
        )
    }

    private fun setupFirstSelection() {
        val selectedCameraFolder = selectCameraFolder()
        if (!selectedCameraFolder) {
            selectFirstFolder()
        }
    }

    /**
     * Try to find CAMERA folder to be selected on first screen opening
     * return true if camera folder was found, otherwise False
     */
    private fun selectCameraFolder(): Boolean {
        folderItems.forEachIndexed { index, folderItem ->
            if (folderItem.name.toUpperCase(Locale.getDefault()) == FIRST_FOLDER_NAME) {
                folderItem.isSelected = true
                currentFolder = folderItem
                updateFolders()
                viewState.updateImages(folderItem.images)
                viewState.changeSelectedFolderPosition(index)
                return true
            }
        }
        return false
    }

    private fun selectFirstFolder() {
        // With no folders, nothing is selected and currentFolder keeps its old value.
        if (folderItems.isNotEmpty()) {
            folderItems[0].isSelected = true
            currentFolder = folderItems[0]
            updateFolders()
            viewState.updateImages(folderItems[0].images)
        }
    }

    private fun initOnFolderClickListener(onFolderItemClickedObservable: Observable<FolderItem>) {
        addDisposable(onFolderItemClickedObservable
            .subscribe {
                // Only swaps the shown images and the current folder; folder isSelected flags and
                // the folder list are left as they were.
                viewState.updateImages(it.images)
                currentFolder = it
            })
    }

    private fun initOnImageClickListener(onImageClickedObservable: Observable<ImageItem>) {
        addDisposable(onImageClickedObservable
            .subscribe {
                addOrRemoveImageToSelectedImages(it)
                updateToolbar()
            })
    }

    private fun initOnImageLongClickListener(onImageLongClickedObservable: Observable<ImageWithPosition>) {
        addDisposable(onImageLongClickedObservable
            .subscribe {
                // Selects the pressed image first, so the toolbar count already includes it when
                // multi-selection starts.
                onImageClicked(it.position)
                viewState.startMultiSelection(it.position)
            })
    }

    private fun addOrRemoveImageToSelectedImages(image: ImageItem) {
        // Reads the flag as it stands when the item arrives: true adds the image, false removes
        // it.
        if (image.isSelected) {
            selectedImages.add(image)
        } else {
            selectedImages.remove(image)
        }
    }

    private fun updateFolders() {
        viewState.updateFolders(folderItems)
    }

    private fun updateToolbar() {
        viewState.updateToolbar(selectedImages.size)
    }

    fun onCancelClicked() {
        folderItems.forEachIndexed { folderIndex, folderItem ->
            if (folderItem == currentFolder) {
                currentFolderPosition = folderIndex
            }

            // Flags are cleared in every folder, not only the current one.
            folderItem.images.forEach { imageItem ->
                imageItem.isSelected = false
            }

            if (folderItem == currentFolder) {
                currentFolder = folderItem
            }
        }
        selectedImages = arrayListOf()
        updateCurrentFolderImages()
        updateToolbar()
    }

    private fun updateCurrentFolderImages() {
        // Without a current folder, the view gets an empty list.
        val currentImages = currentFolder?.images ?: arrayListOf()
        viewState.updateImages(currentImages)
    }

    fun onUploadClicked() {
        viewState.goToSelectGalleryForUploadScreen(selectedImages)
    }

    fun onImageClicked(position: Int) {
        // The view's select or unselect call runs before the flag is read, so the list follows the
        // state the view left.
        viewState.imageSelectOrUnselectByPosition(position)
        addOrRemoveImageToSelectedImagesByPosition(position)
        updateToolbar()
    }

    private fun addOrRemoveImageToSelectedImagesByPosition(position: Int) {
        // A position outside the current folder gives null and is ignored.
        val image = currentFolder?.images?.getOrNull(position)
        image?.let {
            if (it.isSelected) {
                selectedImages.add(it)
            } else {
                selectedImages.remove(it)
            }
        }
    }

    companion object {
        /**
         * Must stay uppercase, because folder names are uppercased before the comparison.
         */
        private const val FIRST_FOLDER_NAME = "CAMERA"
    }

}
