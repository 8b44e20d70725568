/*
 * Turns the two user actions of the sync screen into navigation calls on viewState, which queues
 * them and forwards them to the attached views.
 */
package com.lorvalor.lorvalor.ui.sync

import com.arellomobile.mvp.InjectViewState
import com.lorvalor.lorvalor.ui.base.BaseMvpPresenter

@InjectViewState
class SyncMvpPresenter : BaseMvpPresenter<SyncMvpView>() {

    fun onSignInClicked() {
        viewState.goToLoginScreen()
    }

    fun onCreateAnAccountClicked() {
        viewState.goToSignUpScreen()
    }

}
