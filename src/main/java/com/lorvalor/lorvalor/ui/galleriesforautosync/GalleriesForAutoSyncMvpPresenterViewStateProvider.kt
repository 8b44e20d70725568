package com.lorvalor.lorvalor.ui.galleriesforautosync

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

// Moxy resolves the view state provider by this exact class name
class `GalleriesForAutoSyncMvpPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call returns a new state object, so presenters never share one view state.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return `GalleriesForAutoSyncMvpView$$State`()
    }
}
