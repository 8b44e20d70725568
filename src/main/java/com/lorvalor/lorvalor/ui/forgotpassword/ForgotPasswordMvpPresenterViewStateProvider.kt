/*
 * Gives Moxy the view state for ForgotPasswordMvpPresenter; each call to getViewState returns a
 * new ForgotPasswordMvpView$$State.
 */
package com.lorvalor.lorvalor.ui.forgotpassword

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ForgotPasswordMvpPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `ForgotPasswordMvpView$$State`()
    }
}
