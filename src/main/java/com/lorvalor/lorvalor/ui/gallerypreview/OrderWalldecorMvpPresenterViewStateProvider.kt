/*
 * Supplies Moxy with the view-state object for OrderWalldecorMvpPresenter. Each call returns a new
 * OrderWalldecorMvpView$$State, through which the presenter's viewState commands pass.
 */
package com.lorvalor.lorvalor.ui.gallerypreview

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `OrderWalldecorMvpPresenter$$ViewStateProvider`: ViewStateProvider(){
    public override fun getViewState(): MvpViewState<out MvpView> {
        return `OrderWalldecorMvpView$$State`()
    }
}
