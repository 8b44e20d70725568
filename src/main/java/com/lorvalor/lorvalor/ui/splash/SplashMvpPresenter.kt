/*
 * Drives the splash flow. When the timer ends it asks the view to check permission. Once
 * permission is granted it routes to the main screen if the stored access token is non-empty, and
 * to login otherwise.
 */
package com.lorvalor.lorvalor.ui.splash

import com.arellomobile.mvp.InjectViewState
import com.lorvalor.lorvalor.model.getAccessToken
import com.lorvalor.lorvalor.ui.base.BaseMvpPresenter

@InjectViewState
class SplashMvpPresenter : BaseMvpPresenter<SplashMvpView>() {
    fun timerFinished() = viewState.checkPermission()

    fun permissionGranted() {
        if (preferences.getAccessToken().isNotEmpty())
            viewState.goToMainScreen()
        else
            viewState.goToLoginScreen()
    }
}
