/*
 * Handles a wall decor order response the same way as the photo prints order. It builds a redirect
 * URL from the product ID, requests it on the io scheduler and handles the result on the ui
 * scheduler. On success it opens the login link and logs the analytics event. Unlike the prints
 * handler, it also invokes the supplied callback on both success and failure. The callback always
 * runs before the order dialog is hidden.
 */
package com.lorvalor.lorvalor.ui.gallerypreview

import android.os.Bundle

import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.net.responses.OrderPhotoPrintsResponse
import com.lorvalor.lorvalor.utils.log.Logger

import io.reactivex.functions.Consumer

class GalleryPreviewMvpPresenterWalldecorTypeSelectedClosure(val presenter: GalleryPreviewMvpPresenter,
                                                              val eventName: String,
                                                              val count: Int,
                                                              val callback: (Int) -> Unit) : Consumer<OrderPhotoPrintsResponse> {
    override fun accept(response: OrderPhotoPrintsResponse) {
        presenter.galleryRepo.getRedirectUrl(
                "https://www.photoprints.example/app/printswizard/"
                        + response.productID.orEmpty() +  "#!/mode")
                .subscribeOn(presenter.schedulers.io())
                .observeOn(presenter.schedulers.ui())
                .subscribe({ redirectResponse ->
                    presenter.viewState.goToLink(redirectResponse.loginUrl.orEmpty())
                    val params = Bundle()
                    params.putInt(eventName, count)
                    presenter.firebaseAnalytics.logEvent(eventName, params)
                    // The callback gets the same value on success and in the error branch below.
                    callback.invoke(23)
                    presenter.hideOrderDialog()
                }, { error ->
                    callback.invoke(23)
                    presenter.hideOrderDialog()
                    presenter.showMessage(R.string.order_error)
                    Logger.e(error)
                })
    }
}
