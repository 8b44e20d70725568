/*
 * Supplies the sign-up presenter's view state, creating a new `SignUpMvpView$$State` on each call.
 */
package com.lorvalor.lorvalor.ui.signup

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `SignUpMvpPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `SignUpMvpView$$State`()
}
