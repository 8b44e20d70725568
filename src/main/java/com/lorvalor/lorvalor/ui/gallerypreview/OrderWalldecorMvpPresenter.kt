/*
 * Drives the wall-decor selection screen. onCreate stores the ids, subscribes to the adapter's
 * click stream and pushes the image list. updateData pushes the list again when the fragment
 * becomes visible. Taps from the adapter and drag selections both end in
 * viewState.imageSelectByPosition. All output to the fragment goes through viewState.
 */
package com.lorvalor.lorvalor.ui.gallerypreview

import com.arellomobile.mvp.InjectViewState
import com.lorvalor.lorvalor.MyApp
import com.lorvalor.lorvalor.model.local.WalldecorImageModel
import com.lorvalor.lorvalor.net.repo.GalleryRepo
import com.lorvalor.lorvalor.net.repo.ImageTasksRepo
import com.lorvalor.lorvalor.net.repo.ImagesRepo
import com.lorvalor.lorvalor.ui.base.BaseMvpPresenter
import com.lorvalor.lorvalor.ui.gallerypreview.imageadapter.WalldercorImageWithPosition

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import org.kodein.di.instance

@InjectViewState
class OrderWalldecorMvpPresenter : BaseMvpPresenter<OrderWalldecorMvpView>() {

    /**
     * Each repository is resolved lazily from MyApp.kodein on first access.
     */
    private val galleryRepo by MyApp.kodein.instance<GalleryRepo>()
    private val imagesRepository by MyApp.kodein.instance<ImagesRepo>()
    private val imageTasksRepo by MyApp.kodein.instance<ImageTasksRepo>()

    private var galleryId: String = ""
    private var imageId: String = ""

    fun onCreate(
        galleryId: String?,
        imageId: String?,
        onImageClickedObservable: Observable<WalldercorImageWithPosition>
    ) {
        // Null ids become empty strings so the fields stay non-null.
        this.galleryId = galleryId ?: ""
        this.imageId = imageId ?: ""
        initOnImageClickListener(onImageClickedObservable)
        updateToolbar()
        loadImagesAndUpdateUI()
    }

    fun updateData() {
        loadImagesAndUpdateUI()
    }

    private fun initOnImageClickListener(onImageClickedObservable: Observable<WalldercorImageWithPosition>) {
        // The emitted item's type value is passed on as the position to select. The subscription
        // goes to addDisposable for the base presenter to manage.
        val disposable: Disposable = onImageClickedObservable.subscribe { image ->
            viewState.imageSelectByPosition(image.type)
        }
        addDisposable(disposable)
    }

    private fun loadImagesAndUpdateUI() {
        updateToolbar()
        updateImages()
    }

    private fun updateImages() {
        // Sends the same fixed list of seven models on every call, so each updateData replaces the
        // adapter contents with identical items.
        viewState.updateImages(
            listOf(
                WalldecorImageModel(9),
                WalldecorImageModel(17),
                WalldecorImageModel(13),
                WalldecorImageModel(7),
                WalldecorImageModel(29),
                WalldecorImageModel(32),
                WalldecorImageModel(23)
            )
        )
    }

    fun onCancelClicked() {
        viewState.backToPrevScreen()
    }

    fun onImageClicked(position: Int) {
        // Drag selections reach this method once per position in the dragged range.
        viewState.imageSelectByPosition(position)
        updateToolbar()
    }

    private fun updateToolbar() {}
}
