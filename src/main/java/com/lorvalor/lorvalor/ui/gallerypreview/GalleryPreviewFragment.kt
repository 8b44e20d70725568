/*
 * A fragment that shows one gallery's images in a grid under a custom toolbar, and acts as the
 * view half of an MVP pair. It forwards taps, toolbar buttons and drag-selection ranges to the
 * presenter, and the presenter calls back through the GalleryPreviewMvpView methods to refill the
 * adapter, reconfigure the toolbar, show progress or open dialogs and other screens. The gallery
 * id and name arrive as fragment arguments set by newInstance and are read lazily. Navigation and
 * bottom-bar changes go to the host activity through safe casts to GalleryPreviewInterface or
 * BaseMvpActivity, so each such call does nothing when the host does not implement that type.
 */
package com.lorvalor.lorvalor.ui.gallerypreview

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import androidx.fragment.app.FragmentManager

import com.arellomobile.mvp.presenter.InjectPresenter
import com.michaelflisar.dragselectrecyclerview.DragSelectTouchListener
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.model.local.ImageForPreviewInGalleryModel
import com.lorvalor.lorvalor.model.local.ImageFromNetworkGallery
import com.lorvalor.lorvalor.ui.base.BaseMvpActivity
import com.lorvalor.lorvalor.ui.base.BaseMvpFragment
import com.lorvalor.lorvalor.ui.base.FragmentView
import com.lorvalor.lorvalor.ui.creategallery.CreateRenameActivity
import com.lorvalor.lorvalor.ui.galleriesforaction.Action
import com.lorvalor.lorvalor.ui.gallerypreview.imageadapter.ImageAdapter
import com.lorvalor.lorvalor.ui.gallerypreview.imageadapter.ImageWithPosition
import com.lorvalor.lorvalor.ui.main.GalleryPreviewInterface
import com.lorvalor.lorvalor.utils.extensions.changeTextSizeForPartOfText
import com.lorvalor.lorvalor.utils.extensions.gone
import com.lorvalor.lorvalor.utils.extensions.makeAllTextRegular
import com.lorvalor.lorvalor.utils.extensions.makeAllTextRegularItalic
import com.lorvalor.lorvalor.utils.extensions.makePartOfTextAthelasRegular
import com.lorvalor.lorvalor.utils.extensions.makePartOfTextBold
import com.lorvalor.lorvalor.utils.extensions.makePartOfTextRegularItalic
import com.lorvalor.lorvalor.utils.extensions.visible
import com.lorvalor.lorvalor.utils.view.ToolbarViewForPreviewImages
import kotlinx.android.synthetic.main.fragment_gallery_preview.*

class GalleryPreviewFragment : BaseMvpFragment(), GalleryPreviewMvpView, FragmentView {

    companion object {
        private const val GALLERY_ID = "GALLERY_ID"
        private const val GALLERY_NAME = "GALLERY_NAME"

        /**
         * Use this rather than the constructor: the id and name go into the arguments bundle,
         * which the framework keeps when it recreates the fragment, and the lazy fields below read
         * them back.
         */
        fun newInstance(galleryId: String, galleryName: String): GalleryPreviewFragment {
            return GalleryPreviewFragment().apply {
                arguments = Bundle().apply {
                    putString(GALLERY_ID, galleryId)
                    putString(GALLERY_NAME, galleryName)
                }
            }
        }
    }

    // Null when arguments are missing; the read happens on first use and is cached from then on.
    private val galleryId by lazy {
        arguments?.getString(GALLERY_ID)
    }

    private val galleryName by lazy {
        arguments?.getString(GALLERY_NAME)
    }

    override fun getLayoutId() = R.layout.fragment_gallery_preview

    private lateinit var imagesAdapter: ImageAdapter

    @InjectPresenter
    lateinit var presenter: GalleryPreviewMvpPresenter

    // Order matters: initImagesAdapter must run before presenter.onCreate, because imagesAdapter
    // is lateinit and its click and long-click observables are handed over there. The trailing
    // lambda lets the presenter ask whether a permission is granted; it answers false when the
    // host is not a BaseMvpActivity.
    override fun onViewCreated(view: View) {
        initOnClickListeners()
        initImagesAdapter()
        presenter.onCreate(
            galleryId,
            galleryName,
            imagesAdapter.onImageClickedObservable,
            imagesAdapter.onImageLongClickedObservable
        ) {
            (activity as? BaseMvpActivity)?.isPermissionGranted(it) ?: false
        }
    }

    // Back and More go straight to the host activity, while Cancel, Select and Order go to the
    // presenter.
    private fun initOnClickListeners() {
        vToolbar.setOnBackBtnClickListener {
            (activity as? GalleryPreviewInterface)?.onSystemBackBtnClicked()
        }
        vToolbar.setOnCancelBtnClickListener {
            presenter.onCancelClicked()
        }
        vToolbar.setOnSelectAllBtnClickListener {
            presenter.onSelectClicked(getSelectBtnType())
        }
        vToolbar.setOnMoreBtnClickListener {
            (activity as? GalleryPreviewInterface)?.showRenameDeletePopup()
        }
        vToolbar.setOnOrderBtnClickListener {
            presenter.onOrderClicked()
        }
    }

    // Maps the select button's current label back to a mode by comparing it with the localized
    // strings, so the toolbar text is the only record of the mode here. Any label that matches
    // none of the three falls back to SELECT.
    private fun getSelectBtnType() = when (vToolbar.getSelectBtnText()) {
        getString(R.string.select_all) -> SelectBtnType.SELECT_ALL
        getString(R.string.select) -> SelectBtnType.SELECT
        getString(R.string.un_select) -> SelectBtnType.UNSELECT_ALL
        else -> SelectBtnType.SELECT
    }

    private fun initImagesAdapter() {
        imagesAdapter = ImageAdapter()
        vRvImages.adapter = imagesAdapter
        // The drag-select listener is attached here and is put into drag mode by
        // startMultiSelection below.
        vRvImages.addOnItemTouchListener(mDragSelectTouchListener)
    }

    override fun startMultiSelection(position: Int) {
        mDragSelectTouchListener.startDragSelection(position)
    }

    // Called by the presenter after it has decided on a selection change; the adapter updates the
    // matching cell.
    override fun imageSelectOrUnselect(imageWithPosition: ImageWithPosition) {
        imagesAdapter.onImageClicked(imageWithPosition)
    }

    override fun imageSelectOrUnselectByPosition(position: Int) {
        imagesAdapter.onImageClicked(position)
    }

    private fun getDragSelectionListener() : DragSelectTouchListener.OnDragSelectListener {
        return object : DragSelectTouchListener.OnDragSelectListener {
            /**
             * The library reports an inclusive range of positions, and each one is passed to
             * presenter.onImageClicked regardless of isSelected. For start=3 and end=5 the
             * presenter receives 3, 4 and 5; a reversed range with start greater than end sends
             * nothing.
             */
            override fun onSelectChange(start: Int, end: Int, isSelected: Boolean) {
                if (start <= end) {
                    for (i in start..end) {
                        presenter.onImageClicked(i)
                    }
                }
            }
        }
    }

    // Built during construction, which works because the listener only reaches presenter inside
    // its callback, long after injection has run.
    private var mDragSelectTouchListener : DragSelectTouchListener = DragSelectTouchListener()
        .withSelectListener(getDragSelectionListener())

    // Can be called before the presenter is injected, so the isInitialized check keeps the
    // lateinit access from throwing.
    override fun onFragmentVisible() {
        if (::presenter.isInitialized) {
            presenter.updateData()
        }
    }

    // A missing name or id is passed on as an empty string rather than null.
    override fun openOverviewImageScreen(
        allImages: List<ImageFromNetworkGallery>,
        imageFromNetworkGallery: ImageFromNetworkGallery
    ) {
        (activity as? GalleryPreviewInterface)
            ?.openOverviewImageScreen(
                allImages, imageFromNetworkGallery,
                galleryName?:"",
                galleryId?:""
            )
    }

    // The empty-state panel replaces the grid only when the list is empty and auto-sync is on; an
    // empty gallery without auto-sync still shows the grid with no items.
    override fun updateImages(images: List<ImageForPreviewInGalleryModel>, isAutoSync: Boolean) {
        imagesAdapter.setItems(images)

        if (images.isEmpty() && isAutoSync) {
            vRvImages.gone()
            vLnLtNoPhotosYet.visible()
        } else {
            vLnLtNoPhotosYet.gone()
            vRvImages.visible()
        }
    }

    // Recomputes every toolbar element from the presenter's state on each call. Example:
    // selectedCount=2 with selection mode on shows the counter and the Order button and hides
    // Cancel and More; selectedCount=0 in selection mode shows Cancel instead of the counter and
    // hides Order.
    override fun updateToolbar(selectedCount: Int, galleryName: String, isSelectedAll: Boolean, isMobile: Boolean, autoSyncTurnedOn: Boolean, isSelectionIncluded: Boolean, galleryIsEmpty: Boolean, fileSize: Long?) {
        vToolbar.changeTitle(galleryName)

        vToolbar.showOrHideMoreBtn(!isMobile && selectedCount == 0)

        vToolbar.showOrHideCancelBtn(selectedCount == 0 && isSelectionIncluded)

        vToolbar.showOrHideSelectedCounter(selectedCount != 0 && isSelectionIncluded)
        vToolbar.changeSelectedCounterText(selectedCount)
        vToolbar.showOrHideAutoSyncIcon(isMobile, autoSyncTurnedOn)

        // The label is only reset to the select-all text when it currently reads the unselect
        // text, so a plain Select label is left untouched when not everything is selected.
        if (isSelectedAll) {
            vToolbar.changeTextForSelect(getString(R.string.un_select))
        } else if (vToolbar.getSelectBtnText() == getString(R.string.un_select)) {
            vToolbar.changeTextForSelect(getString(R.string.select_all))
        }
        vToolbar.showOrHideSelect(!galleryIsEmpty)

        // A null size leaves the folder size that is already shown unchanged.
        if(fileSize!=null){
            vToolbar.setupFolderSize(isMobile, fileSize)
        }

        vToolbar.showOrHideOrderBtn(selectedCount != 0)

        changeBottomView(selectedCount)
    }

    override fun showSelectAll() {
        vToolbar.changeTextForSelect(getString(R.string.select_all))
    }
    // A negative count matches no branch and leaves the bottom view as it was.
    private fun changeBottomView(selectedCount: Int) {
        if (selectedCount == 0) {
            (activity as? GalleryPreviewInterface)?.hideMoveCopyDelete()
        } else if (selectedCount == 1) {
            (activity as? GalleryPreviewInterface)?.showMoveCopyDelete()
            (activity as? GalleryPreviewInterface)?.showBottomViewForOnePhoto()
        } else if (selectedCount > 1) {
            (activity as? GalleryPreviewInterface)?.showMoveCopyDelete()
            (activity as? GalleryPreviewInterface)?.showBottomViewForSeveralPhotos()
        }
    }

    // Entry points called by the host activity for bottom-bar and popup actions; each forwards to
    // the presenter.
    fun onRemoveClicked() {
        presenter.onRemoveClicked()
    }

    // The bold span covers the last galleryName.length characters, so it relies on the formatted
    // string ending with the gallery name. A count of one uses the singular string, which takes no
    // number.
    override fun showDeleteImagesConfirmation(selectedCount: Int, galleryName: String) {
        val text: String = if (selectedCount == 1) {
            resources.getString(R.string.delete_current_image_confirmation, galleryName)
        } else {
            resources.getString(R.string.delete_images_confirmation, selectedCount, galleryName)
        }

        val ss = SpannableStringBuilder(text)
            .makeAllTextRegularItalic(activity)
            .makePartOfTextBold(activity, text.length - galleryName.length, text.length)

        (activity as? BaseMvpActivity)?.showConfirmation(
            ss,
            onConfirmClicked = {
                presenter.onRemoveImagesConfirmed()
            }
        )
    }

    fun onRenameGalleryClicked() {
        goToRenameGalleryScreen()
    }

    fun onDeleteGalleryClicked() {
        presenter.onRemoveGalleryClicked()
    }

    override fun backToPrevScreen() {
        (activity as? GalleryPreviewInterface)?.onSystemBackBtnClicked()
    }

    // Same bolding scheme as the image deletion prompt: the trailing gallery name is bold and the
    // rest is italic.
    override fun showDeleteGalleryConfirmation(galleryName: String) {
        val text = resources.getString(R.string.delete_gallery_confirmation, galleryName)
        val ss = SpannableStringBuilder(text)
            .makeAllTextRegularItalic(activity)
            .makePartOfTextBold(activity, text.length - galleryName.length, text.length)

        (activity as? BaseMvpActivity)?.showConfirmation(
            ss,
            onConfirmClicked = {
                presenter.onRemoveGalleryConfirmed()
            }
        )
    }

    // Started from the activity rather than the fragment, so the result with request code 123 is
    // delivered to the activity's onActivityResult. Does nothing when the fragment is detached and
    // activity is null.
    private fun goToRenameGalleryScreen() {
        activity?.let {
            it.startActivityForResult(
                CreateRenameActivity.getIntent(
                    it,
                    galleryId ?: ""
                ), 123
            )
        }
    }

    fun onDuplicateClicked() {
        presenter.onDuplicateClicked()
    }

    fun onMoveClicked() {
        presenter.onMoveClicked()
    }

    fun onRenamePhotoClicked() {
        presenter.onRenamePhotoClicked()
    }

    fun onDownloadPhotoClicked() {
        presenter.onDownloadClicked(activity)
    }

    fun imageUpdated(updatedImage: ImageFromNetworkGallery) {
        presenter.imageUpdated(updatedImage)
    }

    fun imageRenamed(imageName: String) {
        presenter.imageRenamed(imageName)
    }

    // The safe call skips the update when the synthetic view lookup returns null, such as after
    // the view is gone.
    override fun showProgress(progress: Int, uploadedCount: Int, totalCount: Int) {
        vToolbar?.showProgress(progress, uploadedCount, totalCount)
    }

    override fun hideProgress() {
        vToolbar?.hideProgress()
    }

    override fun goToGalleriesForActionScreen(
        action: Action,
        selectedImageIds: List<String>,
        currentGalleryId: String
    ) {
        (activity as? GalleryPreviewInterface)
            ?.goToGalleriesForActionScreen(
                action, selectedImageIds,
                currentGalleryId
            )
    }

    // Missing image data is passed on as empty ids.
    override fun goToRenamePhotoScreen(image: ImageForPreviewInGalleryModel) {
        (activity as? GalleryPreviewInterface)?.openRenamePhotoScreen(
            image.imageFromNetworkGallery?.albumImageID ?: "",
            image.imageFromNetworkGallery?.albumID ?: ""
        )
    }

    override fun showOrHideSelection(isVisible: Boolean) {
        vToolbar.selectionIncluded(isVisible)
    }

    // Styles the message by fixed character offsets. The whole text is set to 16sp, characters 0
    // to 5 get the Athelas font at 32sp, and offset 106 to the end is italic at 12sp. The offsets
    // are tied to the text of the string resource. Auto-close is off, so the dialog stays open
    // until hideOrderPrintsWithWallDecorDialog is called.
    override fun showOrderPrintsWithWallDecorDialog() {

        val spanString =
            SpannableStringBuilder(getString(R.string.order_prints_with_wall_decor_message))
                .makeAllTextRegular(activity)
                .makePartOfTextAthelasRegular(activity, 0, 5)
                .changeTextSizeForPartOfText(
                    resources.getDimension(R.dimen.sp_16).toInt(),
                    0,
                    getString(R.string.order_prints_with_wall_decor_message).length)
                .changeTextSizeForPartOfText(
                    resources.getDimension(R.dimen.sp_32).toInt(),
                    0,
                    5)
                .makePartOfTextRegularItalic(activity, 106, getString(R.string.order_prints_with_wall_decor_message).length)
                .changeTextSizeForPartOfText(
                    resources.getDimension(R.dimen.sp_12).toInt(),
                    106,
                    getString(R.string.order_prints_with_wall_decor_message).length)

        (activity as? BaseMvpActivity)?.showOrderPrintWithWallDecorDialog(spanString,
            onFirstPositiveClicked = { presenter.onOrderPhotoPrintsClicked() },
            onSecondPositiveClicked = { presenter.onOrderWallDecorClicked() },
            withAutoCloseAfterConfirm = false)
    }

    override fun hideOrderPrintsWithWallDecorDialog() {
        (activity as? BaseMvpActivity)?.hideOrderPrintWithWallDecorDialog()
    }

    // Same styling scheme as the wall-decor dialog, with the small italic tail starting at offset
    // 65; it also stays open after confirm until hideOrderPrintsDialog is called.
    override fun showOrderPrintsDialog() {

        val spanString =
            SpannableStringBuilder(getString(R.string.order_prints_message))
                .makeAllTextRegular(activity)
                .makePartOfTextAthelasRegular(activity, 0, 5)
                .changeTextSizeForPartOfText(
                    resources.getDimension(R.dimen.sp_16).toInt(),
                    0,
                    getString(R.string.order_prints_message).length)
                .changeTextSizeForPartOfText(
                    resources.getDimension(R.dimen.sp_32).toInt(),
                    0,
                    5)
                .makePartOfTextRegularItalic(activity, 65, getString(R.string.order_prints_message).length)
                .changeTextSizeForPartOfText(
                    resources.getDimension(R.dimen.sp_12).toInt(),
                    65,
                    getString(R.string.order_prints_message).length)

        (activity as? BaseMvpActivity)?.showOrderPrintsDialog(spanString,
            onConfirmClicked = { presenter.onOrderPhotoPrintsClicked() }, confirmationBtnName = getString(R.string.order_now),
             withAutoCloseAfterConfirm = false)
    }

    override fun hideOrderPrintsDialog() {
        (activity as? BaseMvpActivity)?.hideOrderPrintsDialog()
    }

    // Wires the child's close callback to removeWalldecorSelect and its image-select callback to a
    // helper that holds this fragment. It then adds the child over R.id.vFlRoot in the activity's
    // fragment manager, under the back-stack name that removeWalldecorSelect pops. Nothing happens
    // when the host is not a BaseMvpActivity.
    override fun showWalldecorSelect(fragment: OrderWalldecorFragment) {

        fragment.closeBlock = {
            removeWalldecorSelect(fragment)
        }
        fragment.imageSelectBlock = GalleryPreviewFragmentWalldecorSelectBlock(this, fragment)
        val fragmentTransaction = (activity as? BaseMvpActivity)?.supportFragmentManager?.beginTransaction()
        fragmentTransaction?.add(R.id.vFlRoot, fragment)?.addToBackStack("fragmnetOrderId")?.commit()
    }

    internal fun removeWalldecorSelect(fragment: OrderWalldecorFragment) {

        // Pops the entry that showWalldecorSelect added, with the fragment, so no later back press is spent on it
        (activity as? BaseMvpActivity)?.supportFragmentManager?.popBackStack("fragmnetOrderId", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun hideLoadingView() {
        vVLoader.gone()
    }

    override fun showLoadingView() {
        vVLoader.visible()
    }

    // ACTION_VIEW with the parsed link lets the system choose a handler; startActivity throws
    // ActivityNotFoundException when no app can handle it.
    override fun goToLink(link: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(link)
        startActivity(intent)
    }
}
