/*
 * Hosts the app's three bottom-navigation tabs and coordinates them with the presenter, the other
 * screens and the background upload service. A FragNavController keeps one fragment stack per tab.
 * The bottom action bars forward their clicks to whichever fragment is on top. Screens started for
 * a result are matched by request code in onActivityResult, which refreshes or updates the current
 * fragment. Upload targets are handed over through shared state: goToSelectGalleryForUploadScreen
 * stores the chosen items in itemsForUpload, and the upload branch of onActivityResult reads them
 * back once a gallery has been picked.
 */
package com.lorvalor.lorvalor.ui.main

import android.app.Activity
import android.app.ActivityOptions
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.text.SpannableStringBuilder
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.ncapdevi.fragnav.FragNavController
import com.ncapdevi.fragnav.FragNavTransactionOptions
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.model.local.ImageFromNetworkGallery
import com.lorvalor.lorvalor.model.local.ImageItem
import com.lorvalor.lorvalor.ui.backgrounuploadservice.AutoSyncUploadObservable
import com.lorvalor.lorvalor.ui.backgrounuploadservice.BackgroundImagesUploadService
import com.lorvalor.lorvalor.ui.backgrounuploadservice.EventForUploadImages
import com.lorvalor.lorvalor.ui.backgrounuploadservice.ImagesServiceObservable
import com.lorvalor.lorvalor.ui.backgrounuploadservice.UploadEvent
import com.lorvalor.lorvalor.ui.backgrounuploadservice.UploadEventType
import com.lorvalor.lorvalor.ui.base.BaseMvpActivity
import com.lorvalor.lorvalor.ui.base.BaseMvpFragment
import com.lorvalor.lorvalor.ui.base.BlurInterface
import com.lorvalor.lorvalor.ui.base.FragmentView
import com.lorvalor.lorvalor.ui.creategallery.CreateRenameActivity
import com.lorvalor.lorvalor.ui.galleriesforaction.Action
import com.lorvalor.lorvalor.ui.galleriesforaction.GalleriesForActionActivity
import com.lorvalor.lorvalor.ui.galleriesforautosync.GalleriesForAutoSyncActivity
import com.lorvalor.lorvalor.ui.galleriesforautosync.GalleriesForAutoSyncType
import com.lorvalor.lorvalor.ui.gallerypreview.GalleryPreviewFragment
import com.lorvalor.lorvalor.ui.mygallery.MyGalleryFragment
import com.lorvalor.lorvalor.ui.overviewimage.OverviewImageActivity
import com.lorvalor.lorvalor.ui.settings.SettingsFragment
import com.lorvalor.lorvalor.ui.uploadphotos.UploadPhotosFragment
import com.lorvalor.lorvalor.utils.OnInternetStatusChanged
import com.lorvalor.lorvalor.utils.getConnectivityStatus
import com.lorvalor.lorvalor.utils.backgrounduploadutils.Util
import com.lorvalor.lorvalor.utils.extensions.changeTextSizeForPartOfText
import com.lorvalor.lorvalor.utils.extensions.disableTooltip
import com.lorvalor.lorvalor.utils.extensions.gone
import com.lorvalor.lorvalor.utils.extensions.makePartOfTextAthelasRegular
import com.lorvalor.lorvalor.utils.extensions.makePartOfTextBold
import com.lorvalor.lorvalor.utils.extensions.makePartOfTextRegular
import com.lorvalor.lorvalor.utils.extensions.setSafeOnClickListener
import com.lorvalor.lorvalor.utils.extensions.visible
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseMvpActivity(), MainMvpView, BlurInterface, MyGalleriesInterface,
    GalleryPreviewInterface, UploadPhotosInterface, SettingsInterface {

    @InjectPresenter
    lateinit var presenter: MainMvpPresenter

    // The extra keys are private, so other screens must build their results with the builders
    // below. That keeps the keys in step with what onActivityResult and
    // needShowAutoSyncConfirmation read.
    companion object {

        private const val GALLERY_ID = "GALLERY_ID"
        private const val UPDATED_IMAGE = "UPDATED_IMAGE"
        private const val NEED_SHOW_AUTO_SYNC_CONFIRMATION = "NEED_SHOW_AUTO_SYNC_CONFIRMATION"
        private const val NEED_GO_TO_AUTO_SYNC_SCREEN = "NEED_GO_TO_AUTO_SYNC_SCREEN"
        /**
         * Request codes 100 to 105 have to stay distinct. Only the overview, rename and upload
         * codes get specific handling in onActivityResult; every RESULT_OK result also gets the
         * shared refresh.
         */
        private const val GALLERIES_FOR_MOVE_REQUEST = 100
        private const val GALLERIES_FOR_DUPLICATE_REQUEST = 101
        private const val GALLERIES_FOR_UPLOAD_REQUEST = 102
        private const val IMAGE_OVERVIEW_REQUEST = 103
        private const val RENAME_PHOTO_REQUEST = 104
        private const val GALLERIES_FOR_AUTO_SYNC_REQUEST = 105

        /**
         * Builds the launch intent; needShowAutoSyncConfirmation defaults to false and is read
         * lazily through the property of the same name.
         */
        fun getIntent(
            context: Context,
            needShowAutoSyncConfirmation: Boolean = false
        ): Intent {
            return Intent(context, MainActivity::class.java).apply {
                this.putExtra(NEED_SHOW_AUTO_SYNC_CONFIRMATION, needShowAutoSyncConfirmation)
            }
        }

        /**
         * Result intent carrying the picked gallery id; the upload branch of onActivityResult
         * reads it under GALLERY_ID.
         */
        fun getSelectedGalleryResultIntent(
            galleryId: String
        ): Intent {
            return Intent().apply {
                this.putExtra(GALLERY_ID, galleryId)
            }
        }

        /**
         * Result intent carrying an edited image; the IMAGE_OVERVIEW_REQUEST branch reads it back
         * as a parcelable.
         */
        fun getResultIntent(
            image: ImageFromNetworkGallery
        ): Intent {
            return Intent().apply {
                this.putExtra(UPDATED_IMAGE, image)
            }
        }

        /**
         * Any screen returning RESULT_OK with this intent short-circuits onActivityResult into
         * presenter.onGoToAutoSyncClicked, whatever the request code.
         */
        fun getGoToAutoSyncResultIntent(): Intent {
            return Intent().apply {
                this.putExtra(NEED_GO_TO_AUTO_SYNC_SCREEN, true)
            }
        }
    }

    // Created at construction from supportFragmentManager; it is not usable until setupNavigation
    // has called initialize.
    private val fragNavController = FragNavController(supportFragmentManager, R.id.vContainer)

    // List order must match the tab constants, because the navigation listener and goToUploadTab
    // index this list with TAB1, TAB2 and TAB3 rather than asking the controller for the current
    // fragment.
    private val fragments: MutableList<BaseMvpFragment> = mutableListOf(
        MyGalleryFragment.newInstance(),
        UploadPhotosFragment.newInstance(),
        SettingsFragment.newInstance()
    )

    // Holds the selection between goToSelectGalleryForUploadScreen and the
    // GALLERIES_FOR_UPLOAD_REQUEST result; it is copied with toMutableList when sent to the upload
    // observable.
    private var itemsForUpload: List<ImageItem> = ArrayList()
    // Set only from onServiceConnected; onDestroy uses it being non-null to decide whether to
    // unbind.
    private var uploadImagesService: BackgroundImagesUploadService? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null

    // Evaluated on first access, which is the presenter.onCreate call in onCreateActivity; it is
    // false when the extra is absent.
    private val needShowAutoSyncConfirmation: Boolean by lazy {
        intent.getBooleanExtra(
            NEED_SHOW_AUTO_SYNC_CONFIRMATION, false
        )
    }

    // The setup order matters: setupNavigation runs initialize before the presenter is told the
    // activity exists. View methods such as goToUploadTab and goToAutoSyncGallery switch tabs, so
    // they need the controller initialized.
    override fun onCreateActivity(savedInstanceState: Bundle?) {
        vBottomNavigation.disableTooltip()
        initOnUploadClickListener()
        initOnTasksForSelectedPhotosClickListeners()
        setupNavigation(savedInstanceState)
        setupNavigationListeners()
        changeRenameDeletePopupBackground()
        initOnRenameDeleteCollapseListener()
        initOnRenameDeleteClickListener()
        firebaseAnalytics = Firebase.analytics
        presenter.onCreate(needShowAutoSyncConfirmation)
    }

    override fun startBackgroundAutoSync() {
        Util.scheduleJob(this)
    }

    // Starts the service and announces START_AUTO_SYNC only when the service is not already
    // running and the device is online, so a repeated call while uploading does nothing.
    override fun tryStartAutoSync(uploadWithWifiOnly: Boolean) {
        if (!isMyServiceRunning(BackgroundImagesUploadService::class.java) && canAutoSync()) {
            startServiceBackgroundImagesUpload()
            AutoSyncUploadObservable.onNewEvent(UploadEvent(UploadEventType.START_AUTO_SYNC))
        }
    }

    override fun isAutoSyncServiceRunning(): Boolean {
        return isMyServiceRunning(BackgroundImagesUploadService::class.java)
    }

    // Returns false only for DISCONNECTED; every other connectivity status counts as able to sync.
    private fun canAutoSync(): Boolean {
        var result = true
        when (getConnectivityStatus(this)) {
            OnInternetStatusChanged.DISCONNECTED -> result = false
            else -> {}
        }
        return result
    }

    private fun changeRenameDeletePopupBackground() {
        vBsRenameDelete.changeBackground(R.color.white_85)
    }

    // Ties the blur to how far the rename/delete sheet is open. For example, 0.5 turns blur on,
    // 0.2 leaves it unchanged, and 0 turns it off unless the confirmation dialog is still showing,
    // because that dialog keeps its own blur.
    private fun initOnRenameDeleteCollapseListener() {
        vBsRenameDelete.setOnCollapseListener {
            if (it > 0.3f) {
                enableBlurBackground(true)
            }
            if (it == 0.0f && !vCvConfirmationDialog.isVisible()) {
                enableBlurBackground(false)
            }
        }
    }

    // Both actions only act when a gallery preview is on top; the sheet is hidden after the
    // fragment is told, so a tap elsewhere leaves the sheet open.
    private fun initOnRenameDeleteClickListener() {
        vLnLtEdit.setSafeOnClickListener {
            if (fragNavController.currentFrag is GalleryPreviewFragment) {
                (fragNavController.currentFrag as? GalleryPreviewFragment)?.onRenameGalleryClicked()
                vBsRenameDelete.hide()
            }
        }
        vLnLtDelete.setSafeOnClickListener {
            if (fragNavController.currentFrag is GalleryPreviewFragment) {
                (fragNavController.currentFrag as? GalleryPreviewFragment)?.onDeleteGalleryClicked()
                vBsRenameDelete.hide()
            }
        }
    }

    // The upload bar is shared by the activity, so the click is ignored unless the upload fragment
    // is the current one.
    private fun initOnUploadClickListener() {
        vLnLtUpload.setSafeOnClickListener {
            if (fragNavController.currentFrag is UploadPhotosFragment) {
                (fragNavController.currentFrag as? UploadPhotosFragment)?.onUploadClicked()
            }
        }
    }

    // Each button in the selected-photos bar delegates to the gallery preview on top of the stack;
    // when another fragment is current, the click does nothing.
    private fun initOnTasksForSelectedPhotosClickListeners() {
        vCbniDownload.setSafeOnClickListener {
            if (fragNavController.currentFrag is GalleryPreviewFragment) {
                (fragNavController.currentFrag as? GalleryPreviewFragment)?.onDownloadPhotoClicked()
            }
        }
        vCbniRename.setSafeOnClickListener {
            if (fragNavController.currentFrag is GalleryPreviewFragment) {
                (fragNavController.currentFrag as? GalleryPreviewFragment)?.onRenamePhotoClicked()
            }
        }
        vCbniDuplicate.setSafeOnClickListener {
            if (fragNavController.currentFrag is GalleryPreviewFragment) {
                (fragNavController.currentFrag as? GalleryPreviewFragment)?.onDuplicateClicked()
            }
        }
        vCbniMove.setSafeOnClickListener {
            if (fragNavController.currentFrag is GalleryPreviewFragment) {
                (fragNavController.currentFrag as? GalleryPreviewFragment)?.onMoveClicked()
            }
        }
        vCbniRemove.setSafeOnClickListener {
            if (fragNavController.currentFrag is GalleryPreviewFragment) {
                (fragNavController.currentFrag as? GalleryPreviewFragment)?.onRemoveClicked()
            }
        }
    }

    // Tabs are hidden rather than detached, so each tab's fragment and its stack survive
    // switching. Transitions are disabled, and the controller restores its state from
    // savedInstanceState when one is given.
    private fun setupNavigation(savedInstanceState: Bundle?) {
        fragNavController.apply {
            fragNavController.fragmentHideStrategy = FragNavController.HIDE
            rootFragments = fragments
            defaultTransactionOptions = FragNavTransactionOptions.newBuilder().transition(FragmentTransaction.TRANSIT_NONE).build()
            initialize(FragNavController.TAB1, savedInstanceState)
        }
    }

    private fun setupNavigationListeners() {
        vBottomNavigation.setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.myGalleryPage -> {
                    // Reselecting the gallery tab does not switch again or call onFragmentVisible
                    // a second time; the other two tabs refresh on every selection.
                    if (fragNavController.currentStackIndex != FragNavController.TAB1) {
                        fragNavController.switchTab(FragNavController.TAB1)
                        (fragments[FragNavController.TAB1] as FragmentView).onFragmentVisible()
                    }
                    // Returning true lets the bottom navigation mark the item as selected; false,
                    // for unknown ids, leaves the selection unchanged.
                    true
                }
                R.id.uploadPhotoPage -> {
                    fragNavController.switchTab(FragNavController.TAB2)
                    (fragments[FragNavController.TAB2] as FragmentView).onFragmentVisible()
                    true
                }
                R.id.settingsPage -> {
                    fragNavController.switchTab(FragNavController.TAB3)
                    (fragments[FragNavController.TAB3] as FragmentView).onFragmentVisible()
                    true
                }
                else -> {
                    false
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_main

    // Pushes onto the current tab's stack; navigateBack pops it again.
    override fun navigateToFragment(fragment: Fragment) {
        fragNavController.pushFragment(fragment)
    }

    // Returns false at the root of the current tab so onBackPressed falls through to the system
    // behaviour. Otherwise it pops one fragment and refreshes the one now on top.
    private fun navigateBack(): Boolean {
        if (fragNavController.isRootFragment) return false
        fragNavController.popFragment()
        (fragNavController.currentFrag as? FragmentView)?.onFragmentVisible()
        return true
    }

    override fun onSystemBackBtnClicked() {
        onBackPressed()
    }

    // A visible confirmation dialog gets the back press first. If a fragment was popped while the
    // bottom navigation was hidden by an action bar, both action bars are hidden and the
    // navigation comes back, so the restored screen is not left without tabs.
    override fun onBackPressed() {
        if (vCvConfirmationDialog.consumeOnBackPressed()) {
            return
        }
        if (!navigateBack()) super.onBackPressed()
        else if (vBottomNavigation.visibility == View.GONE) {
            vLnLtUpload.gone()
            vLnLtTasksForSelectedPhotos.gone()
            vBottomNavigation.visible()
        }
    }

    // The upload bar and the selected-photos bar each replace the bottom navigation; each show has
    // a hide that restores the navigation.
    override fun showUpload() {
        vBottomNavigation.gone()
        vLnLtUpload.visible()
    }

    override fun hideUpload() {
        vLnLtUpload.gone()
        vBottomNavigation.visible()
    }

    override fun showMoveCopyDelete() {
        vBottomNavigation.gone()
        vLnLtTasksForSelectedPhotos.visible()
    }

    override fun hideMoveCopyDelete() {
        vLnLtTasksForSelectedPhotos.gone()
        vBottomNavigation.visible()
    }

    // Switches the selected-photos bar to its single-photo layout: rename and download with their
    // spacers appear and the side margins go. showBottomViewForSeveralPhotos reverses exactly
    // these six views.
    override fun showBottomViewForOnePhoto() {
        vLeftMargin.gone()
        vRightMargin.gone()
        vCbniRename.visible()
        vSpaceRenameDownload.visible()
        vCbniDownload.visible()
        vSpaceDownloadDuplicate.visible()
    }

    override fun showBottomViewForSeveralPhotos() {
        vCbniRename.gone()
        vSpaceRenameDownload.gone()
        vCbniDownload.gone()
        vSpaceDownloadDuplicate.gone()
        vLeftMargin.visible()
        vRightMargin.visible()
    }

    // Blur is cleared for every result, including cancellations, because several launches enable
    // it before starting the screen.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        enableBlurBackground(false)
        // This check comes before the request-specific branches, so a go-to-auto-sync result skips
        // the refresh and any update handling.
        if (resultCode == Activity.RESULT_OK && data?.getBooleanExtra(
                NEED_GO_TO_AUTO_SYNC_SCREEN, false
            ) == true
        ) {
            presenter.onGoToAutoSyncClicked()
            return
        }
        // Any successful result refreshes the current fragment before the request-specific updates
        // below run.
        if (resultCode == Activity.RESULT_OK) {
            (fragNavController.currentFrag as? FragmentView)?.onFragmentVisible()
        }
        if (resultCode == Activity.RESULT_OK && requestCode == IMAGE_OVERVIEW_REQUEST) {
            // A missing extra returns from the whole method; since each request code matches one
            // branch, no later branch is skipped by it.
            val updatedImage: ImageFromNetworkGallery = data?.getParcelableExtra(UPDATED_IMAGE) ?: return
            (fragNavController.currentFrag as? GalleryPreviewFragment)?.imageUpdated(updatedImage)
        }
        if (resultCode == Activity.RESULT_OK && requestCode == RENAME_PHOTO_REQUEST) {
            val newName: String = data?.getStringExtra(NEW_NAME) ?: return
            (fragNavController.currentFrag as? GalleryPreviewFragment)?.imageRenamed(newName)
        }

        // The upload service is started first, so it is running when the upload event is posted.
        // The selection is sent with the chosen gallery id, and the upload tab's selection is
        // cleared afterwards.
        if (resultCode == Activity.RESULT_OK && requestCode == GALLERIES_FOR_UPLOAD_REQUEST) {
            startServiceBackgroundImagesUpload()
            AutoSyncUploadObservable.onNewEvent(UploadEvent(UploadEventType.NONE))
            ImagesServiceObservable.onNewEventToUpload(
                EventForUploadImages(
                    itemsForUpload.toMutableList(),
                    data?.getStringExtra(GALLERY_ID) ?: ""
                )
            )
            (fragNavController.currentFrag as? UploadPhotosFragment)?.cancelAllSelection()
        }
    }

    override fun showRenameDeletePopup() {
        vBsRenameDelete.toggle()
    }

    override fun disableBlur() {
        enableBlurBackground(false)
    }

    override fun enableBlur() {
        enableBlurBackground(true)
    }

    // Maps each Action to its own request code so onActivityResult can tell the results apart; the
    // when covers all three actions.
    override fun goToGalleriesForActionScreen(
        action: Action,
        selectedImageIds: List<String>,
        currentGalleryId: String
    ) {
        val intent =
            GalleriesForActionActivity.getIntent(this, action, selectedImageIds, currentGalleryId)
        startActivityForResult(
            intent, when (action) {
                Action.MOVE -> GALLERIES_FOR_MOVE_REQUEST
                Action.DUPLICATE -> GALLERIES_FOR_DUPLICATE_REQUEST
                Action.UPLOAD -> GALLERIES_FOR_UPLOAD_REQUEST
            }
        )
    }

    override fun openOverviewImageScreen(
        allImages: List<ImageFromNetworkGallery>,
        imageFromNetworkGallery: ImageFromNetworkGallery,
        galleryName: String,
        galleryId: String
    ) {
        // Blur is enabled before the overview opens and is turned off again in onActivityResult.
        enableBlurBackground(true)
        startActivityForResult(
            OverviewImageActivity.getIntent(
                this,
                allImages,
                imageFromNetworkGallery,
                galleryName,
                galleryId
            ), IMAGE_OVERVIEW_REQUEST, ActivityOptions.makeCustomAnimation(
                this,
                R.anim.fade_in,
                R.anim.fade_out
            ).toBundle()
        )
    }

    override fun openRenamePhotoScreen(
        albumImageId: String,
        galleryId: String
    ) {
        startActivityForResult(
            CreateRenameActivity.getIntent(
                this,
                galleryId,
                albumImageId
            ), RENAME_PHOTO_REQUEST, ActivityOptions.makeCustomAnimation(
                this,
                R.anim.fade_in,
                R.anim.fade_out
            ).toBundle()
        )
    }

    // Remembers the selection for the result handler and sends only the image ids, as strings, to
    // the gallery picker.
    override fun goToSelectGalleryForUploadScreen(selectedImages: List<ImageItem>) {
        itemsForUpload = selectedImages
        val intent =
            GalleriesForActionActivity.getIntent(this, Action.UPLOAD, selectedImages.map {it.id.toString()}, "")
        startActivityForResult(intent, GALLERIES_FOR_UPLOAD_REQUEST)
    }

    override fun startServiceBackgroundImagesUploadForAutoSync() {
        startServiceBackgroundImagesUpload()
    }

    // Returns early if the service is already running, so repeated calls do not start it twice. On
    // Android O and later a foreground-service start is used, which requires the service to
    // promote itself to the foreground.
    private fun startServiceBackgroundImagesUpload() {
        if (isMyServiceRunning(BackgroundImagesUploadService::class.java)) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(
                Intent(
                    application,
                    BackgroundImagesUploadService::class.java
                )
            )
        } else {
            startService(
                Intent(
                    application,
                    BackgroundImagesUploadService::class.java
                )
            )
        }
    }

    // Keeps a reference to the upload service only when the connected component's class name ends
    // with the service name; the binder is cast to the service's own binder type to reach it.
    private val serviceConnection: ServiceConnection =
        object : ServiceConnection {
            override fun onServiceConnected(className: ComponentName, service: IBinder) {
                if (className.className.endsWith("BackgroundImagesUploadService")) {
                    val binder =
                        service as BackgroundImagesUploadService.ImagesUploadServiceBinder
                    uploadImagesService = binder.service
                }
            }

            override fun onServiceDisconnected(className: ComponentName) {
                if (className.className == "BackgroundImagesUploadService") {
                    uploadImagesService = null
                }
            }
        }

    // Unbinds only when a service reference was received, since unbinding a connection that was
    // never bound throws.
    override fun onDestroy() {
        super.onDestroy()
        if (uploadImagesService != null) unbindService(serviceConnection)
    }

    override fun hideLoadingView() {
        vVLoader.gone()
    }

    override fun showLoadingView() {
        vVLoader.visible()
    }

    // Marks the upload item as checked in the menu and then switches and refreshes the tab itself.
    override fun goToUploadTab() {
        vBottomNavigation.menu.findItem(R.id.uploadPhotoPage).isChecked = true
        fragNavController.switchTab(FragNavController.TAB2)
        (fragments[FragNavController.TAB2] as FragmentView).onFragmentVisible()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == STORAGE_PERMISSIONS_REQUEST) {
            // Notify the upload tab only when every requested permission was granted
            grantResults.find { it != PackageManager.PERMISSION_GRANTED }.let {
                // The emptiness check is needed because find also returns null for an empty result
                // array, which would otherwise count as all permissions granted.
                if (it == null && grantResults.isNotEmpty()) {
                    (fragments[FragNavController.TAB2] as? FragmentView)?.permissionsGranted()
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    // The span offsets are character positions in the string resource, split into a first range
    // from 0 to 33 and a second from 34 to 93. They must be kept in line with that text, or the
    // fonts and sizes land on the wrong characters. On confirm, the settings tab is refreshed if
    // it is the current fragment.
    override fun showCancelUploadConfirmation() {
        showConfirmation(
            text = SpannableStringBuilder(getString(R.string.upload_photos_using_mobile_data))
                .makePartOfTextAthelasRegular(this, 0, 33)
                .changeTextSizeForPartOfText(resources.getDimension(R.dimen.sp_32).toInt(), 0, 33)
                .makePartOfTextRegular(this, startPosition = 34, endPosition = 93)
                .changeTextSizeForPartOfText(
                    resources.getDimension(R.dimen.sp_14).toInt(),
                    34,
                    93
                ),
            onConfirmClicked = {
                presenter.onUploadUseMobileDataClicked()
                (fragNavController.currentFrag as? SettingsFragment)?.onFragmentVisible()
            },
            onCancelClicked = {
                presenter.onCancelUploadClicked()
            },
            confirmationBtnName = getString(R.string.upload_using_mobile_data),
            cancelBtnName = getString(R.string.cancel_upload)
        )
    }

    // Both buttons only notify the presenter; going to the auto-sync screen is left to the
    // presenter's own handling.
    override fun showAutoSyncMemoryErrorConfirmation() {
        showConfirmation(
            text = getTextForAutoSyncMemoryErrorConfirmation(),
            onConfirmClicked = {
                presenter.onGoToAutoSyncClicked()
            },
            onCancelClicked = {
                presenter.onCancelAutoSyncMemoryErrorClicked()
            },
            confirmationBtnName = getString(R.string.go_to_auto_sync),
            cancelBtnName = getString(R.string.cancel)
        )
    }

    override fun goToGalleriesForAutoSync(galleriesForAutoSyncType: GalleriesForAutoSyncType) {
        navigateToGalleriesForAutoSync(galleriesForAutoSyncType)
    }

    // Uses its own request code, so its result gets only the shared handling in onActivityResult.
    private fun navigateToGalleriesForAutoSync(galleriesForAutoSyncType: GalleriesForAutoSyncType) {
        startActivityForResult(
            GalleriesForAutoSyncActivity.getIntent(
                this,
                galleriesForAutoSyncType
            ), GALLERIES_FOR_AUTO_SYNC_REQUEST
        )
    }

    // Confirming opens the gallery picker in START_AUTO_SYNC mode; no cancel callback is passed.
    override fun showAutoSyncConfirmation() {
        showConfirmation(
            text = getTextForUseSyncGalleryConfirmation(),
            onConfirmClicked = {
                navigateToGalleriesForAutoSync(GalleriesForAutoSyncType.START_AUTO_SYNC)
            },
            confirmationBtnName = getString(R.string.turn_on_auto_sync),
            cancelBtnName = getString(R.string.sync_later)
        )
    }

    // Applies the title font and size to 0 to 9 and the regular font and body size to 10 to 292.
    // Bold is then added on three ranges inside the body. As above, every offset is tied to the
    // exact text of the string resource.
    private fun getTextForUseSyncGalleryConfirmation(): SpannableStringBuilder {
        return SpannableStringBuilder(getString(R.string.use_sync_gallery_confim_message))
            .makePartOfTextAthelasRegular(this, 0, 9)
            .makePartOfTextRegular(this, startPosition = 10, endPosition = 292)
            .makePartOfTextBold(this, startPosition = 35, endPosition = 39)
            .makePartOfTextBold(this, 102, 109)
            .changeTextSizeForPartOfText(resources.getDimension(R.dimen.sp_32).toInt(), 0, 9)
            .changeTextSizeForPartOfText(
                resources.getDimension(R.dimen.sp_14).toInt(),
                10,
                292
            )
            .makePartOfTextBold(this, 278, 292)
    }

    // Forces the gallery tab, including its menu check, before pushing the auto-sync gallery, so
    // the preview always opens on the gallery stack.
    override fun goToAutoSyncGallery(galleryId: String) {
        vBottomNavigation.menu.findItem(R.id.myGalleryPage).isChecked = true
        fragNavController.switchTab(FragNavController.TAB1)
        // A preview already on top is popped once, so the new preview replaces it instead of
        // stacking on it; only one level is removed.
        if (fragNavController.currentFrag is GalleryPreviewFragment) navigateBack()
        navigateToFragment(
            GalleryPreviewFragment.newInstance(
                galleryId = galleryId,
                galleryName = getString(R.string.default_name_for_auto_sync_gallery)
            )
        )
    }
}
