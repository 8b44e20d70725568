/*
 * Gives Moxy a new MyGalleryMvpView$$State, which queues viewState commands for attached views.
 */
package com.lorvalor.lorvalor.ui.mygallery

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `MyGalleryMvpPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `MyGalleryMvpView$$State`()
    }
}
