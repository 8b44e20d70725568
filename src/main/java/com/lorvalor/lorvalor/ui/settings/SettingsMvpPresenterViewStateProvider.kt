/*
 * Gives the settings presenter a new SettingsMvpView$$State each time a view state is requested.
 */
package com.lorvalor.lorvalor.ui.settings

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `SettingsMvpPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `SettingsMvpView$$State`()
}
