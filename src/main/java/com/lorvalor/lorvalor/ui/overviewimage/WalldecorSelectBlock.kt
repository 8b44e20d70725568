/*
 * Callback for a walldecor choice: a missing gallery or image id just closes the selector.
 * Otherwise it shows loading, asks the presenter, and closes the selector and hides loading when
 * the presenter calls back.
 */
package com.lorvalor.lorvalor.ui.overviewimage

import com.lorvalor.lorvalor.ui.gallerypreview.OrderWalldecorFragment

internal class WalldecorSelectBlock(
    val activity: OverviewImageActivity,
    val orderFragment: OrderWalldecorFragment
) : (Int, String?, String?) -> Unit {
    override operator fun invoke(walldecorTypeId: Int, galleryId: String?, imageId: String?) {
        if (galleryId == null || imageId == null) {
            activity.removeWalldecorSelect(orderFragment)
        } else {
            activity.showLoadingView()
            activity.presenter.walldecorTypeSelected(walldecorTypeId, galleryId, imageId) {
                activity.removeWalldecorSelect(orderFragment)
                activity.hideLoadingView()
            }
        }
    }
}
