/*
 * The sign-in screen, which turns user input into presenter calls and carries out the navigation
 * the presenter asks for through LoginMvpView. Clicks on sign-in, forgot-password, the social
 * buttons and the create-account link go to LoginMvpPresenter, which answers with goTo* or
 * showInvalid* callbacks. Activity results are passed to the presenter so that social sign-in
 * flows started from this activity can finish.
 */
package com.lorvalor.lorvalor.ui.login

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.arellomobile.mvp.presenter.InjectPresenter
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.ui.base.BaseMvpActivity
import com.lorvalor.lorvalor.ui.forgotpassword.ForgotPasswordActivity
import com.lorvalor.lorvalor.ui.main.MainActivity
import com.lorvalor.lorvalor.ui.signup.SignUpActivity
import com.lorvalor.lorvalor.ui.signup.model.SocialNetworkType
import com.lorvalor.lorvalor.utils.extensions.changeColorForPartOfText
import com.lorvalor.lorvalor.utils.extensions.makeClickablePartOfText
import com.lorvalor.lorvalor.utils.extensions.makePartOfTextBold
import com.lorvalor.lorvalor.utils.extensions.makePartOfTextRegular
import com.lorvalor.lorvalor.utils.extensions.setSafeOnClickListener
import kotlinx.android.synthetic.main.activity_login.*

@SuppressWarnings("LateinitUsage")
class LoginActivity : BaseMvpActivity(), LoginMvpView {

    // Created and bound by the MVP library through @InjectPresenter rather than constructed here.
    @InjectPresenter
    lateinit var presenter: LoginMvpPresenter

    override fun getLayoutId() = R.layout.activity_login

    // Each step uses synthetic view properties that resolve against the activity_login layout, so
    // this must run once that layout is set.
    override fun onCreateActivity(savedInstanceState: Bundle?) {
        setupSpannableText()
        initOnClickListeners()
        setupInputTypes()
    }

    private fun setupSpannableText() {
        // The offsets are fixed character positions: 0 to 18 is plain text, and 18 to 35 is the
        // bold, accent-coloured, clickable part. They must match this string's text in every
        // translation.
        val spannable = SpannableStringBuilder(resources.getString(R.string.new_to_lorvalor_create_an_account))
            .makePartOfTextRegular(this, 0, 18)
            .makePartOfTextBold(this, 18, 35)
            .makeClickablePartOfText(onCreateAnAccountListener(), 18, 35)
            .changeColorForPartOfText(this, R.color.accent, 18, 35)

        vTvCreateAccount.text = spannable
        // Without LinkMovementMethod the TextView does not deliver touches to the ClickableSpan,
        // so the link would do nothing.
        vTvCreateAccount.movementMethod = LinkMovementMethod.getInstance()
        // Removes the highlight drawn behind the span while it is pressed.
        vTvCreateAccount.highlightColor = Color.TRANSPARENT
    }

    private fun onCreateAnAccountListener() = object : ClickableSpan() {
        override fun onClick(widget: View) {
            presenter.onCreateAnAccountClicked()
        }

        override fun updateDrawState(textPaint: TextPaint) {
            // Left empty so the clickable part gets no link colour or underline
        }
    }

    private fun initOnClickListeners() {
        vTvForgotPassword.setSafeOnClickListener { presenter.onForgotPasswordClicked() }
        // The field text is read at click time, so the latest input is what gets validated.
        vBtnSignIn.setSafeOnClickListener { presenter.onSignInClicked(vCetEmailAddress.text, vCetPassword.text) }
        // The activity is passed so the social sign-in flow can start from it and return its
        // result through onActivityResult.
        vCbGoogleSignIn.setSafeOnClickListener { presenter.onLoginWithGoogleClicked(this) }
        vCbFacebookSignIn.setSafeOnClickListener { presenter.onLoginWithFacebookClicked(this) }
        vCbTwitterSignIn.setOnClickListener { presenter.onLoginWithTwitterClicked(this) }
    }

    private fun setupInputTypes() {
        vCetPassword.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD
        vCetEmailAddress.inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
    }

    override fun goToSignUp() {
        startActivity(SignUpActivity.getSignUpIntent(this))
    }

    override fun goToSignUpWithSocialNetwork(
        email: String,
        socialNetworkType: SocialNetworkType,
        fullName: String,
        userName: String,
        openId: String
    ) {
        startActivity(
            SignUpActivity.getSignedUpWithSocialNetworkIntent(
                context = this,
                email = email,
                socialNetworkType = socialNetworkType,
                fullName = fullName,
                userName = userName,
                openId = openId
            )
        )
    }

    override fun goToMainScreen() {
        startActivity(MainActivity.getIntent(context = this))
        // finishAffinity closes this activity and those below it in the task, so Back from the
        // main screen does not return to sign-in.
        finishAffinity()
    }

    override fun goToForgotPassword() {
        startActivity(Intent(this, ForgotPasswordActivity::class.java))
    }

    override fun showInvalidEmail() {
        vCetEmailAddress.showError()
    }

    override fun showInvalidPassword() {
        vCetPassword.showError()
    }

    // Results from social sign-in screens arrive here, and the presenter hands them to its social
    // login controller.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        presenter.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        fun getIntent(context: Context): Intent = Intent(context, LoginActivity::class.java)
    }
}
