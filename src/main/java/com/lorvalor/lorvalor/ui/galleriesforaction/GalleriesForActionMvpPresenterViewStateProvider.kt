/*
 * MoxyReflector caches this provider per presenter class, but each getViewState call builds a new
 * GalleriesForActionMvpView$$State.
 */
package com.lorvalor.lorvalor.ui.galleriesforaction

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `GalleriesForActionMvpPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `GalleriesForActionMvpView$$State`()
    }
}
