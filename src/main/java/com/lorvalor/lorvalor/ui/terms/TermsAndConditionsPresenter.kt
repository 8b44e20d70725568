/*
 * Handles the terms screen's back button by telling the view state to close the activity.
 */
package com.lorvalor.lorvalor.ui.terms

import com.arellomobile.mvp.InjectViewState
import com.lorvalor.lorvalor.ui.base.BaseMvpPresenter

@InjectViewState
class TermsAndConditionsPresenter : BaseMvpPresenter<TermsAndConditionsView>() {

    fun onBackBtnClicked(){
        viewState.closeActivity()
    }
}
