/*
 * Gives the MVP framework a view state for the gallery preview presenter. Each call to
 * getViewState builds a new GalleryPreviewMvpView$$State instance.
 */
package com.lorvalor.lorvalor.ui.gallerypreview

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `GalleryPreviewMvpPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `GalleryPreviewMvpView$$State`()
    }
}
