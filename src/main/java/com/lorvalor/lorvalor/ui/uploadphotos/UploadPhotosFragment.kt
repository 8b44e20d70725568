/*
 * Shows the device's photos as a folder list and an image grid, and lets the user select images by
 * tap, long press or drag, then hand the selection to the host activity for upload. The adapters
 * are built first so their click observables can be given to the presenter. The presenter then
 * pushes folders, images, selection changes and progress back through the view methods. Photo
 * loading runs only after the activity's permission check passes, and runs again on visibility and
 * on permission grant.
 */
package com.lorvalor.lorvalor.ui.uploadphotos

import android.view.View
import com.arellomobile.mvp.presenter.InjectPresenter
import com.michaelflisar.dragselectrecyclerview.DragSelectTouchListener
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.model.local.FolderItem
import com.lorvalor.lorvalor.model.local.ImageItem
import com.lorvalor.lorvalor.ui.base.BaseMvpActivity
import com.lorvalor.lorvalor.ui.base.BaseMvpFragment
import com.lorvalor.lorvalor.ui.base.FragmentView
import com.lorvalor.lorvalor.ui.main.UploadPhotosInterface
import com.lorvalor.lorvalor.ui.uploadphotos.foldersadapter.FolderAdapter
import com.lorvalor.lorvalor.ui.uploadphotos.imageadapter.ImageAdapter
import kotlinx.android.synthetic.main.fragment_upload_photos.*

class UploadPhotosFragment : BaseMvpFragment(), UploadPhotosMvpView, FragmentView {

    companion object {
        fun newInstance() = UploadPhotosFragment()
    }

    @InjectPresenter
    lateinit var presenter: UploadPhotosMvpPresenter

    override fun getLayoutId() = R.layout.fragment_upload_photos

    private lateinit var folderAdapter: FolderAdapter
    private lateinit var imageAdapter: ImageAdapter

    // Built when the fragment is constructed, before the view exists. The listener reads presenter
    // only when a drag reports a change, so the lateinit field does not need to be set yet.
    private var mDragSelectTouchListener = DragSelectTouchListener().withSelectListener(getDragSelectionListener())

    // The order matters: both adapters must exist before presenter.onCreate reads their
    // observables, or the lateinit access throws.
    override fun onViewCreated(view: View) {
        initRvFolderImages()
        initRvFolders()
        initOnCancelClickListener()

        //как обрабатывать случай, когда пользователь не дал разрешения на чтение?
        presenter.onCreate(
            folderAdapter.onFolderItemClickedObservable, imageAdapter.onImageClickedObservable,
            imageAdapter.onImageLongClickedObservable
        )

        // A null activity, or one that is not a BaseMvpActivity, gives null, and null is not equal
        // to true, so no load happens.
        if ((activity as? BaseMvpActivity)?.verifyPermissions() == true)
            presenter.loadPhotosAndUpdateUI(view.context)
    }

    private fun initRvFolderImages() {
        imageAdapter = ImageAdapter(arrayListOf())
        vRvFolderImages.adapter = imageAdapter
        vRvFolderImages.addOnItemTouchListener(this.mDragSelectTouchListener)
    }

    private fun getDragSelectionListener(): DragSelectTouchListener.OnDragSelectListener {
        return object : DragSelectTouchListener.OnDragSelectListener {
            /**
             * isSelected is not read. Every index from start to end inclusive goes through the
             * same presenter path as a tap, so start 3 and end 5 give three calls.
             */
            override fun onSelectChange(start: Int, end: Int, isSelected: Boolean) {
                // toggles every position in the dragged range
                for (i in start..end) {
                    presenter.onImageClicked(i)
                }
            }

        }
    }

    // Begins a drag gesture anchored at this position; later ranges arrive in onSelectChange.
    override fun startMultiSelection(position: Int) {
        mDragSelectTouchListener.startDragSelection(position)
    }

    private fun initRvFolders() {
        folderAdapter = FolderAdapter(arrayListOf())
        vRvFolders.adapter = folderAdapter
    }

    private fun initOnCancelClickListener() {
        vToolbar.setOnCancelBtnClickListener {
            presenter.onCancelClicked()
        }
    }

    fun cancelAllSelection() {
        presenter.onCancelClicked()
    }

    // The isInitialized check keeps this from throwing if it runs before the presenter has been
    // bound.
    override fun onFragmentVisible() {
        if (::presenter.isInitialized
            && (activity as? BaseMvpActivity)?.verifyPermissions() == true
        )
            presenter.loadPhotosAndUpdateUI(activity as BaseMvpActivity)
    }

    override fun updateImages(imageItems: List<ImageItem>) {
        imageAdapter.setItems(imageItems)
    }

    override fun updateFolders(folderItems: List<FolderItem>) {
        folderAdapter.setItems(folderItems)
    }

    // For a count of 0 the toolbar resets and the host hides upload. For 1 the singular string is
    // used, and for 3 the plural string is formatted with 3.
    override fun updateToolbar(selectedCount: Int) {
        if (selectedCount == 0) {
            vToolbar.changeTitle(getString(R.string.select_photos_to_upload))
            vToolbar.showOrHideCancelBtn(false)
            (activity as? UploadPhotosInterface)?.hideUpload()
        } else {
            //todo: переделать
            vToolbar.changeTitle(getString(if (selectedCount == 1) R.string.photo_selected else R.string.photos_selected, selectedCount))
            vToolbar.showOrHideCancelBtn(true)
            (activity as? UploadPhotosInterface)?.showUpload()
        }
    }

    fun onUploadClicked() {
        if ((activity as? BaseMvpActivity)?.verifyPermissions() == true) presenter.onUploadClicked()
    }

    // A null selection becomes an empty list, so the host never receives null.
    override fun goToSelectGalleryForUploadScreen(selectedImages: List<ImageItem>?) {
        (activity as? UploadPhotosInterface)?.goToSelectGalleryForUploadScreen(
            selectedImages ?: listOf()
        )
    }

    // The safe call makes this a no-op when the toolbar view is absent.
    override fun hideProgress() {
        vToolbar?.hideProgress()
    }

    override fun showProgress(progress: Int, uploadedCount: Int, totalCount: Int) {
        vToolbar?.showProgress(progress, uploadedCount, totalCount)
    }

    override fun changeSelectedFolderPosition(position: Int) {
        folderAdapter.changeSelectedFolderPosition(position)
    }

    override fun imageSelectOrUnselectByPosition(position: Int) {
        imageAdapter.onImageClicked(position)
    }

    // This uses the same guard as onFragmentVisible.
    override fun permissionsGranted() {
        if (::presenter.isInitialized
            && (activity as? BaseMvpActivity)?.verifyPermissions() == true
        ) {
            presenter.loadPhotosAndUpdateUI(activity as BaseMvpActivity)
        }
    }

    override fun permissionsDenied() {
        super<FragmentView>.permissionsDenied()
        //todo: шоу сообщение что-то невозможно без этого разрешения
    }

}
