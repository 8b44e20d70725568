/*
 * Forgot-password screen. It sets the email field's input type, lets the back control close the
 * screen, and sends the typed email to the presenter on submit. Submit stays disabled while a
 * request runs, and showInvalidEmail or handleRestError turn it back on.
 */
package com.lorvalor.lorvalor.ui.forgotpassword

import android.os.Bundle
import android.text.InputType
import com.arellomobile.mvp.presenter.InjectPresenter
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.ui.base.BaseMvpActivity
import com.lorvalor.lorvalor.utils.extensions.setSafeOnClickListener
import kotlinx.android.synthetic.main.activity_forgot_password.*

class ForgotPasswordActivity : BaseMvpActivity(), ForgotPasswordMvpView {

    // Filled in by the presenter binder's bind; since it is lateinit, reading it before binding
    // throws.
    @InjectPresenter
    lateinit var presenter: ForgotPasswordMvpPresenter

    override fun getLayoutId(): Int = R.layout.activity_forgot_password

    override fun onCreateActivity(savedInstanceState: Bundle?) {
        setupInputType()
        initOnClickListeners()
    }

    private fun setupInputType() {
        vCetEmailAddress.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
    }

    private fun initOnClickListeners() {
        vLnLtBack.setSafeOnClickListener { finish() }

        vBtnSubmit.setSafeOnClickListener {
            // True means the email passed validation and a request started. Disabling the button
            // blocks a second request, and after a successful send it stays disabled.
            if (presenter.onSubmitClicked(vCetEmailAddress.text)){
                vBtnSubmit.isEnabled = false
            }
        }
    }

    override fun showInvalidEmail() {
        vCetEmailAddress.showError()
        vBtnSubmit.isEnabled = true
    }

    override fun handleRestError(e: Throwable) {
        super.handleRestError(e)
        vBtnSubmit.isEnabled = true
    }
}
