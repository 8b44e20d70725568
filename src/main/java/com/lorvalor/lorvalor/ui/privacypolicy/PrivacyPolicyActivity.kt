/*
 * Shows the privacy policy screen and sends the user's actions to a presenter that the MVP library
 * injects. A tap on the toolbar back button goes to the presenter, which answers through
 * closeActivity, so the screen closes only by way of the view state. The two confirmation methods
 * each build the dialog text and a pair of callbacks, then hand them to showConfirmation from the
 * base activity. Those callbacks call back into the presenter when the user picks a button.
 */
package com.lorvalor.lorvalor.ui.privacypolicy

import android.app.Activity
import android.os.Bundle
import android.text.SpannableStringBuilder
import com.arellomobile.mvp.presenter.InjectPresenter
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.ui.base.BaseMvpActivity
import com.lorvalor.lorvalor.ui.main.MainActivity
import com.lorvalor.lorvalor.utils.extensions.changeTextSizeForPartOfText
import com.lorvalor.lorvalor.utils.extensions.makePartOfTextAthelasRegular
import com.lorvalor.lorvalor.utils.extensions.makePartOfTextRegular
import com.lorvalor.lorvalor.utils.view.ToolbarView

class PrivacyPolicyActivity : BaseMvpActivity(), PrivacyPolicyView {
    /**
     * The presenter binder writes this field by its name, so renaming it means changing the name
     * string there as well.
     */
    @InjectPresenter
    lateinit var privacyPolicyPresenter: PrivacyPolicyPresenter

    override fun getLayoutId(): Int = R.layout.activity_privacy_policy

    override fun onCreateActivity(savedInstanceState: Bundle?) {
        initOnClickListener()
    }

    override fun closeActivity() {
        finish()
    }

    private fun initOnClickListener() {
        // Because of ?., a layout without vToolbar gets no back listener and throws no error.
        findViewById<ToolbarView>(R.id.vToolbar)?.setOnBackBtnClickListener {
            privacyPolicyPresenter.onBackBtnClicked()
        }
    }

    override fun showAutoSyncMemoryErrorConfirmation() {
        val text = getTextForAutoSyncMemoryErrorConfirmation()
        val negativeAction: () -> Unit = {
            privacyPolicyPresenter.onCancelAutoSyncMemoryErrorClicked()
        }
        // Setting RESULT_OK with MainActivity's intent before finish() hands that result back to
        // the activity that started this one.
        val positiveAction: () -> Unit = {
            privacyPolicyPresenter.onGoToAutoSyncClicked()
            setResult(Activity.RESULT_OK, MainActivity.getGoToAutoSyncResultIntent())
            finish()
        }
        val positiveActionText = getString(R.string.go_to_auto_sync)
        val negativeActionText = getString(R.string.cancel)
        showConfirmation(text, positiveAction, negativeAction, positiveActionText, negativeActionText)
    }

    override fun showCancelUploadConfirmation() {
        // The offsets are fixed. Characters 0–33 get Athelas at sp_32 and 34–93 the regular font
        // at sp_14, so any edit to that string resource must update these numbers too.
        // getDimension returns pixels as a float, which toInt truncates.
        val text = SpannableStringBuilder(getString(R.string.upload_photos_using_mobile_data))
            .makePartOfTextAthelasRegular(this, 0, 33)
            .changeTextSizeForPartOfText(resources.getDimension(R.dimen.sp_32).toInt(), 0, 33)
            .makePartOfTextRegular(this, 34, 93)
            .changeTextSizeForPartOfText(resources.getDimension(R.dimen.sp_14).toInt(), 34, 93)
        val negativeAction: () -> Unit = {
            privacyPolicyPresenter.onCancelUploadClicked()
        }
        val positiveAction: () -> Unit = {
            privacyPolicyPresenter.onUploadUseMobileDataClicked()
        }
        val positiveActionText = getString(R.string.upload_using_mobile_data)
        val negativeActionText = getString(R.string.cancel_upload)
        showConfirmation(text, positiveAction, negativeAction, positiveActionText, negativeActionText)
    }
}
