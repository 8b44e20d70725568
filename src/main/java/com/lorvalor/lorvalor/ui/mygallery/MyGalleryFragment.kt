/*
 * Shows the user's galleries in a paged RecyclerView and carries out what MyGalleryMvpPresenter
 * asks of it. presenter.onCreate starts loadMobileOnlyGallery, which calls back
 * loadGalleriesWithoutMobile. That method builds a new GalleriesDataSource, PagedList and
 * GalleryAdapter, and the data source reports its first page to the presenter, which switches the
 * empty-state views. During uploads, showProgress and hideProgress use lastUpdateCount to reload
 * the list now and then and once more at the end. Both reload paths read the lateinit
 * galleriesDataSource, so a gallery load must have run before them.
 */
package com.lorvalor.lorvalor.ui.mygallery

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.model.local.GalleryItem
import com.lorvalor.lorvalor.ui.base.BaseMvpFragment
import com.lorvalor.lorvalor.ui.base.FragmentView
import com.lorvalor.lorvalor.ui.creategallery.CreateRenameActivity
import com.lorvalor.lorvalor.ui.gallerypreview.GalleryPreviewFragment
import com.lorvalor.lorvalor.ui.main.MyGalleriesInterface
import com.lorvalor.lorvalor.ui.mygallery.adapter.GalleryAdapter
import com.lorvalor.lorvalor.utils.extensions.gone
import com.lorvalor.lorvalor.utils.extensions.visible
import com.lorvalor.lorvalor.utils.view.ToolbarView

class MyGalleryFragment : BaseMvpFragment(), MyGalleryMvpView, FragmentView  {

    /**
     * Upload count at which the list was last reloaded, or zero when no reload is pending; any
     * nonzero value makes hideProgress reload once and reset it.
     */
    private var lastUpdateCount = 0

    /**
     * Replaced on every loadGalleriesWithoutMobile; its mobileGallery is reused when reloading
     * during uploads.
     */
    private lateinit var galleriesDataSource: GalleriesDataSource
    private lateinit var galleryAdapter: GalleryAdapter

    @InjectPresenter
    lateinit var presenter: MyGalleryMvpPresenter

    /**
     * The same lambda is given to every new adapter, so clicks always reach the presenter.
     */
    private val onGalleryClicked: (GalleryItem) -> Unit = { galleryItem ->
        presenter.onGalleryClicked(galleryItem)
    }

    /*======================================================================================*/
    /** BASE */
    /*======================================================================================*/
    companion object {

        fun newInstance(): MyGalleryFragment {
            return MyGalleryFragment()
        }
    }

    override fun onViewCreated(view: View) {
        initOnClickListeners()
        // Listeners are set before the presenter starts the first load.
        presenter.onCreate()
    }

    private fun initOnClickListeners() {
        requireView().findViewById<ToolbarView>(R.id.vToolbar)?.setOnNewBtnClickListener {
            (activity as? MyGalleriesInterface)?.goToUploadTab()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_gallery
    }

    override fun onFragmentVisible() {
        // Skips the reload when the presenter has not been injected yet; otherwise it attaches an
        // empty adapter until the presenter's load replaces it.
        if(::presenter.isInitialized) {
            galleryAdapter = GalleryAdapter(onGalleryClicked)
            requireView().findViewById<RecyclerView>(R.id.vRvGallery)?.adapter = galleryAdapter
            presenter.onCreate()
        }
    }

    /*======================================================================================*/
    /** MVP VIEW */
    /*======================================================================================*/
    override fun goToGalleryImages(galleryItem: GalleryItem) {
        (activity as? MyGalleriesInterface)?.let {
            it.navigateToFragment(GalleryPreviewFragment.newInstance(galleryId = galleryItem.id, galleryName = galleryItem.title))
        }
    }

    override fun goToCreateNewGalleryScreen() {
        val intent = Intent(context, CreateRenameActivity::class.java)
        startActivity(intent)
    }

    @SuppressLint("CheckResult")
    override fun hideProgress() {
        requireView().findViewById<ToolbarView>(R.id.vToolbar)?.hideProgress()
        // A nonzero count means a periodic reload happened or an upload finished; resetting to
        // zero first keeps a second hideProgress from reloading again.
        if (lastUpdateCount > 0) {
            lastUpdateCount = 0
            // Redraws at once with the current mobile gallery, then the presenter fetches it again
            // and calls loadGalleriesWithoutMobile a second time.
            loadGalleriesWithoutMobile(galleriesDataSource.mobileGallery)
            presenter.loadMobileOnlyGallery()
        }
    }

    @SuppressLint("CheckResult")
    override fun showProgress(progress: Int, uploadedCount: Int, totalCount: Int) {
        requireView().findViewById<ToolbarView>(R.id.vToolbar)?.showProgress(progress, uploadedCount, totalCount)

        if (progress > 0) {
            if (uploadedCount > 1 && lastUpdateCount != uploadedCount) {
                // Refresh every 4 uploads; lastUpdateCount prevents repeated refreshes for the same count
                if (lastUpdateCount == uploadedCount - 4 && totalCount > 0) {
                    lastUpdateCount = uploadedCount
                    loadGalleriesWithoutMobile(galleriesDataSource.mobileGallery)
                    presenter.loadMobileOnlyGallery()
                    // Returning skips the completion mark below, since lastUpdateCount is already
                    // nonzero.
                    return
                }
            }
        }

        // For example, totalCount 3 reached with no periodic reload sets the count to 3, so
        // hideProgress reloads once.
        if(uploadedCount == totalCount && lastUpdateCount == 0) {
            lastUpdateCount = totalCount
        }
    }

    override fun hideNoGalleriesUI() {
        requireView().findViewById<LinearLayout>(R.id.vLnLtNoGalleries)?.gone()
        requireView().findViewById<RecyclerView>(R.id.vRvGallery)?.visible()
    }

    override fun showNoGalleriesUI() {
        requireView().findViewById<RecyclerView>(R.id.vRvGallery)?.gone()
        requireView().findViewById<LinearLayout>(R.id.vLnLtNoGalleries)?.visible()
    }

    override fun loadGalleriesWithoutMobile(mobileGallery: GalleryItem?) {
        // Every call replaces the data source, paged list and adapter instead of updating them.
        galleriesDataSource = GalleriesDataSource(mobileGallery = mobileGallery, withoutAutoSync = true) {
            presenter.onFirstPageLoaded(it)
        }

        // Without placeholders the list holds only pages already fetched.
        val config = PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setPageSize(GalleriesDataSource.PAGE_SIZE)
            .build()

        // Pages are fetched on the data source's executor and change notices are posted to the
        // main thread.
        val pagedList = PagedList.Builder(galleriesDataSource, config)
            .setFetchExecutor(GalleriesDataSource.FETCH_EXECUTOR)
            .setNotifyExecutor(MyGalleryMvpPresenter.MainThreadExecutor())
            .build()

        galleryAdapter = GalleryAdapter(onGalleryClicked)
        galleryAdapter.submitList(pagedList)
        requireView().findViewById<RecyclerView>(R.id.vRvGallery)?.adapter = galleryAdapter
    }

    /**
     * Does nothing when the host activity does not implement MyGalleriesInterface.
     */
    override fun showAutoSyncConfirmation() {
        (activity as? MyGalleriesInterface)?.let {
            it.showAutoSyncConfirmation()
        }
    }
}
