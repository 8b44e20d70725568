/*
 * Drives the sign-up screen. It checks the typed form, then either registers a new account and
 * logs in with the same credentials, or completes a social-network account through a join call.
 * Social login results come back through the controller into loginWithSocialNetwork, which either
 * opens the main screen or stores the returned openId, name, email and network type. That stored
 * state then overrides the typed name and email in onSignUpClicked, and it selects join instead of
 * sign-up. Every network call runs on the io scheduler, reports on the ui scheduler, and is
 * registered with addDisposable.
 */
package com.lorvalor.lorvalor.ui.signup

import android.app.Activity
import android.content.Intent
import com.arellomobile.mvp.InjectViewState
import com.lorvalor.lorvalor.MyApp
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.model.local.SocialNetwork
import com.lorvalor.lorvalor.net.repo.AuthRepo
import com.lorvalor.lorvalor.ui.base.BaseMvpPresenter
import com.lorvalor.lorvalor.ui.signup.model.OccupationModel
import com.lorvalor.lorvalor.ui.signup.model.SocialNetworkType
import com.lorvalor.lorvalor.utils.SocialNetworkLoginController
import com.lorvalor.lorvalor.utils.extensions.isEmailValid
import com.lorvalor.lorvalor.utils.log.Logger
import io.reactivex.Observable
import org.kodein.di.instance

@InjectViewState
class SignUpMvpPresenter : BaseMvpPresenter<SignUpMvpView>() {

    /**
     * Error codes compared with the errorCode of server responses, and the fixed reason value sent
     * with every sign-up or join request.
     */
    companion object {
        private const val EMAIL_ERROR = "email"
        private const val REASON = "NOTTELL"
        private const val ENTER_PASSWORD_ERROR = "enterpassword"
    }

    private val authRepository by MyApp.kodein.instance<AuthRepo>()

    /**
     * The first callback receives a finished social login and hands it, with its network type and
     * optional Twitter user name, to loginWithSocialNetwork; the other two only show a message.
     */
    private val socialNetworkLoginController = SocialNetworkLoginController({ socialNetwork, socialNetworkType, userNameForTwitter -> loginWithSocialNetwork(socialNetwork, socialNetworkType, userNameForTwitter) }, { showMessage(it) }, { showMessage(it) })
    /**
     * Social-profile state, filled only by signedInBySocialNetwork. Empty strings mean there is no
     * social value, so getNeedEmail and getNeedFullName fall back to the typed text; a non-null
     * socialNetworkType makes onSignUpClicked call doJoin.
     */
    private var emailFromSocialNetwork: String = ""
    private var openId: String = ""
    private var userNameForTwitter: String? = null
    private var socialNetworkType: SocialNetworkType? = null
    private var fullNameFromSocialNetwork: String = ""

    /**
     * Must run before sign-up can pass validation, since occupationKey is set only by items
     * emitted from this observable.
     */
    fun onCreate(onOccupationItemClickedObservable: Observable<OccupationModel>) {
        initOnOccupationItemClickListener(onOccupationItemClickedObservable)
    }

    private fun initOnOccupationItemClickListener(onOccupationItemClickedObservable: Observable<OccupationModel>) {
        // Each emitted item replaces the stored key and updates the shown label; the subscription
        // is kept with addDisposable.
        onOccupationItemClickedObservable.subscribe {
            occupationKey = it.key
            viewState.updateOccupation(it.value)
        }.apply {
            addDisposable(this)
        }
    }

    fun onSignUpClicked(fullName: String, email: String, password: String, termsAccepted: Boolean) {
        var validationData = true
        // Every check below runs even after an earlier one fails, so the view can flag all invalid
        // fields at once.
        val correctedEmail = getNeedEmail(email)


        if (!correctedEmail.isEmailValid()) {
            viewState.showInvalidEmail()
            validationData = false
        }
        // A typed password is required only while the password field is null; after a social login
        // it is an empty string, so an empty typed password still passes.
        if (!checkPasswordIsValid(password) && this.password == null) {
            viewState.showInvalidPassword()
            validationData = false
        }
        // Names are split at the first space: "Ann Lee Smith" gives first "Ann" and last "Lee
        // Smith". A leading space, as in " Ann", gives an empty first name and fails here.
        if (getFirstName(getNeedFullName(fullName)).isEmpty()) {
            viewState.showInvalidFullName()
            validationData = false
        }

        if (occupationKey.isEmpty()) {
            viewState.showInvalidOccupation()
            validationData = false
        }

        if (!termsAccepted) {
            viewState.showInvalidTermsAndConditions()
            validationData = false
        }

        // The stored social network type decides the request: join completes a social account,
        // while sign-up creates a plain one. The typed password is sent only when the password
        // field is null; otherwise an empty string is sent.
        if (termsAccepted && validationData && socialNetworkType != null) {
            doJoin(getFirstName(getNeedFullName(fullName)),
                    getLastName(getNeedFullName(fullName)),
                    getNeedEmail(email),
                    if (this.password == null) password else "",
                    REASON, occupationKey)
        } else if (termsAccepted && validationData && socialNetworkType == null) {
            doSignUp(getFirstName(getNeedFullName(fullName)),
                    getLastName(getNeedFullName(fullName)),
                    getNeedEmail(email),
                    if (this.password == null) password else "",
                    REASON, occupationKey)
        }
    }

    /**
     * A stored social-profile email wins over the typed email.
     */
    private fun getNeedEmail(email: String): String {
        if (emailFromSocialNetwork.isNotEmpty()) {
            return emailFromSocialNetwork
        }
        return email
    }

    private fun getNeedFullName(fullName: String): String {
        if (fullNameFromSocialNetwork.isNotEmpty()) {
            return fullNameFromSocialNetwork
        }
        return fullName
    }

    private fun checkPasswordIsValid(password: String): Boolean {
        return password.isNotEmpty()
    }


    /**
     * Returns the text before the first space, or the whole string when there is no space, so
     * "Ann" gives "Ann".
     */
    private fun getFirstName(fullName: String): String {
        if (fullName.isEmpty()) return ""
        val space = fullName.indexOf(" ")
        return if (space == -1) {
            fullName
        } else fullName.substring(0, space)
    }

    /**
     * Returns the text after the first space, or empty when there is no space, so a one-word name
     * gives an empty last name.
     */
    private fun getLastName(fullName: String): String {
        if (fullName.isEmpty()) return ""
        val space = fullName.indexOf(" ")
        return if (space == -1) {
            ""
        } else fullName.substring(space + 1, fullName.length)
    }

    /**
     * Sends the stored openId, which stays empty unless a social login set it. On success it logs
     * in with the same email and password; on failure it flags an email error if the code says so
     * and shows any server message.
     */
    private fun doSignUp(firstName: String, lastName: String, email: String, password: String, reason: String, occupation: String) {
        authRepository.signUp(firstName, lastName, email, password, reason, occupation, openId)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe({ signUpResponse ->
                    if (signUpResponse.success == true) {
                        doLogin(email, password)
                    } else {
                        handleError(signUpResponse.errorCode, signUpResponse.error)
                        showErrorMessage(signUpResponse.errorMessage)
                    }

                }, { error ->
                    Logger.e(error)
                    viewState.handleRestError(error)
                })
                .apply {
                    addDisposable(this)
                }
    }

    /**
     * Only the email error code is handled; any other code, or a null error text, is ignored.
     */
    private fun handleError(errorCode: String? = null, error: String?) {
        if (error != null && errorCode != null && errorCode == EMAIL_ERROR) {
            changeEmailErrorAndShow(error)
        }
    }

    private fun changeEmailErrorAndShow(error: String) {
        viewState.changeEmailErrorAndShow(error)
    }

    private fun showErrorMessage(message: String?) {
        if (message != null && !message.isEmpty()) {
            showMessage(message)
        }
    }

    /**
     * Does nothing when no social network type is stored, and a null Twitter user name is sent as
     * an empty string. When the server asks for a password, the password field is reset to null,
     * so the next onSignUpClicked requires and sends a typed password.
     */
    private fun doJoin(firstName: String, lastName: String, email: String, password: String, reason: String, occupation: String) {
        socialNetworkType?.let {
            authRepository.join(firstName, lastName, email, password, reason, occupation, openId, it, userNameForTwitter
                    ?: "")
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .subscribe({ signUpResponse ->
                        if (signUpResponse.success == true) {
                            viewState.goToMainScreen()
                        } else {
                            showErrorMessage(signUpResponse.errorMessage)
                            if (signUpResponse.errorCode == ENTER_PASSWORD_ERROR) {
                                this.password = null
                                viewState.showPasswordField()
                                showMessage(R.string.enter_password)
                            }
                        }
                    }, { error ->
                        Logger.e(error)
                        viewState.handleRestError(error)
                    })
                    .apply {
                        addDisposable(this)
                    }
        }
    }


    /**
     * Runs only after a successful sign-up; a false result shows a generic login error rather than
     * any server text.
     */
    private fun doLogin(email: String, password: String) {
        authRepository.login(email, password)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe({ isSuccessful ->
                    if (isSuccessful) {
                        viewState.goToMainScreen()
                    } else {
                        showMessage(R.string.login_error)
                    }

                }, { error ->
                    Logger.e(error)
                    viewState.handleRestError(error)
                })
                .apply {
                    addDisposable(this)
                }
    }

    fun onTermsAndConditionsClicked() {
        viewState.goToTermsAndConditionsScreen()
    }

    fun onSignInClicked() {
        viewState.backToLogin()
    }

    fun onPrivacyPolicyClicked() {
        viewState.goToPrivacyPolicyScreen()
    }

    /**
     * Null means a typed password is required and sent; an empty string, set after a social login,
     * means none is needed.
     */
    private var password: String? = null
    /**
     * Stays empty until an occupation item is emitted, and sign-up is blocked while it is empty.
     */
    private var occupationKey: String = ""

    /**
     * When type, name, openId and email are all present, the email is stored too; without an
     * email, only the rest is stored. A missing type, name or openId leaves both state and view
     * unchanged.
     */
    fun checkIsSignedUpWithSocialNetwork(email: String?, socialNetworkType: SocialNetworkType?, fullName: String?, userNameForTwitter: String?, openId: String?) {
        if (socialNetworkType != null && !fullName.isNullOrEmpty() && !openId.isNullOrEmpty() && !email.isNullOrEmpty()) {
            signedInBySocialNetwork(openId, fullName, email, socialNetworkType, userNameForTwitter)
        } else if (socialNetworkType != null && !fullName.isNullOrEmpty() && !openId.isNullOrEmpty()) {
            signedInBySocialNetwork(openId, fullName, socialNetworkType, userNameForTwitter)
        }
    }

    /**
     * Stores the social data without an email, so the typed email is still used, and sets the
     * password field to empty so no typed password is required.
     */
    private fun signedInBySocialNetwork(openId: String, fullName: String, socialNetworkType: SocialNetworkType, userNameForTwitter: String?) {
        this.openId = openId
        this.userNameForTwitter = userNameForTwitter
        this.socialNetworkType = socialNetworkType
        this.fullNameFromSocialNetwork = fullName
        this.password = ""
        viewState.updateUIToSignUpBySocialNetworkWithEmail(socialNetworkType, fullName)
    }

    /**
     * Works like the four-argument overload but also stores the email, which then replaces the
     * typed one in onSignUpClicked.
     */
    private fun signedInBySocialNetwork(openId: String, fullName: String, email: String, socialNetworkType: SocialNetworkType, userNameForTwitter: String?) {
        this.openId = openId
        this.userNameForTwitter = userNameForTwitter
        this.socialNetworkType = socialNetworkType
        this.fullNameFromSocialNetwork = fullName
        this.emailFromSocialNetwork = email
        this.password = ""
        viewState.updateUIToSignUpBySocialNetworkWithoutEmail(socialNetworkType, fullName)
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
     * An existing account that logs in successfully goes straight to the main screen. A new
     * account, or a response without success, is passed to checkIsSignedUpWithSocialNetwork to
     * prefill the sign-up form.
     */
    private fun loginWithSocialNetwork(socialNetwork: SocialNetwork, socialNetworkType: SocialNetworkType, userNameForTwitter: String = "") {
        authRepository.loginWithSocialNetwork(
                socialNetwork
        )
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe({ socialNetworkResponse ->
                    if (socialNetworkResponse.success == true && socialNetworkResponse.isNewAccount != true) {
                        viewState.goToMainScreen()
                    } else {
                        checkIsSignedUpWithSocialNetwork(socialNetworkResponse.email, socialNetworkType, socialNetworkResponse.fullUserName, userNameForTwitter, socialNetworkResponse.openId)
                    }
                }, { error ->
                    Logger.e(error)
                    viewState.handleRestError(error)
                })
                .apply {
                    addDisposable(this)
                }
    }
}
