package com.lorvalor.lorvalor.ui.overviewimage

import android.os.Bundle

import com.lorvalor.lorvalor.net.responses.GetRedirectUrlRespose

import io.reactivex.functions.Consumer

internal class OnOrderPhotoPrintsRedirectUrlConsumer(
    private val outer: OverviewImageMvpPresenterOnOrderPhotoPrintsClickedClosure) :
    Consumer<GetRedirectUrlRespose> {
    override fun accept(response: GetRedirectUrlRespose) {
        outer.presenter.viewState.goToLink(response.loginUrl ?: "")
        val bundle = Bundle()
        bundle.putInt(outer.eventName, outer.count)
        outer.presenter.firebaseAnalytics.logEvent(outer.eventName, bundle)
        outer.presenter.viewState.hideOrderPrintsWithWallDecorDialog()
    }
}
