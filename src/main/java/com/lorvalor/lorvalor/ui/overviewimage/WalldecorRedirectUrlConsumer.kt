/*
 * Success path for the wall-decor redirect lookup: it opens the returned login URL, logs an
 * analytics event, then reports 23 to the callback and closes the dialog.
 */
package com.lorvalor.lorvalor.ui.overviewimage

import android.os.Bundle

import com.lorvalor.lorvalor.net.responses.GetRedirectUrlRespose

import io.reactivex.functions.Consumer

class WalldecorRedirectUrlConsumer(
    private val responseConsumer: OverviewImageMvpPresenterWalldecorTypeSelectedClosure
) : Consumer<GetRedirectUrlRespose> {

    override fun accept(response: GetRedirectUrlRespose) {
        response.run {
            responseConsumer.presenter.run {
                // A null loginUrl is passed to goToLink as an empty string.
                viewState.goToLink(loginUrl ?: "")

                // The event is named by eventName, and its bundle stores count under that same
                // key.
                Bundle().apply {
                    putInt(responseConsumer.eventName, responseConsumer.count)
                    firebaseAnalytics.logEvent(responseConsumer.eventName, this)
                }

                responseConsumer.callback(23)
                viewState.hideOrderPrintsWithWallDecorDialog()
            }
        }
    }

}
