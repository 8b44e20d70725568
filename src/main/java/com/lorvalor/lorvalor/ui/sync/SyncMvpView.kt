/*
 * Navigation callbacks for the sync screen; the remaining view methods come from BaseMvpView.
 */
package com.lorvalor.lorvalor.ui.sync

import com.lorvalor.lorvalor.ui.base.BaseMvpView

interface SyncMvpView : BaseMvpView {

    fun goToLoginScreen()

    fun goToSignUpScreen()

}
