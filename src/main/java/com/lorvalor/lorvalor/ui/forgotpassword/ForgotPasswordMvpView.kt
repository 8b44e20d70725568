/*
 * Screen contract: BaseMvpView's calls plus showInvalidEmail for rejecting the entered email.
 */
package com.lorvalor.lorvalor.ui.forgotpassword

import com.lorvalor.lorvalor.ui.base.BaseMvpView

interface ForgotPasswordMvpView : BaseMvpView {

    fun showInvalidEmail()

}
