/*
 * Shows the screen with a sign-in button and a sentence whose characters 18 to 35 form a bold,
 * accent-coloured link. Both controls only notify SyncMvpPresenter, which calls back
 * goToLoginScreen or goToSignUpScreen to start the matching activity. Unlike the splash screen,
 * this activity does not finish itself, so pressing back from login or sign-up returns here.
 */
package com.lorvalor.lorvalor.ui.sync

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.arellomobile.mvp.presenter.InjectPresenter
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.ui.base.BaseMvpActivity
import com.lorvalor.lorvalor.ui.login.LoginActivity
import com.lorvalor.lorvalor.ui.signup.SignUpActivity
import com.lorvalor.lorvalor.utils.extensions.changeColorForPartOfText
import com.lorvalor.lorvalor.utils.extensions.makeClickablePartOfText
import com.lorvalor.lorvalor.utils.extensions.makePartOfTextBold
import com.lorvalor.lorvalor.utils.extensions.makePartOfTextRegular
import com.lorvalor.lorvalor.utils.extensions.setSafeOnClickListener
import com.lorvalor.lorvalor.utils.extensions.startActivityClass
import kotlinx.android.synthetic.main.activity_sync.*

class SyncActivity : BaseMvpActivity(), SyncMvpView {

    @InjectPresenter
    lateinit var presenter: SyncMvpPresenter

    override fun getLayoutId() = R.layout.activity_sync

    override fun onCreateActivity(savedInstanceState: Bundle?) {
        initOnClickListeners()
        setupSpannableText()
    }

    private fun initOnClickListeners() {
        vBtnSignIn.setSafeOnClickListener { presenter.onSignInClicked() }
    }

    private fun setupSpannableText() {
        val newToPrintLiquiteCreateAnAccountString = resources.getString(R.string.new_to_lorvalor_create_an_account)

        // The offsets are fixed numbers, not positions found in the text. Characters 0 to 18 get
        // the regular style, and characters 18 to 35 get bold, the click span and the accent
        // colour. These ranges match the words only while the string resource keeps that exact
        // layout in every language.
        val spannableBuilderCreateAnAccount = SpannableStringBuilder(newToPrintLiquiteCreateAnAccountString).makePartOfTextRegular(this, 0, 18)
            .makePartOfTextBold(this,18,35)
            .makeClickablePartOfText(
                onCreateAnAccountListener(),18,35
            )
            .changeColorForPartOfText(this, R.color.accent,18,35)

        vTvCreateAccount.apply {
            text = spannableBuilderCreateAnAccount
            // LinkMovementMethod lets the TextView pass taps to the ClickableSpan; without it
            // onClick never fires. The transparent highlight hides the tap highlight.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }
    }

    private fun onCreateAnAccountListener(): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                presenter.onCreateAnAccountClicked()
            }

            // Leaves the text style as set by the other spans (no link underline or color)
            override fun updateDrawState(ds: TextPaint) {}
        }
    }

    override fun goToLoginScreen() {
        // No finish() here, so this screen stays on the back stack under the login screen.
        startActivityClass(LoginActivity::class.java)
    }

    override fun goToSignUpScreen() {
        startActivityClass(SignUpActivity::class.java)
    }
}
