/*
 * Runs once an order-photo-prints response arrives. It builds a prints-wizard URL from the
 * response's product ID and asks the gallery repository for a redirect URL off the UI thread. It
 * then passes the result or the error to two consumers, which read this object's presenter, event
 * name and count.
 */
package com.lorvalor.lorvalor.ui.overviewimage

import com.lorvalor.lorvalor.net.responses.OrderPhotoPrintsResponse

import io.reactivex.functions.Consumer

class OverviewImageMvpPresenterOnOrderPhotoPrintsClickedClosure(
    val presenter: OverviewImageMvpPresenter,
    val eventName: String,
    val count: Int
) : Consumer<OrderPhotoPrintsResponse> {

    override fun accept(response: OrderPhotoPrintsResponse) {
        response.run {
            presenter.run {
                // A null productID leaves the ID segment of the URL empty instead of failing.
                galleryRepo
                    .getRedirectUrl(
                        "https://www.shop.example/app/printswizard/${productID ?: ""}#!/mode"
                    )
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .subscribe(
                        OnOrderPhotoPrintsRedirectUrlConsumer(this@OverviewImageMvpPresenterOnOrderPhotoPrintsClickedClosure),
                        OnOrderPhotoPrintsErrorConsumer(this@OverviewImageMvpPresenterOnOrderPhotoPrintsClickedClosure)
                    )
            }
        }
    }

}
