/*
 * MoxyReflector.getViewState finds this provider by name; each request for the view state returns
 * a new LoginMvpView$$State.
 */
package com.lorvalor.lorvalor.ui.login

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `LoginMvpPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `LoginMvpView$$State`()
    }
}
