/*
 * Runs the sign-up screen as an MVP view that passes every user action to the injected presenter
 * and only renders what the presenter sends back. On creation it builds the occupation list, wires
 * the click listeners and styles three texts with clickable ranges. It then gives the presenter
 * the adapter's click stream and whatever social-network extras arrived in the launch intent. The
 * presenter answers through the view callbacks, which show field errors, fill in the chosen
 * occupation, switch the layout for social sign-up or navigate away. Activity results are
 * forwarded to the presenter as well.
 */
package com.lorvalor.lorvalor.ui.signup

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
import android.widget.Toast
import com.arellomobile.mvp.presenter.InjectPresenter
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.ui.base.BaseMvpActivity
import com.lorvalor.lorvalor.ui.main.MainActivity
import com.lorvalor.lorvalor.ui.privacypolicy.PrivacyPolicyActivity
import com.lorvalor.lorvalor.ui.signup.adapter.TextAdapter
import com.lorvalor.lorvalor.ui.signup.model.OccupationModel
import com.lorvalor.lorvalor.ui.signup.model.SocialNetworkType
import com.lorvalor.lorvalor.ui.terms.TermsAndConditionsActivity
import com.lorvalor.lorvalor.utils.extensions.changeColorForPartOfText
import com.lorvalor.lorvalor.utils.extensions.gone
import com.lorvalor.lorvalor.utils.extensions.makeClickablePartOfText
import com.lorvalor.lorvalor.utils.extensions.makePartOfTextBold
import com.lorvalor.lorvalor.utils.extensions.makePartOfTextRegular
import com.lorvalor.lorvalor.utils.extensions.setSafeOnClickListener
import com.lorvalor.lorvalor.utils.extensions.visible
import kotlinx.android.synthetic.main.activity_sign_up.*

class SignUpActivity : BaseMvpActivity(), SignUpMvpView {

    @InjectPresenter
    lateinit var presenter: SignUpMvpPresenter
    private lateinit var occupationAdapter: TextAdapter

    // These lazy extras are first read in onCreateActivity. getStringExtra returns null for a
    // missing key, so an intent from getSignUpIntent leaves all five null.
    private val email by lazy { intent.getStringExtra(EMAIL) }
    private val socialNetworkType by lazy {
        // A null or empty extra becomes null. Any other value goes to valueOf, which needs an
        // exact constant name and throws IllegalArgumentException otherwise.
        // getSignedUpWithSocialNetworkIntent writes this extra with the enum's toString.
        intent.getStringExtra(SOCIAL_NETWORK_TYPE).let { if (it.isNullOrEmpty()) null else SocialNetworkType.valueOf(it) }
    }
    private val fullName by lazy { intent.getStringExtra(FULL_NAME) }
    private val userName by lazy { intent.getStringExtra(USER_NAME) }
    private val openId by lazy { intent.getStringExtra(OPEN_ID) }

    // initRvOccupation must run before presenter.onCreate. occupationAdapter is lateinit, so
    // reading its observable earlier would throw UninitializedPropertyAccessException.
    override fun onCreateActivity(savedInstanceState: Bundle?) {
        initRvOccupation()
        initOnClickListeners()
        setupInputTypes()
        setupSpannableTextAndConditions()
        setupSpannableSignIn()
        setupSpannablePrivacyPolicy()
        presenter.onCreate(occupationAdapter.onItemClickedObservable)
        // Any of these values may be null or empty. The presenter decides from them whether to
        // call one of the updateUIToSignUpBySocialNetwork variants.
        presenter.checkIsSignedUpWithSocialNetwork(
            email,
            socialNetworkType,
            fullName,
            userName,
            openId
        )
    }

    private fun initRvOccupation() {
        // Each OccupationModel pairs a key string resource with its display string, giving ten
        // fixed choices. A tap on one reaches the presenter through onItemClickedObservable.
        occupationAdapter = TextAdapter(
            mutableListOf(
                OccupationModel(getString(R.string.pro_key), getString(R.string.pro)),
                OccupationModel(getString(R.string.personal_key), getString(R.string.personal)),
                OccupationModel(getString(R.string.artist_key), getString(R.string.artist)),
                OccupationModel(getString(R.string.designer_key), getString(R.string.designer)),
                OccupationModel(getString(R.string.interior_key), getString(R.string.interior)),
                OccupationModel(getString(R.string.education_key), getString(R.string.education)),
                OccupationModel(getString(R.string.estate_key), getString(R.string.estate)),
                OccupationModel(getString(R.string.business_key), getString(R.string.business)),
                OccupationModel(getString(R.string.government_key), getString(R.string.government)),
                OccupationModel(getString(R.string.other_key), getString(R.string.other))
            )
        )
        vRvOccupations.adapter = occupationAdapter
    }

    private fun initOnClickListeners() {
        vTvSignUp.setSafeOnClickListener {
            // Raw field text and the terms checkbox state are passed on unchecked. Any rejection
            // comes back through the showInvalid callbacks below.
            presenter.onSignUpClicked(
                vCetFullName.text,
                vCetEmailAddress.text,
                vCetPassword.text,
                vCcbTerms.isAccepted
            )
        }

        // The field and the surrounding vOccupation view both toggle the same bottom sheet, and
        // the keyboard is hidden first each time.
        vCetOccupation.setSafeOnClickListener {
            hideKeyboard()
            vBsOccupation.toggle()
        }

        vOccupation.setSafeOnClickListener {
            hideKeyboard()
            vBsOccupation.toggle()
        }

        // The back row inside the sheet only ever closes it, unlike the toggles above.
        vLnLtBackOccupation.setSafeOnClickListener {
            hideKeyboard()
            vBsOccupation.hide()
        }

        vCbGoogleSignIn.setSafeOnClickListener { presenter.onLoginWithGoogleClicked(this) }

        vCbFacebookSignIn.setSafeOnClickListener { presenter.onLoginWithFacebookClicked(this) }

        vCbTwitterSignIn.setSafeOnClickListener { presenter.onLoginWithTwitterClicked(this) }
    }

    private fun setupInputTypes() {
        vCetPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD)
        vCetEmailAddress.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
    }

    private fun setupSpannableTextAndConditions() {
        // LinkMovementMethod is what lets the ClickableSpans receive taps. The transparent
        // highlight stops the tapped range from flashing a selection colour.
        vTvTerms.movementMethod = LinkMovementMethod.getInstance()
        vTvTerms.highlightColor = Color.TRANSPARENT
        vTvTerms.text = SpannableStringBuilder(
            vTvTerms.resources.getString(
                R.string.i_agree_to_the_terms_and_conditions
            )
        )
            .makePartOfTextRegular(this, 0, 15)
            .makePartOfTextBold(this, 15, 35)
            .makeClickablePartOfText(onIAgreeListener(), 0, 15)
            .makeClickablePartOfText(onTermsAndConditionsListener(), 15, 35)
            .changeColorForPartOfText(this, R.color.accent, 15, 35)
    }

    private fun onIAgreeListener() = object : ClickableSpan() {
        override fun onClick(widget: View) {
            vCcbTerms.onItemClicked()
        }

        // An empty updateDrawState replaces the default link look of underline and link colour, so
        // styling comes only from the explicit span calls.
        override fun updateDrawState(ds: TextPaint) {}
    }

    private fun onTermsAndConditionsListener() = object : ClickableSpan() {
        override fun onClick(widget: View) {
            presenter.onTermsAndConditionsClicked()
        }

        override fun updateDrawState(ds: TextPaint) {}
    }

    private fun setupSpannableSignIn() {
        vTvAlreadyHaveAccount.movementMethod = LinkMovementMethod.getInstance()
        vTvAlreadyHaveAccount.highlightColor = Color.TRANSPARENT
        vTvAlreadyHaveAccount.text = SpannableStringBuilder(
            vTvAlreadyHaveAccount.resources.getString(R.string.already_have_an_account_sign_in)
        )
            .makePartOfTextRegular(this, 0, 25)
            .makePartOfTextBold(this, 25, 32)
            .makeClickablePartOfText(onSignInListener(), 25, 32)
            .changeColorForPartOfText(this, R.color.accent, 25, 32)
    }

    private fun onSignInListener() = object : ClickableSpan() {
        override fun onClick(widget: View) {
            presenter.onSignInClicked()
        }

        override fun updateDrawState(ds: TextPaint) {}
    }

    private fun setupSpannablePrivacyPolicy() {
        vTvPrivacyPolicy.movementMethod = LinkMovementMethod.getInstance()
        vTvPrivacyPolicy.highlightColor = Color.TRANSPARENT
        vTvPrivacyPolicy.text = SpannableStringBuilder(
            vTvPrivacyPolicy.resources.getString(R.string.we_value_your_privacy)
        )
            .makePartOfTextRegular(this, 0, 147)
            .makePartOfTextBold(this, 147, 161)
            .makeClickablePartOfText(onPrivacyPolicyListener(), 147, 161)
            .changeColorForPartOfText(this, R.color.accent, 147, 161)
    }

    private fun onPrivacyPolicyListener() = object : ClickableSpan() {
        override fun onClick(widget: View) {
            presenter.onPrivacyPolicyClicked()
        }

        override fun updateDrawState(ds: TextPaint) {}
    }

    // Fills the field with the chosen occupation's text and closes the sheet.
    override fun updateOccupation(text: String) {
        vCetOccupation.setText(text)
        vBsOccupation.hide()
    }

    override fun showInvalidFullName() {
        vCetFullName.showError()
    }

    // The message is reset first because changeEmailErrorAndShow can leave a different error text
    // on the same field.
    override fun showInvalidEmail() {
        vCetEmailAddress.changeErrorMessage(getString(R.string.invalid_email))
        vCetEmailAddress.showError()
    }

    override fun showInvalidPassword() {
        vCetPassword.showError()
    }

    override fun showInvalidOccupation() {
        vCetOccupation.showError()
    }

    override fun showInvalidTermsAndConditions() {
        Toast.makeText(this, R.string.invalid_terms_and_conditions, Toast.LENGTH_SHORT).show()
    }

    // finishAffinity closes this activity and the ones below it in the task that share its
    // affinity. Pressing back on the main screen then does not return here.
    override fun goToMainScreen() {
        startActivity(MainActivity.getIntent(this, true))
        finishAffinity()
    }

    override fun backToLogin() {
        finish()
    }

    // While the occupation sheet is expanded, back only collapses it. A second press leaves the
    // screen.
    override fun onBackPressed() {
        if (vBsOccupation.isExpanded) {
            vBsOccupation.hide()
        } else {
            super.onBackPressed()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_sign_up

    // In the social flow the name and password inputs are replaced by the provider icon and name.
    // In this variant the email input stays visible.
    override fun updateUIToSignUpBySocialNetworkWithEmail(
        socialNetworkType: SocialNetworkType,
        fullName: String
    ) {
        vCetFullName.gone()
        vCetPassword.gone()
        vLnLtSocialNetworksContent.gone()
        updateSocialNetworkImage(socialNetworkType)
        vTvFullName.text = fullName
        vLnLtSocialNetwork.visible()
        vTvScreenTitle.text = getString(R.string.create_an_account_title)
    }

    // Same as the email variant, except the email input is hidden too. showPasswordField can bring
    // the password input back later.
    override fun updateUIToSignUpBySocialNetworkWithoutEmail(
        socialNetworkType: SocialNetworkType,
        fullName: String
    ) {
        vCetFullName.gone()
        vCetEmailAddress.gone()
        vCetPassword.gone()
        vLnLtSocialNetworksContent.gone()
        updateSocialNetworkImage(socialNetworkType)
        vTvFullName.text = fullName
        vLnLtSocialNetwork.visible()
        vTvScreenTitle.text = getString(R.string.create_an_account_title)
    }

    private fun updateSocialNetworkImage(socialNetworkType: SocialNetworkType) {
        // The when is an expression over the enum, so it must be exhaustive. Adding a
        // SocialNetworkType constant breaks compilation until an icon is mapped here.
        vIvSocialNetwork.setImageResource(
            when (socialNetworkType) {
                SocialNetworkType.GOOGLE -> R.drawable.ic_google_logo
                SocialNetworkType.FACEBOOK -> R.drawable.ic_facebook_logo
                SocialNetworkType.TWITTER -> R.drawable.ic_twitter_logo
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The Google, Facebook and Twitter buttons pass this activity to the presenter, and the
        // results of those flows arrive here and are handed on.
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun showPasswordField() {
        vCetPassword.visible()
    }

    override fun changeEmailErrorAndShow(error: String) {
        vCetEmailAddress.changeErrorMessage(error)
        vCetEmailAddress.showError()
    }

    override fun goToPrivacyPolicyScreen() {
        startActivity(Intent(this, PrivacyPolicyActivity::class.java))
    }

    override fun goToTermsAndConditionsScreen() {
        startActivity(Intent(this, TermsAndConditionsActivity::class.java))
    }

    companion object {
        private const val EMAIL = "EMAIL"
        private const val SOCIAL_NETWORK_TYPE = "SOCIAL_NETWORK_TYPE"
        private const val FULL_NAME = "FULL_NAME"
        private const val USER_NAME = "USER_NAME"
        private const val OPEN_ID = "OPEN_ID"

        /**
         * Carries no extras, so every lazy property reads null and the presenter sees an ordinary
         * sign-up.
         */
        fun getSignUpIntent(context: Context) = Intent(context, SignUpActivity::class.java)

        /**
         * email defaults to an empty string rather than null. Because of this, a social sign-up
         * without an email reaches the presenter as "".
         */
        fun getSignedUpWithSocialNetworkIntent(
            context: Context,
            email: String = "",
            socialNetworkType: SocialNetworkType,
            fullName: String,
            userName: String,
            openId: String
        ) = Intent(context, SignUpActivity::class.java).apply {
            putExtra(EMAIL, email)
            putExtra(SOCIAL_NETWORK_TYPE, socialNetworkType.toString())
            putExtra(FULL_NAME, fullName)
            putExtra(USER_NAME, userName)
            putExtra(OPEN_ID, openId)
        }
    }
}
