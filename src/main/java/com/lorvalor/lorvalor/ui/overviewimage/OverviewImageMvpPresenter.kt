/*
 * Drives the single-image overview screen and tracks which image is current as the user pages or
 * swipes through a gallery's images. onCreate must run first: it stores the image list, current
 * image and gallery id, shows them, and creates the download controller and analytics instance
 * that later handlers depend on. Each user action either navigates through viewState or calls a
 * repository on the io scheduler and handles the result on the ui scheduler. Each subscription is
 * registered with addDisposable. Renames mark the model as changed so that going back returns the
 * edited model.
 */
package com.lorvalor.lorvalor.ui.overviewimage

import android.app.Activity
import android.os.Bundle
import android.graphics.Point

import com.arellomobile.mvp.InjectViewState
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.lorvalor.lorvalor.MyApp
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.model.getGalleryIdForAutoSync
import com.lorvalor.lorvalor.model.local.ImageFromNetworkGallery
import com.lorvalor.lorvalor.net.repo.GalleryRepo
import com.lorvalor.lorvalor.net.repo.ImageTasksRepo
import com.lorvalor.lorvalor.ui.base.BaseMvpPresenter
import com.lorvalor.lorvalor.ui.galleriesforaction.Action
import com.lorvalor.lorvalor.ui.gallerypreview.OrderWalldecorFragment
import com.lorvalor.lorvalor.utils.DownloadImageController
import com.lorvalor.lorvalor.utils.log.Logger

import org.kodein.di.instance

@InjectViewState
class OverviewImageMvpPresenter : BaseMvpPresenter<OverviewImageMvpView>() {
    /**
     * Both repositories are resolved lazily from the app-wide Kodein container on first access.
     */
    private val imageTasksRepo: ImageTasksRepo by MyApp.kodein.instance()

    private var downloadImageController: DownloadImageController? = null
    /**
     * Set only in onCreate; the order handlers read it, and reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var firebaseAnalytics: FirebaseAnalytics
    private var imageFromNetworkGallery: ImageFromNetworkGallery? = null
    /**
     * Set once a rename arrives; it decides whether onBackBtnPressed hands the edited model back.
     */
    private var nameChanged: Boolean = false
    val galleryRepo: GalleryRepo by MyApp.kodein.instance()
    /**
     * Empty when no gallery id was given, which turns duplicate and move into no-ops.
     */
    private var galleryId: String = ""
    /**
     * Keeps null entries. The positions used by onPageChanged, onImageChanged and onImageClicked
     * are positions in this unfiltered list.
     */
    private var allImages: List<ImageFromNetworkGallery?> = ArrayList()

    fun onCreate(allImages: List<ImageFromNetworkGallery?>, imageFromNetworkGallery: ImageFromNetworkGallery?,
                 galleryId: String?, isPermissionGranted: (permission: String) -> Boolean) {
        this.imageFromNetworkGallery = imageFromNetworkGallery
        this.galleryId = galleryId ?: ""
        this.allImages = allImages
        viewState.updateToolbar(imageFromNetworkGallery?.displayName ?: "")
        val images = allImages.filterNotNull()
        // The index is searched in the null-free list. It is -1 when no image matches; when the
        // current image is null, the first image whose albumImageID is null matches instead.
        viewState.setImages(images, images.indexOfFirst { it.albumImageID == imageFromNetworkGallery?.albumImageID })
        downloadImageController = DownloadImageController(isPermissionGranted, { messageId: Int -> showMessage(messageId) },
                { message: String -> showMessage(message) })
        firebaseAnalytics = Firebase.analytics
    }

    fun onRemoveConfirmed() {
        imageFromNetworkGallery?.let {
            // Does nothing without a current image. On success the screen closes with a success
            // result; on failure the error is logged and a message is shown.
            addDisposable(imageTasksRepo.deleteImage(galleryId, it)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .subscribe({
                        viewState.backToPrevScreenWithSuccess()
                    }, { e ->
                        Logger.e(e)
                        showMessage(R.string.image_not_deleted)
                    }))
        }
    }

    fun onDuplicateClicked() {
        // Needs both a gallery id and an album image id; if either is missing, nothing is shown.
        if (galleryId.isEmpty()) return
        imageFromNetworkGallery?.albumImageID?.let {
            viewState.goToGalleriesForActionScreen(Action.DUPLICATE, it,
                    galleryId)
        }
    }

    fun onMoveClicked() {
        if (galleryId.isEmpty()) return
        imageFromNetworkGallery?.albumImageID?.let {
            viewState.goToGalleriesForActionScreen(Action.MOVE, it, galleryId)
        }
    }

    fun imageNameUpdated(name: String?) {
        // The current model is edited in place, so the toolbar and the model returned on back both
        // carry the new name.
        if (name == null) return
        imageFromNetworkGallery?.displayName = name
        nameChanged = true
        viewState.updateToolbar(name)
    }

    fun onBackBtnPressed() {
        // After a rename with no current image, pressing back does nothing at all, because neither
        // navigation call is reached.
        if (nameChanged) {
            imageFromNetworkGallery?.let {
                viewState.backToPrevScreenWithUpdatedModel(it)
            }
        } else {
            viewState.backToPrevScreen()
        }
    }

    fun onRenameClicked() {
        viewState.goToRenameScreen(galleryId, imageFromNetworkGallery?.albumImageID ?: "")
    }

    fun onDownloadClicked(activity: Activity?) {
        // Skipped silently when there is no activity or onCreate has not yet created the
        // controller; a missing download URL is passed as an empty string.
        if (activity != null && downloadImageController != null) {
            downloadImageController!!.downloadImage(imageFromNetworkGallery?.downloadUrl ?: "",
                    activity, activity.applicationContext)
        }
    }

    fun onImageClicked(point: Point? = null) {
        // Null images map to "" so that URL positions line up with allImages. indexOf returns the
        // first match, or -1, so with two null images both map to index of the first "".
        val imagesUrls = allImages.map { it?.originalUrl ?: "" }.toMutableList()
        viewState.showFullImages(imagesUrls, imagesUrls.indexOf(imageFromNetworkGallery?.originalUrl ?: ""), point != null, point)
    }

    fun onImageChanged(url: String) {
        // first() throws NoSuchElementException when no image has this URL; if URLs repeat, the
        // earliest image wins.
        imageFromNetworkGallery = allImages.first { it?.originalUrl == url }
        viewState.updateCurrentImage(allImages.indexOf(imageFromNetworkGallery))
        viewState.updateToolbar(imageFromNetworkGallery?.displayName ?: "")
    }

    fun onPageChanged(index: Int) {
        // The index must lie within allImages, or this throws; a null entry leaves the toolbar
        // title empty.
        imageFromNetworkGallery = allImages[index]
        viewState.updateToolbar(imageFromNetworkGallery?.displayName ?: "")
    }

    fun onOrderClicked(){
        viewState.showOrderPrintsWithWallDecorDialog()
    }

    fun onOrderPhotoPrintsClicked(){
        // The auto-sync event name is used only when the image's album equals the stored auto-sync
        // gallery id; a null albumID is compared as "".
        val eventName = if ((imageFromNetworkGallery?.albumID ?: "") == preferences.getGalleryIdForAutoSync()) {
            "autosync_images_added_to_project"
        } else {
            "images_added_to_project"
        }
        imageFromNetworkGallery?.albumImageID?.let {
            // Orders prints for just this one image, with null as the second argument. On success,
            // the closure object carries the presenter, the event name and a count of 1.
            addDisposable(galleryRepo.orderPhotoPrints(galleryId, null, mutableListOf(it))
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(OverviewImageMvpPresenterOnOrderPhotoPrintsClickedClosure(this, eventName, 1), { e ->
                    viewState.hideOrderPrintsWithWallDecorDialog()
                    showMessage(R.string.order_error)
                    Logger.e(e)
                }))
        }
    }

    fun navigateToFragment(fragment: OrderWalldecorFragment){
        viewState.showWalldecorSelect(fragment)
    }

    fun onOrderWallDecorClicked(){
        // An empty image id is passed when there is no current image.
        navigateToFragment(OrderWalldecorFragment.newInstance(galleryId, imageFromNetworkGallery?.albumImageID ?: ""))
    }

    fun walldecorTypeSelected(type: Int, galleryId: String, imageId: String, callback: (type: Int) -> Unit){

        // Unlike onOrderPhotoPrintsClicked, this compares the galleryId parameter, not the image's
        // album.
        val eventName = if (galleryId == preferences.getGalleryIdForAutoSync()) {
            "autosync_images_added_to_project"
        } else {
            "images_added_to_project"
        }
        // Type 23 is ordered directly as BAMBOO290 prints; other types open the wall decor wizard
        if (type != 23){
            // Path segments come from the type, gallery and image: type 5, gallery g1, image i9
            // give create/5/album/g1/image/i9.
            val url = "https://shop.example/app/walldecorwizard/create/$type/album/$galleryId/image/$imageId"
            addDisposable(galleryRepo.getRedirectUrl(url)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .subscribe({
                        viewState.goToLink(it.loginUrl ?: "")
                        val bundle = Bundle()
                        bundle.putInt(eventName, 1)
                        firebaseAnalytics.logEvent(eventName, bundle)
                        // The callback always receives 23, on success and on failure, whatever
                        // type was selected.
                        callback.invoke(23)
                        viewState.hideOrderPrintsWithWallDecorDialog()
                    }, { e ->
                        callback.invoke(23)
                        viewState.hideOrderPrintsWithWallDecorDialog()
                        showMessage(R.string.order_error)
                        Logger.e(e)
                    }))
        } else {
            imageFromNetworkGallery?.albumImageID?.let {
                // Uses the presenter's current image rather than the imageId parameter; with no
                // current image nothing is ordered and the callback never runs.
                addDisposable(galleryRepo.orderPhotoPrints(galleryId, "BAMBOO290", mutableListOf(it))
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .subscribe(OverviewImageMvpPresenterWalldecorTypeSelectedClosure(this, galleryId, eventName, 1, callback), { e ->
                        callback.invoke(23)
                        viewState.hideOrderPrintsWithWallDecorDialog()
                        showMessage(R.string.order_error)
                        Logger.e(e)
                    }))
            }
        }
    }

}
