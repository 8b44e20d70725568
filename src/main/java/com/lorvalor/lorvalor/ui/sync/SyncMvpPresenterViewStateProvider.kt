/*
 * Gives Moxy the view state for SyncMvpPresenter, building a new SyncMvpView$$State on every call.
 */
package com.lorvalor.lorvalor.ui.sync

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `SyncMvpPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `SyncMvpView$$State`()

}
