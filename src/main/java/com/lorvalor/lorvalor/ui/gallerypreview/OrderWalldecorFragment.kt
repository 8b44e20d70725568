/*
 * Shows a grid of wall-decor images for one gallery and image. It passes taps and drag selections
 * to a Moxy presenter and reports each selected position to the host through imageSelectBlock.
 * onViewCreated builds the adapter, then hands the argument ids and the adapter's click stream to
 * the presenter. The presenter calls back into updateImages and imageSelectByPosition. The host
 * must assign closeBlock and imageSelectBlock before any selection or back press, because both are
 * lateinit and invoking an unset one throws.
 */
package com.lorvalor.lorvalor.ui.gallerypreview

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.michaelflisar.dragselectrecyclerview.DragSelectTouchListener
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.model.local.WalldecorImageModel
import com.lorvalor.lorvalor.ui.base.BaseMvpFragment
import com.lorvalor.lorvalor.ui.base.FragmentView
import com.lorvalor.lorvalor.ui.gallerypreview.imageadapter.WalldercorImageAdapter
import com.lorvalor.lorvalor.utils.view.ToolbarView

class OrderWalldecorFragment : BaseMvpFragment(), OrderWalldecorMvpView, FragmentView {
    @InjectPresenter
    lateinit var presenter: OrderWalldecorMvpPresenter

    lateinit var closeBlock: (() -> Unit)
    lateinit var imageSelectBlock: ((Int, String?, String?) -> Unit)

    /**
     * Read lazily from the arguments bundle, so it is null when the fragment was created without
     * newInstance.
     */
    private val galleryId by lazy { arguments?.getString(GALLERY_ID) }
    private val imageId by lazy { arguments?.getString(IMAGE_ID) }

    override fun getLayoutId(): Int = R.layout.fragment_walldecor_select

    private lateinit var imagesAdapter: WalldercorImageAdapter
    /**
     * Safe to build in a field initializer because dragSelectionListener is a getter. The
     * presenter is only touched when a drag actually reports a range.
     */
    private var mDragSelectTouchListener: DragSelectTouchListener =
        DragSelectTouchListener().withSelectListener(dragSelectionListener)

    override fun onViewCreated(view: View) {
        initOnClickListeners()
        initImagesAdapter()
        // The adapter must already exist here, since the presenter subscribes to its click
        // observable.
        presenter.onCreate(galleryId, imageId, imagesAdapter.onImageClickedObservable)
    }

    private fun initOnClickListeners() {
        requireView().findViewById<ToolbarView>(R.id.vToolbar)?.setOnBackBtnClickListener { backToPrevScreen() }
    }

    private fun initImagesAdapter() {
        imagesAdapter = WalldercorImageAdapter()
        requireView().findViewById<RecyclerView>(R.id.vRvImages)?.adapter = imagesAdapter
        requireView().findViewById<RecyclerView>(R.id.vRvImages)
            ?.addOnItemTouchListener(mDragSelectTouchListener)
    }

    override fun updateImages(images: List<WalldecorImageModel>) {
        imagesAdapter.setItems(images)
    }

    private val dragSelectionListener: DragSelectTouchListener.OnDragSelectListener
        get() = DragSelectTouchListener.OnDragSelectListener { start, end, isSelected ->
            for (i in start..end) {
                presenter.onImageClicked(i)
            }
        }

    override fun imageSelectByPosition(position: Int) {
        // The adapter's selection is updated before the host is told the position together with
        // the possibly null ids.
        imagesAdapter.onImageClicked(position)
        imageSelectBlock.invoke(position, galleryId, imageId)
    }

    override fun onFragmentVisible() {
        // Visibility callbacks can arrive before Moxy has injected the presenter, and touching it
        // unset would throw.
        if (::presenter.isInitialized) {
            presenter.updateData()
        }
    }

    override fun showProgress(progress: Int, uploadedCount: Int, totalCount: Int) {}
    override fun hideProgress() {}

    override fun backToPrevScreen() {
        closeBlock.invoke()
    }

    companion object {

        private const val GALLERY_ID = "GALLERY_ID"
        private const val IMAGE_ID = "GALLERY_NAME"


        fun newInstance(galleryId: String, imageId: String): OrderWalldecorFragment =
            OrderWalldecorFragment().apply {
                val bundle = Bundle()
                bundle.putString(GALLERY_ID, galleryId)
                bundle.putString(IMAGE_ID, imageId)
                arguments = bundle
            }
    }
}
