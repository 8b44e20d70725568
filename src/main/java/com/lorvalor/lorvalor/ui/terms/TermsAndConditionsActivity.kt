/*
 * Shows the terms screen and acts as the view for its presenter: the toolbar back button goes to
 * the presenter, which answers with closeActivity, and the two confirmation methods build their
 * text and hand button callbacks to showConfirmation.
 */
package com.lorvalor.lorvalor.ui.terms

import android.app.Activity
import android.os.Bundle
import android.text.SpannableStringBuilder

import com.arellomobile.mvp.presenter.InjectPresenter
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.ui.base.BaseMvpActivity
import com.lorvalor.lorvalor.ui.main.MainActivity
import com.lorvalor.lorvalor.utils.extensions.changeTextSizeForPartOfText
import com.lorvalor.lorvalor.utils.extensions.makeAllTextRegular
import kotlinx.android.synthetic.main.activity_terms_and_conditions.*

class TermsAndConditionsActivity : BaseMvpActivity(), TermsAndConditionsView {
    // Filled in by the binder's bind method, not by this class; reading it before then throws
    // UninitializedPropertyAccessException.
    @InjectPresenter
    lateinit var presenter: TermsAndConditionsPresenter

    override fun onCreateActivity(savedInstanceState: Bundle?) {
        initOnClickListener()
    }

    private fun initOnClickListener() {
        // The back button does not finish directly; the presenter routes the close through its
        // view state.
        vToolbar.setOnBackBtnClickListener { presenter.onBackBtnClicked() }
    }

    override fun closeActivity() {
        finish()
    }

    override fun showAutoSyncMemoryErrorConfirmation() {
        val textAutoSyncMemoryError = getTextForAutoSyncMemoryErrorConfirmation()
        showConfirmation(textAutoSyncMemoryError,
            { presenter.onGoToAutoSyncClicked()
                // The result is set before finish so the caller receives the go-to-auto-sync
                // intent; the cancel callback leaves this screen open.
                setResult(Activity.RESULT_OK,  MainActivity.getGoToAutoSyncResultIntent())
                finish()
            },
            { presenter.onCancelAutoSyncMemoryErrorClicked() },
            getString(R.string.go_to_auto_sync),
            getString(R.string.cancel)
        )
    }

    override fun showCancelUploadConfirmation() {
        // The sp_14 dimension comes back in pixels as a float, and toInt truncates it, so 38.5
        // becomes 38.
        val textUploadPhotosUsingMobileData =  SpannableStringBuilder(getString(R.string.upload_photos_using_mobile_data))
                                                   .makeAllTextRegular(this)
                                                   .changeTextSizeForPartOfText(
                                                       resources.getDimension(R.dimen.sp_14).toInt(),
                                                   33, 92)

        showConfirmation(textUploadPhotosUsingMobileData,
            { presenter.onUploadUseMobileDataClicked() },
            { presenter.onCancelUploadClicked() },
            getString(R.string.upload_using_mobile_data),
            getString(R.string.cancel_upload)
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_terms_and_conditions
    }
}
