/*
 * Error path for the wall-decor redirect lookup: it reports 23 to the callback, closes the dialog,
 * shows the order error message and logs the throwable.
 */
package com.lorvalor.lorvalor.ui.overviewimage

import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.utils.log.Logger

import io.reactivex.functions.Consumer

class WalldecorErrorConsumer(
    private val responseConsumer: OverviewImageMvpPresenterWalldecorTypeSelectedClosure
) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        responseConsumer.run {
            presenter.run {
                // The callback gets the same value here as on success.
                callback(23)
                viewState.hideOrderPrintsWithWallDecorDialog()
                showMessage(R.string.order_error)
                Logger.e(throwable)
            }
        }
    }

}
