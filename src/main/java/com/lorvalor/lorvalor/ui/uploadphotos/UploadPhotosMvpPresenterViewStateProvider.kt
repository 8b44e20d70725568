/*
 * Supplies Moxy with a new UploadPhotosMvpView$$State instance each time a view state is
 * requested.
 */
package com.lorvalor.lorvalor.ui.uploadphotos

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `UploadPhotosMvpPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `UploadPhotosMvpView$$State`()
}
