/*
 * Supplies a new TermsAndConditionsView$$State on each call, the object through which the
 * presenter's view commands pass.
 */
package com.lorvalor.lorvalor.ui.terms

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `TermsAndConditionsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `TermsAndConditionsView$$State`()
    }
}
