/*
 * Checks an email and, if it is valid, asks AuthRepo to restore the password, then reports the
 * outcome through the view state. onSubmitClicked returns whether a request started, which the
 * activity uses to disable submit.
 */
package com.lorvalor.lorvalor.ui.forgotpassword

import com.arellomobile.mvp.InjectViewState
import com.lorvalor.lorvalor.MyApp
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.net.repo.AuthRepo
import com.lorvalor.lorvalor.ui.base.BaseMvpPresenter
import com.lorvalor.lorvalor.utils.extensions.isEmailValid
import com.lorvalor.lorvalor.utils.log.Logger
import org.kodein.di.instance

@InjectViewState
class ForgotPasswordMvpPresenter : BaseMvpPresenter<ForgotPasswordMvpView>() {

    private val authRepository: AuthRepo by MyApp.kodein.instance()

    fun onSubmitClicked(email: String) : Boolean {
        if (!email.isEmailValid()) {
            viewState.showInvalidEmail()
            return false
        }
        restorePassword(email)
        return true
    }

    private fun restorePassword(email: String) {
        val disposable = authRepository.restorePassword(email)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribe({
                // A false answer means the address was not accepted, so besides the message the
                // view gets showInvalidEmail, which marks the field and re-enables submit.
                if (it) {
                    showMessage(R.string.message_has_sent_to_email)
                } else {
                    showMessage(R.string.incorrect_email)
                    viewState.showInvalidEmail()
                }
            }, {
                // A failed call is logged and passed to the view, whose handler also re-enables
                // submit.
                Logger.e(it)
                viewState.handleRestError(it)
            })

        addDisposable(disposable)
    }
}
