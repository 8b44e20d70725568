/*
 * Commands the login presenter sends to its view: go to sign-up, social sign-up, the main screen
 * or password recovery, and show invalid email or password errors.
 */
package com.lorvalor.lorvalor.ui.login

import com.lorvalor.lorvalor.ui.base.BaseMvpView
import com.lorvalor.lorvalor.ui.signup.model.SocialNetworkType

interface LoginMvpView : BaseMvpView {

    fun goToSignUp()

    fun goToSignUpWithSocialNetwork(
        email: String,
        socialNetworkType: SocialNetworkType,
        fullName: String,
        userName: String,
        openId: String
    )

    fun goToMainScreen()

    fun goToForgotPassword()

    fun showInvalidEmail()

    fun showInvalidPassword()

}
