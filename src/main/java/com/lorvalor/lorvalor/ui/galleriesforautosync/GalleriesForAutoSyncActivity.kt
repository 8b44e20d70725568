/*
 * Shows device folders the user can pick for auto-sync and carries out the presenter's decisions.
 * onCreateActivity hands the presenter this activity, the adapter's folder-click stream and the
 * launch type. The presenter then pushes folder lists and the selected count back through
 * updateFolders and updateToolbar. Back and Done both go through the presenter, which ends the
 * screen with a cancelled or OK result, schedules the background job, starts the upload service,
 * or asks about mobile data and memory errors.
 */
package com.lorvalor.lorvalor.ui.galleriesforautosync

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import com.arellomobile.mvp.presenter.InjectPresenter
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.model.local.FolderItem
import com.lorvalor.lorvalor.ui.backgrounuploadservice.BackgroundImagesUploadService
import com.lorvalor.lorvalor.ui.base.BaseMvpActivity
import com.lorvalor.lorvalor.ui.galleriesforautosync.adapter.FoldersAdapter
import com.lorvalor.lorvalor.ui.main.MainActivity
import com.lorvalor.lorvalor.utils.backgrounduploadutils.Util
import com.lorvalor.lorvalor.utils.extensions.changeTextSizeForPartOfText
import com.lorvalor.lorvalor.utils.extensions.makePartOfTextAthelasRegular
import com.lorvalor.lorvalor.utils.extensions.makePartOfTextRegular
import kotlinx.android.synthetic.main.activity_galleries_for_auto_sync.*

class GalleriesForAutoSyncActivity : BaseMvpActivity(), GalleriesForAutoSyncMvpView {
    companion object {
        private const val GALLERIES_FOR_AUTO_SYNC_TYPE = "GALLERIES_FOR_AUTO_SYNC_TYPE"

        /**
         * The type is stored by name and read back with valueOf.
         */
        fun getIntent(context: Context, galleriesForAutoSyncType: GalleriesForAutoSyncType): Intent {
            return Intent(context, GalleriesForAutoSyncActivity::class.java).apply {
                putExtra(GALLERIES_FOR_AUTO_SYNC_TYPE, galleriesForAutoSyncType.name)
            }
        }
    }

    @InjectPresenter
    lateinit var presenter: GalleriesForAutoSyncMvpPresenter

    private val foldersAdapter = FoldersAdapter()

    // A missing extra gives null, which is passed to the presenter unchanged. An unknown name
    // makes valueOf throw on first access.
    private val galleriesForAutoSyncType by lazy {
        intent.getStringExtra(GALLERIES_FOR_AUTO_SYNC_TYPE)?.let { GalleriesForAutoSyncType.valueOf(it) }
    }

    override fun getLayoutId() = R.layout.activity_galleries_for_auto_sync

    override fun onCreateActivity(savedInstanceState: Bundle?) {
        vRvFolders.adapter = foldersAdapter
        vToolbar.setOnBackBtnClickListener { presenter.onBackCLicked() }
        // Done reports to the presenter whether BackgroundImagesUploadService is running at that
        // moment.
        vToolbar.setOnDoneBtnClickListener {
            presenter.onDoneClicked(isMyServiceRunning(BackgroundImagesUploadService::class.java))
        }
        presenter.onCreate(this, foldersAdapter.onFolderClickedObservable, galleriesForAutoSyncType)
    }

    // super is not called, so back closes the screen only when a finishing view method is invoked.
    override fun onBackPressed() {
        presenter.onBackCLicked()
    }

    // A null list clears the adapter.
    override fun updateFolders(folders: List<FolderItem>?) {
        foldersAdapter.setItems(folders ?: listOf())
    }

    // Done is shown only for a count above zero: 0 hides it, while 1 or more shows it.
    override fun updateToolbar(selectedCount: Int) {
        vToolbar.showOrHideDoneBtn(selectedCount > 0)
    }

    override fun backToPrevScreen() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun backToPrevScreenWithSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun startBackgroundAutoSync() {
        Util.scheduleJob(this)
    }

    // From Android O (API 26), the service is started with startForegroundService. The
    // Intent-taking startService call below resolves to the platform method, not to this one.
    override fun startService() {
        val intent = Intent(application, BackgroundImagesUploadService::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent)
        } else {
            startService(intent)
        }
    }

    override fun showAutoSyncMemoryErrorConfirmation() {
        val text = getTextForAutoSyncMemoryErrorConfirmation()
        val negativeAction: () -> Unit = {
            presenter.onCancelAutoSyncMemoryErrorClicked()
        }
        // The presenter is told first, then the screen finishes with MainActivity's
        // go-to-auto-sync result.
        val positiveAction: () -> Unit = {
            presenter.onGoToAutoSyncClicked()
            setResult(Activity.RESULT_OK, MainActivity.getGoToAutoSyncResultIntent())
            finish()
        }
        showConfirmation(text, positiveAction, negativeAction, getString(R.string.go_to_auto_sync), getString(R.string.cancel))
    }

    override fun showCancelUploadConfirmation() {
        // The ranges 0 to 33 and 34 to 93 are fixed offsets into the string resource, not
        // positions computed from it.
        val text = SpannableStringBuilder(getString(R.string.upload_photos_using_mobile_data))
            .makePartOfTextAthelasRegular(this, 0, 33)
            .changeTextSizeForPartOfText(resources.getDimension(R.dimen.sp_32).toInt(), 0, 33)
            .makePartOfTextRegular(this, 34, 93)
            .changeTextSizeForPartOfText(resources.getDimension(R.dimen.sp_14).toInt(), 34, 93)
        showConfirmation(
            text,
            { presenter.onUploadUseMobileDataClicked() },
            { presenter.onCancelUploadClicked() },
            getString(R.string.upload_using_mobile_data),
            getString(R.string.cancel_upload)
        )
    }
}
