/*
 * Gives Moxy a new OverviewImageMvpView$$State instance on every getViewState call, to hold this
 * presenter's view commands.
 */
package com.lorvalor.lorvalor.ui.overviewimage

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `OverviewImageMvpPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `OverviewImageMvpView$$State`()
    }
}
