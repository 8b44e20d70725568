/*
 * Gives the MVP framework a new SplashMvpView$$State each time it asks for a view state.
 */
package com.lorvalor.lorvalor.ui.splash

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `SplashMvpPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `SplashMvpView$$State`()
    }
}
