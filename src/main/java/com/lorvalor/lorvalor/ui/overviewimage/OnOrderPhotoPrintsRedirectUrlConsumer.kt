/*
 * Handles a successful redirect-URL response for a photo-print order. It opens the returned link,
 * logs an analytics event and closes the order dialog, using the presenter and values carried by
 * the closure.
 */
package com.lorvalor.lorvalor.ui.overviewimage

import android.os.Bundle

import com.lorvalor.lorvalor.net.responses.GetRedirectUrlRespose

import io.reactivex.functions.Consumer

internal class OnOrderPhotoPrintsRedirectUrlConsumer(
    private val responseConsumer: OverviewImageMvpPresenterOnOrderPhotoPrintsClickedClosure) :
    Consumer<GetRedirectUrlRespose> {
    override fun accept(response: GetRedirectUrlRespose) {
        // A null loginUrl is passed on as an empty string. The presenter's firebaseAnalytics must
        // already be set by onCreate, or the logEvent call below throws.
        responseConsumer.presenter.viewState.goToLink(response.loginUrl ?: "")
        val bundle = Bundle()
        bundle.putInt(responseConsumer.eventName, responseConsumer.count)
        responseConsumer.presenter.firebaseAnalytics.logEvent(responseConsumer.eventName, bundle)
        responseConsumer.presenter.viewState.hideOrderPrintsWithWallDecorDialog()
    }
}
