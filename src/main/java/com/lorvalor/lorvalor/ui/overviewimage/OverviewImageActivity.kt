/*
 * Shows the images of one gallery in a horizontal pager and lets the user act on the image in
 * view: remove, duplicate, move, rename, download, order prints and open it full screen. The
 * activity only renders and forwards events, while the injected presenter holds the list and the
 * current position and decides what to show next. The caller builds the intent with getIntent,
 * which saves the whole list to Realm and puts the selected image, gallery name and gallery id in
 * extras. onCreateActivity reads the list back from Realm for the presenter, which then drives the
 * pager and dialogs through the OverviewImageMvpView callbacks. Screens opened for a result come
 * back through onActivityResult, where only a successful move or rename leads to further action.
 */
package com.lorvalor.lorvalor.ui.overviewimage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.widget.ImageView

import androidx.viewpager2.widget.ViewPager2

import com.arellomobile.mvp.presenter.InjectPresenter
import com.bumptech.glide.request.RequestOptions
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.model.local.ImageFromNetworkGallery
import com.lorvalor.lorvalor.model.realm.ImageDatabase
import com.lorvalor.lorvalor.ui.base.BaseMvpActivity
import com.lorvalor.lorvalor.ui.base.BlurInterface
import com.lorvalor.lorvalor.ui.creategallery.CreateRenameActivity
import com.lorvalor.lorvalor.ui.galleriesforaction.Action
import com.lorvalor.lorvalor.ui.galleriesforaction.GalleriesForActionActivity
import com.lorvalor.lorvalor.ui.gallerypreview.OrderWalldecorFragment
import com.lorvalor.lorvalor.ui.main.MainActivity
import com.lorvalor.lorvalor.ui.overviewimage.adapter.OverviewImageAdapter
import com.lorvalor.lorvalor.utils.extensions.changeTextSizeForPartOfText
import com.lorvalor.lorvalor.utils.extensions.gone
import com.lorvalor.lorvalor.utils.extensions.makeAllTextRegular
import com.lorvalor.lorvalor.utils.extensions.makeAllTextRegularItalic
import com.lorvalor.lorvalor.utils.extensions.makePartOfTextAthelasRegular
import com.lorvalor.lorvalor.utils.extensions.makePartOfTextBold
import com.lorvalor.lorvalor.utils.extensions.makePartOfTextRegular
import com.lorvalor.lorvalor.utils.extensions.makePartOfTextRegularItalic
import com.lorvalor.lorvalor.utils.extensions.setSafeOnClickListener
import com.lorvalor.lorvalor.utils.extensions.visible
import com.lorvalor.lorvalor.utils.glide.GlideApp
import com.lorvalor.lorvalor.utils.view.imageviewer.StfalconImageViewer
import com.lorvalor.lorvalor.utils.view.imageviewer.listeners.OnImageChangeListener
import com.lorvalor.lorvalor.utils.view.imageviewer.loader.ImageLoader

import kotlinx.android.synthetic.main.activity_overview_image.*

class OverviewImageActivity : BaseMvpActivity(), OverviewImageMvpView, BlurInterface {

    // Extra keys and request codes. Only the move and rename codes are checked in
    // onActivityResult, so results from duplicate or upload screens are ignored here.
    companion object {
        private const val GALLERY_ID = "GALLERY_ID"
        private const val IMAGE_FROM_NETWORK_GALLERY = "IMAGE_FROM_NETWORK_GALLERY"
        private const val GALLERY_NAME = "GALLERY_NAME"
        private const val GALLERIES_FOR_MOVE_REQUEST = 100
        private const val GALLERIES_FOR_DUPLICATE_REQUEST = 101
        private const val GALLERIES_FOR_UPLOAD_REQUEST = 102
        private const val RENAME_IMAGE_REQUEST = 103
        /**
         * The Realm write happens as soon as the intent is built, even if the activity is never
         * started, and it is what getImagesFromRealm later returns to the presenter.
         */
        fun getIntent(
            context: Context,
            allImages: List<ImageFromNetworkGallery>,
            imageFromNetworkGallery: ImageFromNetworkGallery,
            galleryName: String,
            galleryId: String
        ) =
            Intent(context, OverviewImageActivity::class.java).apply {
                // The full image list goes through Realm, not through the intent extras
                ImageDatabase.saveImagesToRealm(allImages)
                putExtra(IMAGE_FROM_NETWORK_GALLERY, imageFromNetworkGallery)
                putExtra(GALLERY_NAME, galleryName)
                putExtra(GALLERY_ID, galleryId)
            }
    }

    @InjectPresenter
    lateinit var presenter: OverviewImageMvpPresenter

    lateinit var photosAdapter: OverviewImageAdapter

    // Read once on first access. The safe cast gives null if the extra is missing or has another
    // type, so the presenter gets a nullable image.
    private val imageFromNetworkGallery by lazy {
        intent.getParcelableExtra<Parcelable>(
            IMAGE_FROM_NETWORK_GALLERY
        ) as? ImageFromNetworkGallery
    }
    // getStringExtra returns null when the extra is absent; galleryName is then treated as zero
    // length in the delete dialog.
    private val galleryName by lazy { intent.getStringExtra(GALLERY_NAME) }
    private val galleryId by lazy { intent.getStringExtra(GALLERY_ID) }


    override fun getLayoutId() = R.layout.activity_overview_image

    // The permission check is passed as a function reference, not as a result, so it is evaluated
    // each time the presenter calls it.
    override fun onCreateActivity(savedInstanceState: Bundle?) {
        initOnClickListeners()
        presenter.onCreate(
            ImageDatabase.getImagesFromRealm(),
            imageFromNetworkGallery,
            galleryId,
            ::isPermissionGranted
        )
        initViewPager()
    }

    private fun initViewPager() {
        // The first callback drops its argument and calls the no-argument onImageClicked. The
        // other two forward the tap point, which can reach showFullImages as its zoom point.
        photosAdapter = OverviewImageAdapter(
            { _ ->
                presenter.onImageClicked()
            },
            { _, point -> presenter.onImageClicked(point) },
            { _, point -> presenter.onImageClicked(point) }
        )

        vVpImages.adapter = photosAdapter
        // Each selected page is reported to the presenter, so it always knows which image the
        // actions apply to.
        vVpImages.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                presenter.onPageChanged(position)
            }
        })
    }

    // The items are replaced first, so the requested position exists in the adapter when the pager
    // jumps to it.
    override fun setImages(images: List<ImageFromNetworkGallery>, currentPosition: Int) {
        photosAdapter.setItems(images)
        updateCurrentImage(currentPosition)
    }

    // With smoothScroll false the pager jumps straight to the page without animating through the
    // pages in between.
    override fun updateCurrentImage(position: Int) {
        vVpImages.setCurrentItem(position, false)
    }

    override fun updateToolbar(title: String) {
        vToolbarWithOrder.changeTitle(title)
    }

    private fun initOnClickListeners() {
        vToolbarWithOrder.setOnBackBtnClickListener { presenter.onBackBtnPressed() }
        vToolbarWithOrder.setOnOrderBtnClickListener { presenter.onOrderClicked() }

        vCbniRemove.setSafeOnClickListener { showDeleteConfirmationDialog() }
        vCbniDuplicate.setSafeOnClickListener { presenter.onDuplicateClicked() }
        vCbniMove.setSafeOnClickListener { presenter.onMoveClicked() }
        vCbniRename.setSafeOnClickListener { presenter.onRenameClicked() }
        vCbniDownload.setSafeOnClickListener { presenter.onDownloadClicked(this) }
    }

    // The bold range is the last galleryName.length characters of the formatted string, so it
    // matches the name only while the resource puts the name at the end. For a 40-character
    // message with the name "Trip", characters 36 to 40 are bold. With a null name the range is
    // empty.
    private fun showDeleteConfirmationDialog() {
        enableBlurBackground(true)
        showConfirmation(
            SpannableStringBuilder(
                resources.getString(
                    R.string.delete_current_image_confirmation,
                    galleryName
                )
            ).makeAllTextRegularItalic(this)
                .makePartOfTextBold(
                    this, resources.getString(
                        R.string.delete_current_image_confirmation,
                        galleryName
                    ).length - (galleryName?.length ?: 0),
                    resources.getString(R.string.delete_current_image_confirmation, galleryName).length
                ),
            {
                // The blur is cleared before the presenter handles the removal.
                enableBlurBackground(false)
                presenter.onRemoveConfirmed()
            }
        )
    }

    // Every path that closes the screen goes through here, so all of them fade out.
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_animation, R.anim.fade_out)
    }

    override fun onBackPressed() {
        // An open confirmation dialog gets the back press first; only when it does not consume it
        // does the presenter decide what back means.
        if (vCvConfirmationDialog.consumeOnBackPressed()) {
            return
        } else {
            presenter.onBackBtnPressed()
            overridePendingTransition(R.anim.no_animation, R.anim.fade_out)
        }
    }

    override fun backToPrevScreenWithSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun backToPrevScreen() {
        finish()
    }

    override fun enableBlur() {
        enableBlurBackground(true)
    }

    override fun disableBlur() {
        enableBlurBackground(false)
    }

    override fun goToGalleriesForActionScreen(
        action: Action,
        selectedImageId: String,
        currentGalleryId: String
    ) {
        // The when is used as an expression and must cover every Action value, so adding a new
        // Action breaks compilation here until it gets a request code.
        startActivityForResult(
            GalleriesForActionActivity.getIntent(
                this,
                action,
                mutableListOf(selectedImageId),
                currentGalleryId
            ),
            when (action) {
                Action.MOVE -> GALLERIES_FOR_MOVE_REQUEST
                Action.DUPLICATE -> GALLERIES_FOR_DUPLICATE_REQUEST
                Action.UPLOAD -> GALLERIES_FOR_UPLOAD_REQUEST
            }
        )
    }

    // A successful move ends this screen with RESULT_OK. A successful rename passes the NEW_NAME
    // extra, or null if it is missing, to the presenter.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == GALLERIES_FOR_MOVE_REQUEST && resultCode == Activity.RESULT_OK) {
            backToPrevScreenWithSuccess()
        }
        if (requestCode == RENAME_IMAGE_REQUEST && resultCode == Activity.RESULT_OK) {
            presenter.imageNameUpdated(data?.getStringExtra(NEW_NAME))
        }
    }

    // The caller gets the changed image through the intent built by MainActivity.getResultIntent.
    override fun backToPrevScreenWithUpdatedModel(imageFromNetworkGallery: ImageFromNetworkGallery) {
        setResult(Activity.RESULT_OK, MainActivity.getResultIntent(imageFromNetworkGallery))
        finish()
    }

    override fun goToRenameScreen(galleryId: String, imageId: String) {
        startActivityForResult(
            CreateRenameActivity.getIntent(this, galleryId, imageId),
            RENAME_IMAGE_REQUEST
        )
    }

    // Scanning the saved path adds the file to the media index so other apps can see it. No MIME
    // types or completion callback are given.
    override fun imageSaved(path: String) {
        MediaScannerConnection.scanFile(this, arrayOf(path), null, null)
    }

    // The spans use fixed character offsets: characters 0 to 33 get the Athelas face at 32sp and
    // 34 to 93 get the regular face at 14sp. Changing the wording of
    // upload_photos_using_mobile_data means these numbers must change too.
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

    // On confirm the presenter is told first, then the screen closes with the auto-sync result
    // intent so the caller can act on it.
    override fun showAutoSyncMemoryErrorConfirmation() {
        showConfirmation(
            getTextForAutoSyncMemoryErrorConfirmation(),
            {
                presenter.onGoToAutoSyncClicked()
                setResult(RESULT_OK, MainActivity.getGoToAutoSyncResultIntent())
                finish()
            },
            { presenter.onCancelAutoSyncMemoryErrorClicked() },
            getString(R.string.go_to_auto_sync),
            getString(R.string.cancel)
        )
    }

    override fun showFullImages(
        urls: List<String>,
        startPosition: Int,
        withZoom: Boolean,
        point: Point?
    ) {
        // Each image is requested as a bitmap sized from the display width: with getDisplayWidth()
        // at 1080 the override is 1920 by 1080. Page changes in the viewer go back to the
        // presenter as the URL at that position. If zoom is requested, ShowFullImagesRunnable runs
        // 300 ms after show with the viewer and the possibly null point, on the looper of the
        // calling thread.
        StfalconImageViewer.Builder(
            this, urls, object : ImageLoader<String?> {
                override fun loadImage(imageView: ImageView, image: String?) {
                    GlideApp.with(this@OverviewImageActivity)
                        .asBitmap()
                        .load(image)
                        .apply(
                            RequestOptions().override(
                                getDisplayWidth() * 16 / 9,
                                getDisplayWidth()
                            )
                        )
                        .into(imageView)
                }
            }
        ).withStartPosition(startPosition)
            .withImageChangeListener(object : OnImageChangeListener {
                override fun onImageChange(position: Int) {
                    presenter.onImageChanged(urls[position])
                }
            })
            .show(false, R.style.DialogFadeInFadeOut)
            .also { viewer ->
                if (withZoom) Handler().postDelayed(
                    ShowFullImagesRunnable(
                        viewer,
                        point
                    ), 300
                )
            }
    }

    // The whole message gets the regular face at 16sp. Characters 0 to 5 then get the Athelas face
    // and a 32sp span that is added after the 16sp one. From offset 106 to the end the text is
    // italic at 12sp. Because withAutoCloseAfterConfirm is false, the dialog stays open after a
    // choice until the presenter calls hideOrderPrintsWithWallDecorDialog.
    override fun showOrderPrintsWithWallDecorDialog() {
        showOrderPrintWithWallDecorDialog(
            SpannableStringBuilder(
                getString(R.string.order_prints_with_wall_decor_message)
            ).makeAllTextRegular(this)
                .makePartOfTextAthelasRegular(this, 0, 5)
                .changeTextSizeForPartOfText(
                    resources.getDimension(R.dimen.sp_16).toInt(),
                    0, getString(R.string.order_prints_with_wall_decor_message).length
                )
                .changeTextSizeForPartOfText(resources.getDimension(R.dimen.sp_32).toInt(), 0, 5)
                .makePartOfTextRegularItalic(
                    this, 106, getString(R.string.order_prints_with_wall_decor_message).length
                )
                .changeTextSizeForPartOfText(
                    resources.getDimension(R.dimen.sp_12).toInt(), 106,
                    getString(R.string.order_prints_with_wall_decor_message).length
                ),
            { presenter.onOrderPhotoPrintsClicked() },
            { presenter.onOrderWallDecorClicked() },
            withAutoCloseAfterConfirm = false
        )
    }

    override fun hideOrderPrintsWithWallDecorDialog() {
        hideOrderPrintWithWallDecorDialog()
    }

    override fun showLoadingView() {
        vVLoader.visible()
    }

    override fun hideLoadingView() {
        vVLoader.gone()
    }

    // The fragment gets its close action and selection handler before it is added over
    // vFlRootOverview. It goes on the back stack, so the back button pops it.
    override fun showWalldecorSelect(fragment: OrderWalldecorFragment) {
        with(fragment) {
            closeBlock = {
                removeWalldecorSelect(fragment)
            }
            imageSelectBlock = WalldecorSelectBlock(this@OverviewImageActivity, fragment)
            supportFragmentManager
                .beginTransaction()
                .add(R.id.vFlRootOverview, this)
                .addToBackStack("fragmnetOrderId").commit()
        }
    }

    internal fun removeWalldecorSelect(fragment: OrderWalldecorFragment) {
        supportFragmentManager
            .beginTransaction()
            .remove(fragment).commit()
    }

    // Uri.parse does no checking, so whatever the presenter passes is handed to ACTION_VIEW as it
    // is.
    override fun goToLink(link: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }

}
