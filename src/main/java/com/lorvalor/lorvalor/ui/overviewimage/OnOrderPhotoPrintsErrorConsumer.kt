/*
 * Handles a failed redirect-URL lookup in the photo-prints order flow: it closes the wall-decor
 * dialog, shows the order error message and logs the throwable.
 */
package com.lorvalor.lorvalor.ui.overviewimage

import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.utils.log.Logger

import io.reactivex.functions.Consumer

class OnOrderPhotoPrintsErrorConsumer(
    private val responseConsumer: OverviewImageMvpPresenterOnOrderPhotoPrintsClickedClosure
) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        responseConsumer.presenter.run {
            viewState.hideOrderPrintsWithWallDecorDialog()
            showMessage(R.string.order_error)
            Logger.e(throwable)
        }
    }

}
