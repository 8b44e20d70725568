/*
 * Turns a back button click into a closeActivity command sent through the view state.
 */
package com.lorvalor.lorvalor.ui.privacypolicy

import com.arellomobile.mvp.InjectViewState
import com.lorvalor.lorvalor.ui.base.BaseMvpPresenter

@InjectViewState
class PrivacyPolicyPresenter : BaseMvpPresenter<PrivacyPolicyView>() {
    fun onBackBtnClicked() {
        viewState.closeActivity()
    }
}
