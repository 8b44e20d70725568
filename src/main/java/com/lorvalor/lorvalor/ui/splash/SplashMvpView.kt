/*
 * Splash view contract: permission check, then navigation to login or main.
 */
package com.lorvalor.lorvalor.ui.splash

import com.lorvalor.lorvalor.ui.base.BaseMvpView

interface SplashMvpView : BaseMvpView {
    fun checkPermission()

    fun goToLoginScreen()

    fun goToMainScreen()
}
