/*
 * Declares the operations a presenter can ask of the image overview screen, on top of the base
 * view operations. They cover navigation back with or without results, moving to other screens,
 * toolbar and saved-image updates, full-screen images, wall-decor dialogs and the image pager's
 * list and position.
 */
package com.lorvalor.lorvalor.ui.overviewimage

import android.graphics.Point
import com.lorvalor.lorvalor.model.local.ImageFromNetworkGallery
import com.lorvalor.lorvalor.ui.base.BaseMvpView
import com.lorvalor.lorvalor.ui.galleriesforaction.Action
import com.lorvalor.lorvalor.ui.gallerypreview.OrderWalldecorFragment

interface OverviewImageMvpView : BaseMvpView {
    fun updateToolbar(title: String)
    fun backToPrevScreen()
    fun backToPrevScreenWithSuccess()
    fun goToGalleriesForActionScreen(action: Action, selectedImageId: String, currentGalleryId: String)
    fun backToPrevScreenWithUpdatedModel(imageFromNetworkGallery: ImageFromNetworkGallery)
    fun goToRenameScreen(galleryId: String, imageId: String)
    fun imageSaved(path: String)
    /**
     * startPosition and withZoom default to 0 and false, but point has no default, so every caller
     * must pass it, even as null.
     */
    fun showFullImages(urls: List<String>, startPosition: Int = 0, withZoom: Boolean = false, point: Point?)

    fun showOrderPrintsWithWallDecorDialog()
    fun hideOrderPrintsWithWallDecorDialog()
    fun showWalldecorSelect(fragment: OrderWalldecorFragment)
    fun goToLink(link: String)

    fun setImages(images: List<ImageFromNetworkGallery>, currentPosition: Int)
    fun updateCurrentImage(position: Int)
}
