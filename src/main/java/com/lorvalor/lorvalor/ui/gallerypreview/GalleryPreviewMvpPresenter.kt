/*
 * Drives the gallery preview screen by loading a gallery's images and size through repositories,
 * merging in-progress uploads for the same gallery, tracking multi-selection, and pushing the
 * results to the view state. imagesFromGallery is the list that updateImages and updateToolbar
 * read, and selectedImages is the subset the user picked; each action updates both before the
 * toolbar is redrawn. onCreate must run first, because it sets galleryId, subscribes to the click
 * and upload streams, and creates the download controller and analytics instance that later
 * actions use. Each network call runs on the io scheduler, is observed on the ui scheduler and is
 * registered with addDisposable.
 */
package com.lorvalor.lorvalor.ui.gallerypreview

import android.app.Activity
import android.os.Bundle

import com.arellomobile.mvp.InjectViewState
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.lorvalor.lorvalor.MyApp
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.model.getGalleryIdForAutoSync
import com.lorvalor.lorvalor.model.getUseSyncGallery
import com.lorvalor.lorvalor.model.setGalleryIdForAutoSync
import com.lorvalor.lorvalor.model.local.ImageForPreviewInGalleryModel
import com.lorvalor.lorvalor.model.local.ImageFromNetworkGallery
import com.lorvalor.lorvalor.net.repo.GalleryRepo
import com.lorvalor.lorvalor.net.repo.ImageTasksRepo
import com.lorvalor.lorvalor.net.repo.ImagesRepo
import com.lorvalor.lorvalor.ui.backgrounuploadservice.ImagesUploadingFilesObservable
import com.lorvalor.lorvalor.ui.backgrounuploadservice.LocalImageModel
import com.lorvalor.lorvalor.ui.base.BaseMvpPresenter
import com.lorvalor.lorvalor.ui.galleriesforaction.Action
import com.lorvalor.lorvalor.ui.gallerypreview.imageadapter.ImageWithPosition
import com.lorvalor.lorvalor.utils.DownloadImageController
import com.lorvalor.lorvalor.utils.log.Logger

import io.reactivex.Observable

import org.kodein.di.instance

/**
 * The annotation lets the MVP library supply the viewState that every view command in this class
 * goes through.
 */
@InjectViewState
class GalleryPreviewMvpPresenter : BaseMvpPresenter<GalleryPreviewMvpView>() {

    /**
     * Dependencies are resolved from the app-wide Kodein container when first accessed.
     */
    private val imagesRepository : ImagesRepo by MyApp.kodein.instance()
    private val imageTasksRepo: ImageTasksRepo by MyApp.kodein.instance()
    internal val galleryRepo: GalleryRepo by MyApp.kodein.instance()

    /**
     * An empty id is what onCreate stores when none is passed, and in that case the size request
     * is skipped.
     */
    internal var galleryId = ""
    internal var galleryName = ""
    /**
     * Decides whether a tap toggles selection or opens the image overview.
     */
    internal var selectionIncluded = false
    /**
     * Holds only entries whose network image is flagged selected; upload placeholders without a
     * network image never enter it through selectAll.
     */
    internal var selectedImages: MutableList<ImageForPreviewInGalleryModel> = arrayListOf()
    /**
     * Server images plus placeholder entries for pending uploads, which carry a localUri and
     * localId and are inserted at index 0.
     */
    private var imagesFromGallery: MutableList<ImageForPreviewInGalleryModel> = arrayListOf()
    /**
     * Last upload snapshot for this gallery, used to find finished uploads and to re-merge pending
     * ones after a reload.
     */
    private var oldLocalImages: MutableList<LocalImageModel> = arrayListOf()
    /**
     * Stays null until the gallery request returns and is passed to the toolbar as is.
     */
    internal var gallerySize : Long? = null
    private var downloadImageController: DownloadImageController? = null
    /**
     * Assigned at the end of onCreate, so the order success paths that log events depend on
     * onCreate having run.
     */
    internal lateinit var firebaseAnalytics: FirebaseAnalytics

    fun onCreate(galleryId: String?,
                 galleryName: String?,
                 onImageClickedObservable: Observable<ImageWithPosition>,
                 onImageLongClickedObservable: Observable<ImageWithPosition>,
                 isPermissionGranted: (String) -> Boolean){
        // Null arguments become empty strings, so the later comparisons with the auto-sync gallery
        // id always compare strings.
        this.galleryId = galleryId ?: ""
        this.galleryName = galleryName ?: ""
        initOnImageClickListener(onImageClickedObservable)
        initOnLongImageClickListener(onImageLongClickedObservable)
        initOnImagesUploadingListener()
        updateToolbar()
        loadImagesAndUpdateUI()

        // Both message callbacks of the download controller are routed to showMessage.
        downloadImageController = DownloadImageController(isPermissionGranted, {
                                                                                  showMessage(it)
                                                                              }, {
                                                                                  showMessage(it)
                                                                              })
        // The size request needs a real id, so it only runs when one was given.
        if (this.galleryId.isNotEmpty()){
            loadFolderSizeAndUpdateToolbar()
        }
        firebaseAnalytics = Firebase.analytics

    }

    /**
     * Refreshes the gallery name and reloads images, which also leaves selection mode.
     */
    fun updateData(){
        getGalleryAndUpdateToolbar()
        loadImagesAndUpdateUI()

    }

    private fun initOnImageClickListener(onImageClickedObservable: Observable<ImageWithPosition>){
        val dis = onImageClickedObservable.subscribe({
            // The view is told first, and then the list is updated from the image's isSelected
            // flag, so the flag is read after the view call.
            if(selectionIncluded){
                viewState.imageSelectOrUnselect(it)
                addOrRemoveImageToSelectedImages(it.image)
                updateToolbar()
            }
            else {
                // Only entries with a network image are handed to the overview, so tapping an
                // upload placeholder opens nothing.
                val images = imagesFromGallery.mapNotNull {it.imageFromNetworkGallery}.toMutableList()
                it.image.imageFromNetworkGallery?.let { clickedImage ->
                    viewState.openOverviewImageScreen(
                        images,
                        clickedImage
                    )
                }
            }
        })
        addDisposable(dis)
    }

    private fun addOrRemoveImageToSelectedImages(image: ImageForPreviewInGalleryModel){
        if(image.imageFromNetworkGallery?.isSelected == true){
            selectedImages.add(image)
        }
        else{
            selectedImages.remove(image)
        }
    }

    private fun initOnLongImageClickListener(onImageLongClickedObservable: Observable<ImageWithPosition>){
        // A long press turns selection mode on, toggles the pressed item by its position, then
        // lets the view start multi-selection from there.
        val dis = onImageLongClickedObservable.subscribe({
            onSelectClicked(SelectBtnType.SELECT)
            onImageClicked(it.position)
            viewState.startMultiSelection(it.position)
        })
        addDisposable(dis)
    }

    private fun initOnImagesUploadingListener(){
        val dis = ImagesUploadingFilesObservable.subscribeOnUploadingFiles().subscribeOn(schedulers.io()).observeOn(schedulers.ui()).subscribe({
            // The upload stream covers all galleries, so only images whose albumId equals this
            // gallery are kept.
            val images = it.images.filter { it.albumId == galleryId }.toMutableList()
            additionImagesFromServer(images)
            // Uploads present in the previous snapshot but missing now are treated as finished or
            // dropped; e.g. old {A, B} and new {B} gives [A].
            val forRemove = oldLocalImages.filter { oldImage -> !images.any { it.localId == oldImage.localId } }
            removeAllOldLocalImages(forRemove.toMutableList())
            oldLocalImages = images
            // The list is redrawn once after adding new placeholders and removing finished ones.
            updateImages(imagesFromGallery)
            updateToolbar()
        })
        addDisposable(dis)
    }

    private fun additionImagesFromServer(localImages: List<LocalImageModel>){
        // An empty snapshot changes nothing.
        if(localImages.isEmpty())return
        for (localImage in localImages){
            // No imageId means the upload is still pending; a placeholder is added once per
            // localId, so repeated snapshots do not duplicate it.
            if(localImage.imageId == null){
                val locallyAddedImage = imagesFromGallery.firstOrNull { it.localId == localImage.localId }
                if(locallyAddedImage != null)continue
                imagesFromGallery.add(0, ImageForPreviewInGalleryModel(localUri = localImage.uri, localId = localImage.localId))
            }
            // Once an upload has an imageId, the server image is fetched unless an entry with that
            // imageID is already listed. E.g. L1 first arrives without an id and gets a
            // placeholder; a later snapshot with id X triggers a fetch whose result is attached to
            // the L1 placeholder.
            if(localImage.imageId != null
                && !checkExistImageInNetworkWith(localImage.imageId!!)
            )
            {
                loadAndUpdateImage(localImage.imageId!!, localImage.localId)
            }
        }
    }

    private fun removeAllOldLocalImages(imagesForRemove: List<LocalImageModel>){
        // Only entries still lacking a network image are removed, so placeholders that already
        // received their server image stay.
        val images = imagesFromGallery.filter { image -> imagesForRemove.any { it.localId == image.localId } && image.imageFromNetworkGallery ==null }
        imagesFromGallery.removeAll(images)
    }

    private fun checkExistImageInNetworkWith(imageIdFromLocalImage: String): Boolean{
       return imagesFromGallery.any { it.imageFromNetworkGallery?.imageID == imageIdFromLocalImage }

    }

    private fun loadAndUpdateImage(imageId: String, localId: String){
        // The fetched image is matched back to its placeholder by localId, not by imageId.
        val dis = imagesRepository.getImageByIdForLocalUpdate(galleryId,imageId).subscribeOn(schedulers.io()).observeOn(schedulers.ui()).subscribe({image ->
            updateImagesFromGalleryItem(image, localId)
        },{
            Logger.e(it)
            viewState.hideLoadingView()
        })
        addDisposable(dis)
    }

    private fun updateImagesFromGalleryItem(image: ImageFromNetworkGallery, localId: String){
        // Every entry with that localId receives the image; the list order is unchanged.
        imagesFromGallery.forEach {
            if (it.localId == localId){
                it.imageFromNetworkGallery = image
            }
        }
        updateImages(imagesFromGallery)

    }

    private fun loadImagesAndUpdateUI(){
        // A reload always leaves selection mode before the request starts.
        selectionIncluded = false
        viewState.showOrHideSelection(selectionIncluded)
        viewState.showLoadingView()
        val dis = imagesRepository.getGalleryImages(galleryId).subscribeOn(schedulers.io()).observeOn(schedulers.ui()).subscribe({ images ->
            imagesFromGallery = images
            selectedImages.clear()
            updateToolbar()
            updateImages(images)
            // Pending uploads from the last snapshot are re-merged, because the server list knows
            // nothing of them.
            additionImagesFromServer(oldLocalImages)
            updateImages(imagesFromGallery)
            viewState.hideLoadingView()
            // An empty gallery closes the screen unless it is the auto-sync gallery, which stays
            // open when empty.
            if (preferences.getGalleryIdForAutoSync() != galleryId && imagesFromGallery.isEmpty()){
                viewState.backToPrevScreen()
            }
        },{
            Logger.e(it)
            viewState.hideLoadingView()
        })
        addDisposable(dis)
    }

    private fun loadFolderSizeAndUpdateToolbar(){
        val dis = galleryRepo.getGalleryById(galleryId = galleryId).subscribeOn(schedulers.io()).observeOn(schedulers.ui()).subscribe({gallery ->
            gallerySize = gallery.albumSize
            updateToolbar()
        },
         GalleryPreviewMvpPresenterLogFolderSizeErrorClosure

        )
        addDisposable(dis)
    }

    private fun updateToolbar(){
        // With nothing to show, selection mode is forced off before the toolbar is drawn.
        if(imagesFromGallery.isEmpty())
        {
            selectionIncluded = false
            viewState.showOrHideSelection(false)
        }
        // The third argument means all images are selected: it is true when the selected count
        // equals the number of network-backed entries and is non-zero. E.g. 3 server images plus 1
        // placeholder with 3 selected gives true.
        viewState.updateToolbar(selectedImages.size,
            galleryName, selectedImages.size == imagesFromGallery.count { it.imageFromNetworkGallery != null } && selectedImages.isNotEmpty(),
            preferences.getGalleryIdForAutoSync() == galleryId,
            preferences.getUseSyncGallery(),
            selectionIncluded,
            imagesFromGallery.isEmpty(),
            gallerySize)
    }

    private fun updateImages(images: List<ImageForPreviewInGalleryModel>){
        // The flag tells the view whether this gallery is the auto-sync one.
        viewState.updateImages(images, preferences.getGalleryIdForAutoSync() == galleryId)
    }

    fun onCancelClicked(){
        selectionIncluded = false
        viewState.showOrHideSelection(selectionIncluded)
        onUnselectClicked()
    }

    /**
     * Clears the flags on the model objects as well as the list, so the redraw shows every image
     * unselected.
     */
    private fun onUnselectClicked(){
        selectedImages.clear()
        cancelSelectionForImages()
        updateImages(imagesFromGallery)
        updateToolbar()
    }

    private fun cancelSelectionForImages(){
        imagesFromGallery.forEach{
            it.imageFromNetworkGallery?.isSelected = false
        }
    }

    fun onSelectClicked(selectBtnType: SelectBtnType){
        when(selectBtnType){
            SelectBtnType.SELECT -> includeSelection()
            SelectBtnType.SELECT_ALL -> selectAll()
            SelectBtnType.UNSELECT_ALL -> onUnselectClicked()
        }
    }

    private fun includeSelection(){
        selectionIncluded = true
        viewState.showOrHideSelection(selectionIncluded)
        updateToolbar()
    }

    private fun selectAll(){
        // The list is rebuilt from network-backed entries only, so placeholders stay unselectable.
        selectedImages = imagesFromGallery.filter { it.imageFromNetworkGallery != null }.toMutableList()
        imagesFromGallery.forEach {
            it.imageFromNetworkGallery?.isSelected = true
        }
        updateImages(imagesFromGallery)
        updateToolbar()
    }

    fun onRemoveClicked(){
        viewState.showDeleteImagesConfirmation(selectedImages.size, galleryName)
    }

    fun onRemoveImagesConfirmed(){
        // Success reloads the gallery, which also clears the selection; on failure the selection
        // is kept.
        val dis = imageTasksRepo.deleteImages(galleryId, selectedImages).subscribeOn(schedulers.io()).observeOn(schedulers.ui()).subscribe({
            loadImagesAndUpdateUI()
        },{
            showMessage(R.string.image_not_deleted)
            Logger.e(it)
        })
        addDisposable(dis)
    }

    fun onRemoveGalleryClicked(){
        viewState.showDeleteGalleryConfirmation(galleryName)
    }

    fun onRemoveGalleryConfirmed(){
        val dis = galleryRepo.deleteGallery(galleryId).subscribeOn(schedulers.io()).observeOn(schedulers.ui()).subscribe({
            // The stored auto-sync gallery id is reset before the screen closes.
            preferences.setGalleryIdForAutoSync("")
            viewState.backToPrevScreen()
        },  GalleryPreviewMvpPresenterLogRemoveGalleryErrorClosure)
        addDisposable(dis)
    }

    private fun getGalleryAndUpdateToolbar(){
        val dis = galleryRepo.getGalleryById(galleryId).subscribeOn(schedulers.io()).observeOn(schedulers.ui()).subscribe({
            // A null gallery or name leaves the toolbar with an empty name.
            galleryName = it?.albumName ?: ""
            updateToolbar()
        },
            GalleryPreviewMvpPresenterLogGetGalleryErrorClosure
        )
        addDisposable(dis)
    }

    fun onDuplicateClicked(){
        // Entries without a network image map to empty strings, so the id list keeps the size and
        // order of selectedImages.
        val imageIds = selectedImages.map { it.imageFromNetworkGallery?.albumImageID ?: "" }
        viewState.goToGalleriesForActionScreen(Action.DUPLICATE, imageIds, galleryId)
    }

    fun onMoveClicked(){
        val imageIds = selectedImages.map { it.imageFromNetworkGallery?.albumImageID ?: "" }
        viewState.goToGalleriesForActionScreen(Action.MOVE, imageIds, galleryId)
    }

    /**
     * Copies the new display name into the matching entries of both lists without redrawing them.
     */
    fun imageUpdated(updatedImage: ImageFromNetworkGallery){
        imagesFromGallery.forEach {
            if(checkIsOneImage(it.imageFromNetworkGallery, updatedImage)){
                it.imageFromNetworkGallery?.displayName = updatedImage.displayName
            }
        }
        selectedImages.forEach {
            if(checkIsOneImage(it.imageFromNetworkGallery, updatedImage)){
                it.imageFromNetworkGallery?.displayName = updatedImage.displayName
            }
        }
    }

    /**
     * All three ids must match. A null first image yields null for each field, so it matches only
     * ids that are null as well.
     */
    private fun checkIsOneImage(firstImage: ImageFromNetworkGallery?, secondImage: ImageFromNetworkGallery): Boolean{
        return  firstImage?.albumID == secondImage.albumID
                && firstImage?.albumImageID == secondImage.albumImageID
                && firstImage?.imageID == secondImage.imageID
    }

    /**
     * Rename acts on the first selected image only.
     */
    fun onRenamePhotoClicked(){
        if(selectedImages.isNotEmpty())
            viewState.goToRenamePhotoScreen(selectedImages[0])
    }

    fun onDownloadClicked(activity: Activity?){
        // A download needs an activity and exactly one selected image; a missing URL is passed as
        // an empty string.
        if(activity != null && selectedImages.size == 1) {
            downloadImageController?.downloadImage(
                selectedImages[0].imageFromNetworkGallery?.downloadUrl ?: "", activity,
                activity.applicationContext)

        }
    }

    /**
     * Sets the name on the first selected image, then copies it to every gallery entry with the
     * same ids; this needs a non-empty selection.
     */
    fun imageRenamed(imageName: String){
        selectedImages[0].imageFromNetworkGallery?.let { renamedImage ->
            renamedImage.displayName = imageName
            imagesFromGallery.forEach {
                if(checkIsOneImage(it.imageFromNetworkGallery, renamedImage)){
                    it.imageFromNetworkGallery?.displayName = renamedImage.displayName
                }
            }
        }

    }

    fun onImageClicked(position: Int){
            viewState.imageSelectOrUnselectByPosition(position)
            addOrRemoveImageToSelectedImagesByPosition(position)
            updateToolbar()
    }

    private fun addOrRemoveImageToSelectedImagesByPosition(position: Int){
        // getOrNull makes an out-of-range position a no-op, and an entry without a network image
        // matches neither branch.
        val image = imagesFromGallery.getOrNull(position)
        if(image?.imageFromNetworkGallery?.isSelected == true){
            selectedImages.add(image)
        }
        if(image?.imageFromNetworkGallery?.isSelected == false){
            selectedImages.remove(image)
        }
    }

    fun onOrderClicked(){
        // A single selection offers the wall decor variant of the order dialog.
        if(selectedImages.size == 1){
            viewState.showOrderPrintsWithWallDecorDialog()
        }
        else{
            viewState.showOrderPrintsDialog()
        }

    }

    fun onOrderPhotoPrintsClicked(){
        val imageIds = selectedImages.map { it.imageFromNetworkGallery?.albumImageID ?: "" }
        // The analytics event name depends on whether the first selected image's album is the
        // auto-sync gallery.
        val selectedAlbumId = selectedImages[0].imageFromNetworkGallery?.albumID ?: ""
        val eventName = if (selectedAlbumId == preferences.getGalleryIdForAutoSync()) "autosync_images_added_to_project" else "images_added_to_project"
        val imagesCount = imageIds.size
        // Success handling, including the event name and image count, is delegated to the closure;
        // the null argument is passed as the second parameter of the order request.
        val dis = galleryRepo.orderPhotoPrints(
            galleryId, null, imageIds.toMutableList()
        ).subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribe( GalleryPreviewMvpPresenterOnOrderPhotoPrintsClickedClosure(this, eventName, imagesCount)
            ,{
                hideOrderDialog()
                showMessage(R.string.order_error)
                Logger.e(it)
            })
        addDisposable(dis)
    }

    /**
     * Repeats the size check of onOrderClicked so the dialog that was opened is the one hidden.
     */
    internal fun hideOrderDialog(){
        if(selectedImages.size == 1){
            viewState.hideOrderPrintsWithWallDecorDialog()
        }
        else{
            viewState.hideOrderPrintsDialog()
        }
    }

    fun navigateToFragment(fragment: OrderWalldecorFragment){
        viewState.showWalldecorSelect(fragment)
    }

    /**
     * The event name is chosen from the passed galleryId, which can differ from the presenter's
     * own galleryId.
     */
    fun walldecorTypeSelected(type: Int, galleryId: String, imageId: String, callback: (Int) -> Unit){
        val eventName = if (galleryId == preferences.getGalleryIdForAutoSync()) "autosync_images_added_to_project" else "images_added_to_project"

        // Type 23 is ordered directly, every other type opens the wall decor wizard link
        when (type) {
            23 -> {
                // Orders a single image with a fixed product code and an event count of 1.
                val dis = galleryRepo.orderPhotoPrints(
                    galleryId, "BAMBOO290", mutableListOf(imageId)
                ).subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .subscribe( GalleryPreviewMvpPresenterWalldecorTypeSelectedClosure(this, eventName
                        , 1, callback)
                        ,{
                            // The callback receives 23 on failure too, and the dialog is hidden
                            // before the error message.
                            callback(23)
                            hideOrderDialog()
                            showMessage(R.string.order_error)
                            Logger.e(it)
                        })
                addDisposable(dis)
            }
            else -> {
                // The selected type, gallery id and image id are embedded in the path of the link
                // that is resolved.
                val dis = galleryRepo.getRedirectUrl("https://www.photoshop.example/app/walldecorwizard/create/$type/album/$galleryId/image/$imageId")
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .subscribe({
                        // A null loginUrl opens an empty link.
                        viewState.goToLink(it.loginUrl ?: "")
                        // The bundle uses the event name as its key with a count of 1.
                        val bundle = Bundle().apply {
                            putInt(eventName, 1)
                        }
                        firebaseAnalytics.logEvent(eventName, bundle)

                        // The callback is passed 23 whichever type was chosen.
                        callback(23)
                        hideOrderDialog()
                    }, {
                        callback(23)
                        hideOrderDialog()
                        showMessage(R.string.order_error)
                        Logger.e(it)
                    })
                addDisposable(dis)
            }
        }
    }

    /**
     * The wall decor screen is built from the first selected image; a missing album image id
     * becomes an empty string.
     */
    fun onOrderWallDecorClicked(){
        navigateToFragment(OrderWalldecorFragment.newInstance(galleryId
            , selectedImages[0].imageFromNetworkGallery?.albumImageID ?: ""))
    }
}
