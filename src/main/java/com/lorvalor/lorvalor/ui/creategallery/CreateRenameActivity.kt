/*
 * Collects a name to create a gallery, rename a gallery or rename an image, and sends the outcome
 * back to the calling screen. getIntent packs the arguments into extras, and lazy properties read
 * them back the first time they are used, which is when onCreateActivity passes them to the
 * presenter after wiring the input and buttons. From then on the presenter drives the screen
 * through the view callbacks: labels per ScreenType, a prefilled name, confirmation dialogs whose
 * buttons call back into the presenter, and exit methods that set a result and finish.
 */
package com.lorvalor.lorvalor.ui.creategallery

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import com.arellomobile.mvp.presenter.InjectPresenter
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.ui.base.BaseMvpActivity
import com.lorvalor.lorvalor.ui.base.BlurInterface
import com.lorvalor.lorvalor.ui.galleriesforaction.Action
import com.lorvalor.lorvalor.ui.galleriesforaction.GalleriesForActionActivity
import com.lorvalor.lorvalor.utils.extended.SimpleTextWatcher
import com.lorvalor.lorvalor.utils.extensions.changeTextSizeForPartOfText
import com.lorvalor.lorvalor.utils.extensions.makeAllTextRegularItalic
import com.lorvalor.lorvalor.utils.extensions.makePartOfTextAthelasRegular
import com.lorvalor.lorvalor.utils.extensions.makePartOfTextBold
import com.lorvalor.lorvalor.utils.extensions.makePartOfTextRegular
import com.lorvalor.lorvalor.utils.extensions.setSafeOnClickListener
import kotlinx.android.synthetic.main.activity_create_gallery.*

class CreateRenameActivity : BaseMvpActivity(), CreateRenameMvpView, BlurInterface {
    // getIntent writes these extra keys and the lazy properties read them, so both sides must use
    // the same key.
    companion object {
        private const val GALLERY_ID = "GALLERY_ID"
        private const val ALBUM_IMAGE_ID = "ALBUM_IMAGE_ID"

        private const val ACTION = "ACTION"
        private const val SELECTED_PHOTOS = "SELECTED_PHOTOS"
        private const val CURRENT_GALLERY_ID = "CURRENT_GALLERY_ID"

        fun getIntent(
                context: Context,
                galleryId: String = "",
                albumImageId: String = "",
                action: Action? = null,
                selectedImageIds: List<String> = ArrayList(),
                currentGalleryId: String? = ""
        ): Intent {
            return Intent(context, CreateRenameActivity::class.java).apply {
                putExtra(GALLERY_ID, galleryId)
                putExtra(ALBUM_IMAGE_ID, albumImageId)
                // A null action is stored as the string "null" by toString; the action property
                // treats that string, an empty string and a missing extra all as no action.
                putExtra(ACTION, action.toString())
                // The cast only succeeds when the caller's list is an ArrayList; the default
                // argument is one.
                putStringArrayListExtra(SELECTED_PHOTOS, selectedImageIds as ArrayList<String>)
                putExtra(CURRENT_GALLERY_ID, currentGalleryId)
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_create_gallery

    @InjectPresenter
    lateinit var presenter: CreateRenameMvpPresenter

    // Read from the intent on first access, which happens when onCreateActivity hands the values
    // to the presenter.
    private val galleryId by lazy { intent.getStringExtra(GALLERY_ID) }

    private val albumImageId by lazy { intent.getStringExtra(ALBUM_IMAGE_ID) }

    private val action by lazy {
        val actionStr = intent.getStringExtra(ACTION)
        // Action.valueOf throws IllegalArgumentException for any other text that matches no
        // constant; for example "MOVE" gives Action.MOVE.
        if (actionStr != "" && actionStr != "null" && actionStr != null) {
            Action.valueOf(actionStr)
        } else {
            null
        }
    }
    private val selectedPhotos: List<String> by lazy { intent.getStringArrayListExtra(SELECTED_PHOTOS) as ArrayList<String> }

    private val currentGalleryId by lazy { intent.getStringExtra(CURRENT_GALLERY_ID) }

    /**
     * Activity methods
     */
    override fun onCreateActivity(savedInstanceState: Bundle?) {
        // The watcher is attached before the presenter starts, so a name placed later through
        // updateName also passes through it and enables the button.
        initNameTextWatcher()
        initBtnListener()

        presenter.onCreate(
                galleryId,
                albumImageId,
                action,
                selectedPhotos,
                currentGalleryId
        )
    }

    private fun initNameTextWatcher() {
        vEtName.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The button is enabled only while the field holds at least one character;
                // whitespace alone counts as non-empty.
                vBtnCreateGallery.isEnabled = s.toString().isNotEmpty()
            }
        })
    }

    private fun initBtnListener() {
        vBtnCreateGallery.setSafeOnClickListener {
            // The text is passed as typed, without trimming; the presenter decides whether this
            // creates, renames or first asks for confirmation.
            presenter.onCreateRenameClicked(vEtName.text.toString())
        }
        vToolbar.setOnBackBtnClickListener { finish() }
    }

    // Each screen type sets the toolbar title, button label and hint; both rename screens share
    // the confirm label.
    override fun updateUI(type: ScreenType) {
        when (type) {
            ScreenType.CREATE_GALLERY -> {
                updateUIByScreenType(
                        getString(R.string.create_a_new_gallery),
                        getString(R.string.create_gallery),
                        getString(R.string.gallery_name)
                )
            }
            ScreenType.RENAME_GALLERY -> {
                updateUIByScreenType(
                        getString(R.string.rename_gallery),
                        getString(R.string.confirm),
                        getString(R.string.gallery_name)
                )
            }
            ScreenType.RENAME_IMAGE -> {
                updateUIByScreenType(
                        getString(R.string.rename_photo),
                        getString(R.string.confirm),
                        getString(R.string.photo_name)
                )
            }
        }
    }

    private fun updateUIByScreenType(title: String, btnText: String, hint: String) {
        vToolbar.changeTitle(title)
        vBtnCreateGallery.text = btnText
        vEtName.hint =
                SpannableStringBuilder(hint).makeAllTextRegularItalic(
                        this
                )
    }

    override fun updateName(text: String) {
        vEtName.setText(text)
    }

    // Plain OK result with no data, unlike the two methods below that attach a name or a gallery
    // id.
    override fun backToPrevScreenWithSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun backToPrevScreenWithName(name: String) {
        setResult(Activity.RESULT_OK, getRenameResultIntent(name))
        finish()
    }

    override fun backToPrevScreenWithNewGalleryId(galleryId: String) {
        setResult(Activity.RESULT_OK, GalleriesForActionActivity.getResultIntent(galleryId))
        finish()
    }

    // The keyboard is hidden before the dialog opens; confirming sends galleryName back to the
    // presenter, and cancelling does nothing in the activity.
    override fun showConfirmationDialog(selectedPhotosCount: Int, galleryName: String, action: Action) {
        hideKeyboard()
        showConfirmation(
                text = getSpannableTextForConfirmation(
                        selectedPhotosCount,
                        galleryName,
                        action
                ),
                onConfirmClicked = { presenter.onConfirmClicked(galleryName) },
                onCancelClicked = { }
        )
    }

    override fun showCancelUploadConfirmation() {
        hideKeyboard()
        // Two fixed character ranges get different styling: 0 to 33 in one typeface at the sp_32
        // size, 34 to 93 regular at the sp_14 size, so the string resource must be at least 93
        // characters long.
        val text = SpannableStringBuilder(getString(R.string.upload_photos_using_mobile_data))
        val dialogText =
                text.makePartOfTextAthelasRegular(
                                                this,
                                                0,
                                                33
                                        ).changeTextSizeForPartOfText(
                                        resources.getDimension(R.dimen.sp_32).toInt(),
                                        0,
                                        33
                                ).makePartOfTextRegular(
                                this,
                                34,
                                93
                        ).changeTextSizeForPartOfText(
                        resources.getDimension(R.dimen.sp_14).toInt(),
                        34,
                        93
                )

        showConfirmation(
                text = dialogText,
                onConfirmClicked = { presenter.onUploadUseMobileDataClicked() },
                onCancelClicked = { presenter.onCancelUploadClicked() },
                confirmationBtnName = getString(R.string.upload_using_mobile_data),
                cancelBtnName = getString(R.string.cancel_upload)
        )
    }

    // Bolds the last galleryName.length characters, which relies on the formatted text ending with
    // the gallery name; for a 30-character text and the name "Trip", characters 26 to 30 are bold.
    // An empty text yields an empty builder with no spans.
    private fun getSpannableTextForConfirmation(
            selectedPhotosCount: Int,
            galleryName: String,
            action: Action
    ): SpannableStringBuilder {
        getTextByAction(selectedPhotosCount, galleryName, action).let { text ->
            return if (text.isEmpty()) {
                SpannableStringBuilder()
            } else {
                SpannableStringBuilder(text).makeAllTextRegularItalic(
                                context = this
                        ).makePartOfTextBold(
                        context = this,
                        startPosition = text.length - galleryName.length,
                        endPosition = text.length
                )
            }
        }
    }

    private fun getTextByAction(
            selectedPhotosCount: Int,
            galleryName: String,
            action: Action
    ): String {
        // The singular string is chosen only when the count is exactly 1, so a count of 0 uses the
        // plural string; each string is formatted with the count and then the gallery name.
        return when (action) {
            Action.UPLOAD -> {
                resources.getString(
                        if (selectedPhotosCount == 1) R.string.upload_image_confirmation else R.string.upload_images_confirmation,
                        selectedPhotosCount,
                        galleryName
                )
            }
            Action.DUPLICATE -> {
                resources.getString(
                        if (selectedPhotosCount == 1) R.string.copy_image_confirmation else R.string.copy_images_confirmation,
                        selectedPhotosCount,
                        galleryName
                )
            }
            Action.MOVE -> {
                resources.getString(
                        if (selectedPhotosCount == 1) R.string.move_image_confirmation else R.string.move_images_confirmation,
                        selectedPhotosCount,
                        galleryName
                )
            }
        }
    }

    override fun onBackPressed() {
        // The confirmation dialog gets the first chance at the back press; only when it does not
        // consume it does the activity handle back normally.
        if (vCvConfirmationDialog.consumeOnBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    // Both blur callbacks forward to the base activity's background blur with on or off.
    override fun enableBlur() = enableBlurBackground(true)

    override fun disableBlur() = enableBlurBackground(false)

    override fun showAutoSyncMemoryErrorConfirmation() {
        showConfirmation(
                getTextForAutoSyncMemoryErrorConfirmation(),
                {
                    presenter.onGoToAutoSyncClicked()
                    setResult(Activity.RESULT_OK, GalleriesForActionActivity.getGoToAutoSyncResultIntent())
                    finish()
                },
                { presenter.onCancelAutoSyncMemoryErrorClicked() },
                getString(R.string.go_to_auto_sync),
                getString(R.string.cancel)
        )
    }
}
