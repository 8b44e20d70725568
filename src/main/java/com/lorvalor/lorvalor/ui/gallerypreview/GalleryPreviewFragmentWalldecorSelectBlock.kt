/*
 * Handles a wall-decor type choice for the given order fragment. If the gallery or image id is
 * missing, it only removes that fragment. Otherwise it shows loading and asks the presenter to
 * apply the type, and the completion block removes the fragment and hides loading.
 */
package com.lorvalor.lorvalor.ui.gallerypreview

internal class GalleryPreviewFragmentWalldecorSelectBlock constructor(
    val galleryFragment: GalleryPreviewFragment,
    val orderFragment: OrderWalldecorFragment
) : (Int, String?, String?) -> Unit {
    override operator fun invoke(walldecorTypeId: Int, galleryId: String?, imageId: String?) {
        if (galleryId == null || imageId == null) {
            galleryFragment.removeWalldecorSelect(orderFragment)
        } else {
            galleryFragment.showLoadingView()
            galleryFragment.presenter.walldecorTypeSelected(walldecorTypeId, galleryId, imageId) {
                galleryFragment.removeWalldecorSelect(orderFragment)
                galleryFragment.hideLoadingView()
            }
        }
    }
}
