/*
 * Declares the screen operations that the gallery preview presenter drives through its viewState.
 * They cover refreshing the image list and toolbar, and switching single or multi selection on and
 * off. They also open the image overview, rename, galleries-for-action and external link targets.
 * Others show or hide the order prints, wall decor and delete confirmation dialogs.
 */
package com.lorvalor.lorvalor.ui.gallerypreview

import com.lorvalor.lorvalor.model.local.ImageForPreviewInGalleryModel
import com.lorvalor.lorvalor.model.local.ImageFromNetworkGallery
import com.lorvalor.lorvalor.ui.base.BaseMvpView
import com.lorvalor.lorvalor.ui.galleriesforaction.Action
import com.lorvalor.lorvalor.ui.gallerypreview.imageadapter.ImageWithPosition

interface GalleryPreviewMvpView : BaseMvpView {
    fun backToPrevScreen()
    fun updateImages(images: List<ImageForPreviewInGalleryModel>, isAutoSync: Boolean)
    fun showOrHideSelection(isVisible: Boolean)
    fun imageSelectOrUnselect(imageWithPosition: ImageWithPosition)
    fun imageSelectOrUnselectByPosition(position: Int)
    /**
     * gallerySize is nullable, so implementations must also render a toolbar when the size is
     * unknown.
     */
    fun updateToolbar(selectedCount: Int,
                      galleryName: String,
                      selectedAll: Boolean,
                      isMobile: Boolean,
                      autoSyncTurnedOn: Boolean,
                      selectionIncluded: Boolean,
                      galleryIsEmpty: Boolean,
                      gallerySize: Long?)
    fun openOverviewImageScreen(allImages: List<ImageFromNetworkGallery>, imageFromNetworkGallery: ImageFromNetworkGallery)
    fun startMultiSelection(position: Int)
    fun showSelectAll()
    fun showOrderPrintsDialog()
    fun hideOrderPrintsDialog()
    fun showDeleteGalleryConfirmation(galleryName: String)
    fun showDeleteImagesConfirmation(selectedCount: Int, galleryName: String)
    fun goToGalleriesForActionScreen(action: Action, selectedImageIds: List<String>, currentGalleryId: String)
    fun goToRenamePhotoScreen(image: ImageForPreviewInGalleryModel)
    fun showOrderPrintsWithWallDecorDialog()
    fun hideOrderPrintsWithWallDecorDialog()
    fun showWalldecorSelect(fragment: OrderWalldecorFragment)
    /**
     * The order closures pass loginUrl.orEmpty() here, so implementations can receive an empty
     * string.
     */
    fun goToLink(link: String)
}
