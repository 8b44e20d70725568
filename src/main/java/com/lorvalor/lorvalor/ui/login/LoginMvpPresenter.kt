/*
 * Holds the sign-in screen's logic: it checks the email and password, asks AuthRepo to log in, and
 * tells the view where to go or which error to show. Requests run on the io scheduler, report on
 * the UI scheduler, and are registered with addDisposable. Social sign-in is delegated to
 * SocialNetworkLoginController, whose onLogged callback feeds loginWithSocialNetwork.
 */
package com.lorvalor.lorvalor.ui.login

import android.app.Activity
import android.content.Intent
import com.arellomobile.mvp.InjectViewState
import com.lorvalor.lorvalor.MyApp
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.model.local.SocialNetwork
import com.lorvalor.lorvalor.net.repo.AuthRepo
import com.lorvalor.lorvalor.ui.base.BaseMvpPresenter
import com.lorvalor.lorvalor.ui.signup.model.SocialNetworkType
import com.lorvalor.lorvalor.utils.SocialNetworkLoginController
import com.lorvalor.lorvalor.utils.extensions.isEmailValid
import com.lorvalor.lorvalor.utils.log.Logger
import org.kodein.di.instance

@Suppress("TooManyFunctions", "LateinitUsage")
@InjectViewState
class LoginMvpPresenter : BaseMvpPresenter<LoginMvpView>() {

    /**
     * Resolved from the app's Kodein container through a property delegate rather than passed in.
     */
    private val authRepository by MyApp.kodein.instance<AuthRepo>()

    /**
     * A completed social sign-in continues in loginWithSocialNetwork, and both error callbacks
     * show the controller's message.
     */
    private val socialNetworkLoginController = SocialNetworkLoginController(
        onLogged = ::loginWithSocialNetwork,
        onGoogleConnectionError = { showMessage(it) },
        onError = { showMessage(it) }
    )

    fun onCreateAnAccountClicked() {
        viewState.goToSignUp()
    }

    /**
     * Both checks run, so both fields can be flagged at once. For example, an invalid email with
     * an empty password shows two errors and sends no request. A password made only of spaces is
     * not empty and passes.
     */
    fun onSignInClicked(email: String, password: String) {
        val isEmailValid = email.isEmailValid()
        if (!isEmailValid) {
            viewState.showInvalidEmail()
        }

        if (password.isEmpty()) {
            viewState.showInvalidPassword()
        } else {
            if (isEmailValid) {
                login(email, password)
            }
        }
    }

    private fun login(email: String, password: String) {
        addDisposable(
            authRepository.login(
                email = email,
                password = password
            )
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe({
                    // A Boolean answer: true opens the main screen and false shows the generic
                    // login error. A failed request is logged and handed to the view's REST error
                    // handling.
                    if (it) {
                        viewState.goToMainScreen()
                    } else {
                        showMessage(R.string.login_error)
                    }
                }, {
                    Logger.e(it)
                    viewState.handleRestError(it)
                })
        )
    }

    fun onForgotPasswordClicked() {
        viewState.goToForgotPassword()
    }

    fun onLoginWithGoogleClicked(activity: Activity) {
        socialNetworkLoginController.onLoginWithGoogleClicked(activity)
    }

    fun onLoginWithFacebookClicked(activity: Activity) {
        socialNetworkLoginController.onLoginWithFacebookClicked(activity)
    }

    fun onLoginWithTwitterClicked(activity: Activity) {
        socialNetworkLoginController.onLoginWithTwitterClicked(activity)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        socialNetworkLoginController.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * userName defaults to an empty string and is passed unchanged to sign-up.
     */
    private fun loginWithSocialNetwork(
        socialNetwork: SocialNetwork,
        socialNetworkType: SocialNetworkType,
        userName: String = ""
    ) {
        addDisposable(
            authRepository.loginWithSocialNetwork(
                socialNetwork = socialNetwork
            )
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe({
                    // Only an existing account goes straight in; otherwise sign-up continues
                    if (it.success == true && it.isNewAccount != true) {
                        viewState.goToMainScreen()
                    } else {
                        // For example, success true with isNewAccount null goes to the main
                        // screen, since null is not true. Success null or false, or isNewAccount
                        // true, comes here, and a missing email, full name or open id becomes an
                        // empty string.
                        viewState.goToSignUpWithSocialNetwork(
                            email = it.email ?: "",
                            socialNetworkType = socialNetworkType,
                            fullName = it.fullUserName ?: "",
                            userName = userName,
                            openId = it.openId ?: ""
                        )
                    }
                }, {
                    Logger.e(it)
                    viewState.handleRestError(it)
                })
        )
    }

}
