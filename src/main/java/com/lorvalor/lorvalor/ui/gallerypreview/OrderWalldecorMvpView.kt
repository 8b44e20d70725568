/*
 * Declares the calls a presenter makes on this screen's view, adding image selection by position,
 * going back and image-list replacement to the base view calls.
 */
package com.lorvalor.lorvalor.ui.gallerypreview

import com.lorvalor.lorvalor.model.local.WalldecorImageModel
import com.lorvalor.lorvalor.ui.base.BaseMvpView

interface OrderWalldecorMvpView : BaseMvpView {

    fun imageSelectByPosition(position: Int)

    fun backToPrevScreen()

    fun updateImages(images: List<WalldecorImageModel>)
}
