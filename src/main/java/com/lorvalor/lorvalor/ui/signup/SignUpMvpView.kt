/*
 * Declares what the sign-up presenter can ask its screen to do: mark form fields invalid, switch
 * the form for a social-network sign-up, navigate away and open the legal screens.
 */
package com.lorvalor.lorvalor.ui.signup

import com.lorvalor.lorvalor.ui.base.BaseMvpView
import com.lorvalor.lorvalor.ui.signup.model.SocialNetworkType

interface SignUpMvpView : BaseMvpView {

    fun updateOccupation(text: String)

    fun showInvalidFullName()

    fun showInvalidEmail()

    fun showInvalidPassword()

    fun showInvalidOccupation()

    fun showInvalidTermsAndConditions()

    fun goToMainScreen()

    fun backToLogin()

    /**
     * Both social-network methods take a SocialNetworkType and a full name.
     */
    fun updateUIToSignUpBySocialNetworkWithEmail(socialNetworkType: SocialNetworkType, fullName: String)

    fun updateUIToSignUpBySocialNetworkWithoutEmail(socialNetworkType: SocialNetworkType, fullName: String)

    fun showPasswordField()

    fun changeEmailErrorAndShow(error: String)

    fun goToPrivacyPolicyScreen()

    fun goToTermsAndConditionsScreen()

}
