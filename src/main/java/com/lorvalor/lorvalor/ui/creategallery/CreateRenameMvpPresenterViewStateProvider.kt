/*
 * Supplies CreateRenameMvpPresenter's view state: MoxyReflector finds this class by name, and each
 * call returns a new CreateRenameMvpView$$State.
 */
package com.lorvalor.lorvalor.ui.creategallery

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `CreateRenameMvpPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `CreateRenameMvpView$$State`()
    }
}
