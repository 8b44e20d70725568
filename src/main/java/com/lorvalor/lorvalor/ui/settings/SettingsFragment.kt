/*
 * Renders the settings screen as a passive view: every tap and switch change goes to
 * SettingsMvpPresenter, and the presenter drives the screen back through the SettingsMvpView
 * overrides, such as updateUI, the progress calls, the folder list and the navigation methods. The
 * presenter is set through the @InjectPresenter field. onViewCreated wires all listeners and then
 * calls presenter.onCreate, and onFragmentVisible calls onCreate again to refresh the screen.
 * Background sync is started through Util.scheduleJob and stopped by cancelling the app's
 * JobScheduler jobs. Starting the upload service and choosing folders are handed to the host
 * activity only when it implements SettingsInterface.
 */
package com.lorvalor.lorvalor.ui.settings

import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.arellomobile.mvp.presenter.InjectPresenter
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.ui.backgrounuploadservice.BackgroundImagesUploadService
import com.lorvalor.lorvalor.ui.base.BaseMvpActivity
import com.lorvalor.lorvalor.ui.base.BaseMvpFragment
import com.lorvalor.lorvalor.ui.base.FragmentView
import com.lorvalor.lorvalor.ui.galleriesforautosync.GalleriesForAutoSyncType
import com.lorvalor.lorvalor.ui.login.LoginActivity
import com.lorvalor.lorvalor.ui.main.SettingsInterface
import com.lorvalor.lorvalor.ui.privacypolicy.PrivacyPolicyActivity
import com.lorvalor.lorvalor.ui.terms.TermsAndConditionsActivity
import com.lorvalor.lorvalor.utils.backgrounduploadutils.Util
import com.lorvalor.lorvalor.utils.extensions.changeColorForPartOfText
import com.lorvalor.lorvalor.utils.extensions.changeTextSizeForPartOfText
import com.lorvalor.lorvalor.utils.extensions.gone
import com.lorvalor.lorvalor.utils.extensions.makeClickablePartOfText
import com.lorvalor.lorvalor.utils.extensions.makePartOfTextAthelasRegular
import com.lorvalor.lorvalor.utils.extensions.makePartOfTextBold
import com.lorvalor.lorvalor.utils.extensions.makePartOfTextRegular
import com.lorvalor.lorvalor.utils.extensions.setSafeOnClickListener
import com.lorvalor.lorvalor.utils.extensions.visible
import kotlinx.android.synthetic.main.fragment_settings.*

class SettingsFragment : BaseMvpFragment(), SettingsMvpView, FragmentView {

    // Assigned through the binder's bind method; as lateinit, reading it before then throws
    // UninitializedPropertyAccessException.
    @InjectPresenter
    lateinit var presenter: SettingsMvpPresenter

    override fun getLayoutId(): Int {
        return R.layout.fragment_settings
    }

    override fun onViewCreated(view: View) {
        // Listeners are attached before presenter.onCreate, so the controls are wired by the time
        // the presenter starts pushing state into them.
        initOnClickListeners()
        presenter.onCreate()
    }

    private fun initOnClickListeners() {
        vTvLogout.setSafeOnClickListener { presenter.onLogoutClicked() }

        // The host is passed only if it implements SettingsInterface; otherwise the presenter
        // receives null.
        vCsUseSyncGallery.setOnSwitchListener { isChecked ->
            presenter.onUseSyncGalleryValueChanged(isChecked, activity as? SettingsInterface)
        }
        vCsUploadWithWiFiOnly.setOnSwitchListener { isChecked ->
            presenter.onUploadWithWiFiOnlyValueChanged(isChecked)
        }
        vTvPrivacyPolicy.setSafeOnClickListener { presenter.onPrivacyPolicyClicked() }
        vTvTAndC.setSafeOnClickListener { presenter.onTermsAndConditionsClicked() }

        vTvMyAccount.setSafeOnClickListener { presenter.onMyAccountClicked()  }
        vTvMyProjects.setSafeOnClickListener { presenter.onMyProjectsClicked() }
        vTvOrderHistory.setSafeOnClickListener { presenter.onOrderHistoryClicked() }

        vTvSendFeedback.setSafeOnClickListener { presenter.onSendFeedbackClicked() }
    }

    override fun onFragmentVisible() {
        // This can run before the presenter is bound; the isInitialized check skips the refresh
        // then instead of throwing on the lateinit field.
        if (::presenter.isInitialized) {
            presenter.onCreate()
        }
    }

    override fun hideProgress() {
        // The ?. turns progress updates into no-ops when the synthetic view lookup returns null,
        // for example when no view exists.
        vToolbar?.hideProgress()
    }

    override fun showProgress(progress: Int, uploadedCount: Int, totalCount: Int) {
        vToolbar?.showProgress(progress, uploadedCount, totalCount)
    }

    override fun stopBackgroundAutoSync() {
        val jobScheduler = this.activity?.getSystemService(
            Context.JOB_SCHEDULER_SERVICE
        ) as? JobScheduler
        // cancelAll removes every job this app has scheduled, not only the sync job; with no
        // activity or no service, nothing is cancelled.
        jobScheduler?.cancelAll()
    }

    override fun startBackgroundAutoSync() {
        // Nothing is scheduled while the fragment has no activity; the application context is
        // passed rather than the activity.
        this.activity?.let { Util.scheduleJob(it.applicationContext) }
    }

    override fun goToLoginScreen() {
        this.activity?.let {
            // The upload service is stopped before the login screen starts and the host finishes,
            // so uploads do not continue past the switch to login.
            it.stopService(Intent(it, BackgroundImagesUploadService::class.java))
            startActivity(LoginActivity.getIntent(it))
            it.finish()
        }
    }

    override fun updateUI(fullName: String, email: String, useSyncGallery: Boolean, uploadWithWifiOnly: Boolean) {
        vTvFullName.text = getString(R.string.pre_full_name, fullName)
        vTvEmail.text = email
        vCsUseSyncGallery.changeSwitchValue(useSyncGallery)
        vCsUploadWithWiFiOnly.changeSwitchValue(uploadWithWifiOnly)
    }

    override fun goToLink(link: String) {
        // If no installed app can handle the parsed link, startActivity throws
        // ActivityNotFoundException.
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        startActivity(browserIntent)
    }

    override fun goToSendFeedback() {
        val intent =  Intent(Intent.ACTION_SEND)
        intent.type = "plain/text"
        // EXTRA_EMAIL expects a String array of recipients, so the single address is wrapped in
        // arrayOf.
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.feedback_email)))
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject))
        startActivity(intent)
    }

    override fun updateEmail(email: String) {
        vTvEmail.text = email
    }

    // If the host does not implement SettingsInterface, the cast yields null and the call is
    // skipped.
    override fun startService() {
        (activity as? SettingsInterface)?.startServiceBackgroundImagesUploadForAutoSync()
    }

    // Confirm and cancel both report back to the presenter; the two strings at the end are the
    // button labels.
    override fun showUseSyncGalleryConfirmation() {
        (activity as? BaseMvpActivity)?.showConfirmation(
            getTextForUseSyncGalleryConfirmation(),
            {  presenter.onConfirmClicked() },
            {  presenter.onCancelClicked() },
            getString(R.string.turn_on_auto_sync),
            getString(R.string.sync_later)
        )
    }

    // Character ranges refer to positions inside R.string.use_sync_gallery_confim_message
    private fun getTextForUseSyncGalleryConfirmation(): SpannableStringBuilder {
        // Spans are layered in order: the heading range 0..9 gets the Athelas style and 32sp size,
        // and the body range 10..292 gets the regular style and 14sp.
        var description = SpannableStringBuilder(getString(R.string.use_sync_gallery_confim_message))
            .makePartOfTextAthelasRegular(
                activity,
                0,
                9
            )
        description = description.makePartOfTextRegular(
            activity,
            10,
            292
        )
        // This and the other bold ranges (102..109, 278..292) lie inside the 10..292 body range
        // and are added after its regular span.
        description = description.makePartOfTextBold(
            activity,
            35,
            39
        )
        description = description.makePartOfTextBold(
            activity,
            102,
            109
        )
        // getDimension returns the sp dimension already converted to pixels; toInt truncates it.
        description = description.changeTextSizeForPartOfText(
            resources.getDimension(R.dimen.sp_32).toInt(),
            0,
            9
        )
        description = description.changeTextSizeForPartOfText(
            resources.getDimension(R.dimen.sp_14).toInt(),
            10,
            292
        )
        // This range ends at the same index as the body range, so the bold part runs to the body's
        // end.
        description = description.makePartOfTextBold(
            activity,
            278,
            292
        )
        return description
    }

    override fun updateUseSyncGallery(value: Boolean) {
        vCsUseSyncGallery.changeSwitchValue(value)
    }

    override fun goToPrivacyPolicy() {
        this.activity?.let {
            // Started from the activity with request code 123, so any result reaches the
            // activity's onActivityResult rather than this fragment's; the terms screen uses the
            // same code.
            it.startActivityForResult(
                Intent(it, PrivacyPolicyActivity::class.java),
                123
            )
        }
    }

    override fun goToTermsAndConditions() {
        this.activity?.let {
            it.startActivityForResult(
                Intent(it, TermsAndConditionsActivity::class.java),
                123
            )
        }
    }

    override fun hideFoldersForSync() {
        vTvFoldersForSync.gone()
    }

    override fun showFoldersForSync(folders: List<String>) {
        vTvFoldersForSync.text = getFoldersForSyncText(folders)
        // LinkMovementMethod is needed for the ClickableSpan to receive taps; the transparent
        // highlight hides the tap background.
        vTvFoldersForSync.movementMethod = LinkMovementMethod.getInstance()
        vTvFoldersForSync.highlightColor = Color.TRANSPARENT
        vTvFoldersForSync.visible()
    }

    private fun getFoldersForSyncText(foldersForSync: List<String>): SpannableStringBuilder {
        // For example ["Camera", "Downloads"] becomes "Camera, Downloads" (17 characters), so the
        // colour and click spans cover indices 12 to 29.
        val text = foldersForSync.toText()
        val description = SpannableStringBuilder(
            getString(R.string.photos_from_synced, text)
        )
        // Without a context the method returns an empty builder, so the folder line shows no text.
        context?.let {
            var modifiedDescription = description.changeColorForPartOfText(
                it,
                R.color.accent,
                12,
                12 + text.length
            )
            modifiedDescription = modifiedDescription.makeClickablePartOfText(
                onFoldersForSyncListener(),
                12,
                12 + text.length
            )
            return modifiedDescription
        }
        return SpannableStringBuilder("")
    }

    private fun onFoldersForSyncListener(): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                presenter.onFoldersForSyncClicked()
            }

            /**
             * The empty override stops ClickableSpan from applying its default link colour and
             * underline, so the accent colour set earlier stays visible.
             */
            override fun updateDrawState(ds: TextPaint) {}
        }
    }

    override fun goToSelectFoldersForSyncScreen(galleriesForAutoSyncType: GalleriesForAutoSyncType) {
        (activity as? SettingsInterface)?.goToGalleriesForAutoSync(galleriesForAutoSyncType)
    }

    companion object {
        /**
         * Returns a new fragment with no arguments.
         */
        fun newInstance() = SettingsFragment()
    }
}
