/*
 * Supplies MainMvpPresenter's view state by creating a new MainMvpView$$State whenever the library
 * asks.
 */
package com.lorvalor.lorvalor.ui.main

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `MainMvpPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `MainMvpView$$State`()
}
