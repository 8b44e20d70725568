/*
 * Declares what a gallery preview screen needs from its host: opening the action, overview and
 * rename screens, forwarding system back, and toggling the move/copy/delete, rename/delete and
 * bottom views.
 */
package com.lorvalor.lorvalor.ui.main

import com.lorvalor.lorvalor.model.local.ImageFromNetworkGallery
import com.lorvalor.lorvalor.ui.galleriesforaction.Action

interface GalleryPreviewInterface {
    /**
     * Callers may omit both trailing parameters, which then default to an empty id list and an
     * empty gallery id.
     */
    fun goToGalleriesForActionScreen(
        action: Action,
        selectedImageIds: List<String> = arrayListOf(),
        currentGalleryId: String = ""
    )

    fun onSystemBackBtnClicked()
    fun openOverviewImageScreen(
        allImages: List<ImageFromNetworkGallery>, imageFromNetworkGallery:
        ImageFromNetworkGallery, galleryName: String, galleryId: String
    )

    fun hideMoveCopyDelete()
    fun showMoveCopyDelete()
    fun showRenameDeletePopup()
    fun showBottomViewForOnePhoto()
    fun showBottomViewForSeveralPhotos()
    fun openRenamePhotoScreen(albumImageId: String, galleryId: String)
}
