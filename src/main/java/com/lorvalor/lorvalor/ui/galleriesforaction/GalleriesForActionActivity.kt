/*
 * Lets the user pick a destination gallery for the selected photos and returns the choice to the
 * calling screen. The activity reads the action, the selected image ids and the current gallery id
 * from its launch Intent and hands them to GalleriesForActionMvpPresenter in onCreateActivity. It
 * then builds a paged gallery list whose clicks and first-page callback go back to the presenter,
 * as do the confirm buttons. The presenter answers through the view methods here, which show
 * dialogs or finish with a result: a gallery id for uploads, a plain OK after a move or copy, the
 * create-gallery screen's own result, or a go-to-auto-sync flag.
 */
package com.lorvalor.lorvalor.ui.galleriesforaction

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import androidx.paging.PagedList
import com.arellomobile.mvp.presenter.InjectPresenter
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.ui.base.BaseMvpActivity
import com.lorvalor.lorvalor.ui.base.BlurInterface
import com.lorvalor.lorvalor.ui.creategallery.CreateRenameActivity
import com.lorvalor.lorvalor.ui.mygallery.GalleriesDataSource
import com.lorvalor.lorvalor.ui.mygallery.MyGalleryMvpPresenter
import com.lorvalor.lorvalor.ui.mygallery.adapter.GalleryAdapter
import com.lorvalor.lorvalor.utils.extensions.changeTextSizeForPartOfText
import com.lorvalor.lorvalor.utils.extensions.gone
import com.lorvalor.lorvalor.utils.extensions.makeAllTextRegularItalic
import com.lorvalor.lorvalor.utils.extensions.makePartOfTextAthelasRegular
import com.lorvalor.lorvalor.utils.extensions.makePartOfTextBold
import com.lorvalor.lorvalor.utils.extensions.makePartOfTextRegular
import com.lorvalor.lorvalor.utils.extensions.setSafeOnClickListener
import com.lorvalor.lorvalor.utils.extensions.visible
import kotlinx.android.synthetic.main.activity_galleries_for_action.*

/** Gallery picker for moving, copying or uploading photos, with "create a new gallery". */
class GalleriesForActionActivity : BaseMvpActivity(), GalleriesForActionMvpView, BlurInterface {

    companion object {
        private const val GALLERY_ID = "GALLERY_ID"
        private const val NEED_GO_TO_AUTO_SYNC_SCREEN = "NEED_GO_TO_AUTO_SYNC_SCREEN"
        private const val ACTION = "ACTION"
        private const val SELECTED_IMAGE_IDS = "SELECTED_IMAGE_IDS"
        private const val CURRENT_GALLERY_ID = "CURRENT_GALLERY_ID"
        /**
         * onActivityResult matches this request code to recognise the result of the create-gallery
         * screen.
         */
        private const val CREATE_GALLERY_REQUEST = 100

        /**
         * Stores the action as its toString text. The action lazy reads it back with
         * Action.valueOf, which matches only when toString returns the constant's name.
         */
        fun getIntent(
            context: Context,
            action: Action,
            selectedImageIds: List<String>,
            currentGalleryId: String
        ): Intent {
            return Intent(context, GalleriesForActionActivity::class.java).apply {
                putExtra(ACTION, action.toString())
                putStringArrayListExtra(SELECTED_IMAGE_IDS, ArrayList(selectedImageIds))
                putExtra(CURRENT_GALLERY_ID, currentGalleryId)
            }
        }

        /**
         * Result for an upload: carries the chosen gallery id under GALLERY_ID.
         */
        fun getResultIntent(galleryId: String): Intent {
            return Intent().apply {
                putExtra(GALLERY_ID, galleryId)
            }
        }

        /**
         * Result that only sets the go-to-auto-sync flag; the flag is true whenever it is present.
         */
        fun getGoToAutoSyncResultIntent(): Intent {
            return Intent().apply {
                putExtra(NEED_GO_TO_AUTO_SYNC_SCREEN, true)
            }
        }
    }

    @InjectPresenter
    lateinit var presenter: GalleriesForActionMvpPresenter

    // A missing extra falls back to UPLOAD. Text that names no Action makes valueOf throw
    // IllegalArgumentException on first access.
    private val action by lazy { Action.valueOf(intent.getStringExtra(ACTION) ?: Action.UPLOAD.toString()) }

    // A missing list becomes empty, and the presenter's move and copy steps return early for an
    // empty list.
    private val selectedImageIds: List<String> by lazy {
        intent.getStringArrayListExtra(SELECTED_IMAGE_IDS) ?: ArrayList<String>()
    }

    private val currentGalleryId by lazy { intent.getStringExtra(CURRENT_GALLERY_ID) ?: "" }

    override fun getLayoutId() = R.layout.activity_galleries_for_action

    // presenter.onCreate runs before loadGalleries, so the action and ids are stored before any
    // gallery click can reach the presenter.
    override fun onCreateActivity(savedInstanceState: Bundle?) {
        vToolbar.setOnBackBtnClickListener { finish() }
        vTvCreateNewGallery.setSafeOnClickListener { presenter.onCreateNewGalleryClicked() }
        presenter.onCreate(action, selectedImageIds, currentGalleryId)
        loadGalleries()
    }

    private fun loadGalleries() {
        // The current gallery id is passed as withoutGalleryId and withoutAutoSync is set to true.
        // The lambda hands the first loaded page to the presenter, which then switches between the
        // list and the empty view.
        val galleriesDataSource = GalleriesDataSource(
            withoutGalleryId = currentGalleryId,
            withoutAutoSync = true
        ) {
            presenter.onFirstPageLoaded(it)
        }

        // Placeholders are off, so the list holds only loaded items. The page size is taken from
        // the data source, so both use the same value.
        val config = PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setPageSize(GalleriesDataSource.PAGE_SIZE)
            .build()

        // Pages load on the data source's executor, while change notifications go through the
        // main-thread executor, so the adapter is updated on the UI thread.
        val pagedList = PagedList.Builder(galleriesDataSource, config)
            .setFetchExecutor(GalleriesDataSource.FETCH_EXECUTOR)
            .setNotifyExecutor(MyGalleryMvpPresenter.MainThreadExecutor())
            .build()

        val galleryAdapter = GalleryAdapter { presenter.onGalleryClicked(it) }
        galleryAdapter.submitList(pagedList)
        vRvGalleries.adapter = galleryAdapter
    }

    override fun showNoGalleriesUI() {
        vRvGalleries.gone()
        vLnLtNoGalleries.visible()
    }

    override fun hideNoGalleriesUI() {
        vLnLtNoGalleries.gone()
        vRvGalleries.visible()
    }

    override fun showConfirmationDialog(
        selectedPhotosCount: Int,
        galleryName: String,
        action: Action,
        galleryId: String
    ) {
        // The when has no else, so every Action value needs a case here. A count of exactly 1
        // picks the singular string; any other count, including 0, picks the plural. The count and
        // the gallery name fill the format arguments.
        val text = resources.getString(
            when (action) {
                Action.UPLOAD -> if (selectedPhotosCount == 1) R.string.upload_image_confirmation else R.string.upload_images_confirmation
                Action.DUPLICATE -> if (selectedPhotosCount == 1) R.string.copy_image_confirmation else R.string.copy_images_confirmation
                Action.MOVE -> if (selectedPhotosCount == 1) R.string.move_image_confirmation else R.string.move_images_confirmation
            },
            selectedPhotosCount,
            galleryName
        )
        // The bold span covers the last galleryName.length characters, which holds only when the
        // formatted text ends with the gallery name. For a 40-character text and the name "Trips",
        // it bolds positions 35 to 40.
        showConfirmation(
            text = SpannableStringBuilder(text).makeAllTextRegularItalic(this)
                .makePartOfTextBold(this, text.length - galleryName.length, text.length),
            onConfirmClicked = { presenter.onConfirmClicked(galleryId) }
        )
    }

    // The id list is copied into a new ArrayList before it goes into the create screen's Intent.
    override fun goToCreateNewGalleryScreen(action: Action, selectedImageIds: List<String>, currentGalleryId: String) {
        startActivityForResult(
            CreateRenameActivity.getIntent(
                this,
                action = action,
                selectedImageIds = ArrayList(selectedImageIds),
                currentGalleryId = currentGalleryId
            ), CREATE_GALLERY_REQUEST
        )
    }

    // Any other request code, or a result that is not OK, leaves this screen open.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The new gallery was created (and the photos moved or copied): hand its result on
        if (requestCode == CREATE_GALLERY_REQUEST && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    // A null gallery id is sent as an empty string, so the result always carries GALLERY_ID.
    override fun backToPrevScreenWithSuccess(galleryId: String?) {
        setResult(Activity.RESULT_OK, getResultIntent(galleryId ?: ""))
        finish()
    }

    // Used after a move or copy; the result carries no data Intent.
    override fun backToPrevScreenWithSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    // The styled ranges 0 to 33 and 34 to 93 are fixed offsets into the string resource rather
    // than positions computed from it, so they must match that text.
    override fun showCancelUploadConfirmation() {
        showConfirmation(
            SpannableStringBuilder(getString(R.string.upload_photos_using_mobile_data))
                .makePartOfTextAthelasRegular(this, 0, 33)
                .changeTextSizeForPartOfText(resources.getDimension(R.dimen.sp_32).toInt(), 0, 33)
                .makePartOfTextRegular(this, 34, 93)
                .changeTextSizeForPartOfText(resources.getDimension(R.dimen.sp_14).toInt(), 34, 93),
            { presenter.onUploadUseMobileDataClicked() },
            { presenter.onCancelUploadClicked() },
            getString(R.string.upload_using_mobile_data),
            getString(R.string.cancel_upload)
        )
    }

    override fun showAutoSyncMemoryErrorConfirmation() {
        showConfirmation(
            getTextForAutoSyncMemoryErrorConfirmation(),
            {
                // The presenter is told first, then this screen closes with the
                // NEED_GO_TO_AUTO_SYNC_SCREEN flag as its result.
                presenter.onGoToAutoSyncClicked()
                setResult(Activity.RESULT_OK, getGoToAutoSyncResultIntent())
                finish()
            },
            { presenter.onCancelAutoSyncMemoryErrorClicked() },
            getString(R.string.go_to_auto_sync),
            getString(R.string.cancel)
        )
    }

    // When the cancel-sync view reports that it handled the press, the activity stays open.
    // Otherwise normal back handling finishes it without setting a result of its own.
    override fun onBackPressed() {
        if (vCvCancelPhotoSync.consumeOnBackPressed()) {
            return
        }
        super.onBackPressed()
    }
}
