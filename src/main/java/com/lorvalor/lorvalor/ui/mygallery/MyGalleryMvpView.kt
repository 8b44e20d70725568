/*
 * Declares what a gallery presenter may ask its view to do: navigate, toggle the empty state, load
 * galleries and prompt for auto-sync.
 */
package com.lorvalor.lorvalor.ui.mygallery

import com.lorvalor.lorvalor.model.local.GalleryItem
import com.lorvalor.lorvalor.ui.base.BaseMvpView

interface MyGalleryMvpView : BaseMvpView {
    fun goToCreateNewGalleryScreen()
    fun showNoGalleriesUI()
    fun hideNoGalleriesUI()
    fun loadGalleriesWithoutMobile(mobileGallery:GalleryItem?)
    fun goToGalleryImages(galleryItem:GalleryItem)
    fun showAutoSyncConfirmation()
}
