/*
 * Wall-decor version of the prints-wizard redirect. The product ID from the response fills the
 * wizard URL, and the redirect lookup runs on the io scheduler. WalldecorRedirectUrlConsumer or
 * WalldecorErrorConsumer then finishes the flow, and both of them call callback with 23.
 */
package com.lorvalor.lorvalor.ui.overviewimage

import com.lorvalor.lorvalor.net.responses.OrderPhotoPrintsResponse

import io.reactivex.functions.Consumer

class OverviewImageMvpPresenterWalldecorTypeSelectedClosure(
    val presenter: OverviewImageMvpPresenter,
    private val galleryId: String,
    val eventName: String,
    val count: Int,
    val callback: (Int) -> Unit
) : Consumer<OrderPhotoPrintsResponse> {

    override fun accept(response: OrderPhotoPrintsResponse) {
        response.run {
            presenter.run {
                galleryRepo
                    .getRedirectUrl(
                        "https://www.shop.example/app/printswizard/${productID ?: ""}#!/mode"
                    )
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .subscribe(
                        WalldecorRedirectUrlConsumer(this@OverviewImageMvpPresenterWalldecorTypeSelectedClosure),
                        WalldecorErrorConsumer(this@OverviewImageMvpPresenterWalldecorTypeSelectedClosure)
                    )
            }
        }
    }

}
