package com.lorvalor.lorvalor.ui.gallerypreview

internal class GalleryPreviewFragmentShowWalldecorSelectClosure2 constructor(
    val galleryFragment: GalleryPreviewFragment,
    val orderFragment: OrderWalldecorFragment
) : (Int, String?, String?) -> Unit {
    override operator fun invoke(walldecorTypeId: Int, walldecorTypeCategory: String?, selectedSize: String?) {
        if (walldecorTypeCategory == null || selectedSize == null) {
            galleryFragment.removeWalldecorSelect(orderFragment)
        } else {
            galleryFragment.showLoadingView()
            galleryFragment.presenter.walldecorTypeSelected(walldecorTypeId, walldecorTypeCategory, selectedSize) {
                galleryFragment.removeWalldecorSelect(orderFragment)
                galleryFragment.hideLoadingView()
            }
        }
    }
}
