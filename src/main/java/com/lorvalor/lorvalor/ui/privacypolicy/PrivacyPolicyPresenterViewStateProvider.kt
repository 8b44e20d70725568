/*
 * Gives the MVP library a new view state object for the presenter each time it asks for one.
 */
package com.lorvalor.lorvalor.ui.privacypolicy

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `PrivacyPolicyPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `PrivacyPolicyView$$State`()
    }
}
