/*
 * Loads the device's image folders, marks those whose names were saved for auto-sync, and tracks
 * the user's choice as folder toggles arrive. On Done it saves the chosen folder names, turns
 * gallery sync on and starts or restarts the auto-sync upload. onCreate must run first: it stores
 * the sync type and sets the lateinit analytics instance that onDoneClicked uses. Folder data is
 * loaded on the io scheduler and delivered on the ui scheduler. That data, and every click,
 * rewrites selectedFolders, whose size drives the toolbar.
 */
package com.lorvalor.lorvalor.ui.galleriesforautosync

import android.content.Context
import com.arellomobile.mvp.InjectViewState
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.lorvalor.lorvalor.MyApp
import com.lorvalor.lorvalor.model.getSelectedAutoSyncFolders
import com.lorvalor.lorvalor.model.local.FolderItem
import com.lorvalor.lorvalor.model.setSelectedAutoSyncFolders
import com.lorvalor.lorvalor.model.setUseSyncGallery
import com.lorvalor.lorvalor.net.repo.ImagesRepo
import com.lorvalor.lorvalor.ui.backgrounuploadservice.AutoSyncUploadObservable
import com.lorvalor.lorvalor.ui.backgrounuploadservice.ImagesServiceObservable
import com.lorvalor.lorvalor.ui.backgrounuploadservice.UploadEvent
import com.lorvalor.lorvalor.ui.backgrounuploadservice.UploadEventType
import com.lorvalor.lorvalor.ui.base.BaseMvpPresenter
import com.lorvalor.lorvalor.utils.log.Logger
import io.reactivex.Observable
import org.kodein.di.instance

@InjectViewState
class GalleriesForAutoSyncMvpPresenter : BaseMvpPresenter<GalleriesForAutoSyncMvpView>() {

    private val imagesRepo: ImagesRepo by MyApp.kodein.instance()
    private var folders: List<FolderItem> = mutableListOf()
    /**
     * Replaced wholesale when the folder load finishes, so toggles received before then are lost.
     */
    private var selectedFolders = mutableListOf<FolderItem>()
    /**
     * Null matches neither type, so Done skips the background start and emits START_AUTO_SYNC.
     */
    private var galleriesForAutoSyncType: GalleriesForAutoSyncType? = null
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    fun onCreate(
        context: Context,
        onFolderClickedObservable: Observable<FolderItem>,
        galleriesForAutoSyncType: GalleriesForAutoSyncType?
    ) {
        this.galleriesForAutoSyncType = galleriesForAutoSyncType
        firebaseAnalytics = Firebase.analytics

        initOnFolderClickListener(onFolderClickedObservable)
        loadFoldersAndUpdateUI(context)
    }

    private fun initOnFolderClickListener(onFolderClickedObservable: Observable<FolderItem>) {
        // The toolbar is refreshed after every toggle, so the view always shows the current
        // selection count.
        addDisposable(onFolderClickedObservable.subscribe {
            addOrRemoveFolderFromSelectedItems(it)
            updateToolbar()
        })
    }

    private fun addOrRemoveFolderFromSelectedItems(folder: FolderItem) {
        // Relies on the emitter having already flipped isSelected; selected folders are appended,
        // deselected ones are removed by equality.
        if (folder.isSelected) {
            selectedFolders.add(folder)
        } else {
            selectedFolders.remove(folder)
        }
    }

    private fun loadFoldersAndUpdateUI(context: Context) {
        addDisposable(imagesRepo.getAllImagesFromDeviceObservable(context)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribe(
                {
                    // addSelection sets isSelected on the loaded items themselves. For example,
                    // with saved names ["Camera"] and folders Camera and Screenshots, only Camera
                    // is marked, and the toolbar shows 1.
                    folders =
                        it
                            .addSelection(preferences.getSelectedAutoSyncFolders())
                    selectedFolders = folders.getSelectedFolders()
                    updateFolders()
                    updateToolbar()
                }, { error ->
                    Logger.e(error)
                }
            ))
    }

    private fun updateFolders() {
        viewState.updateFolders(folders)
    }

    private fun updateToolbar() {
        viewState.updateToolbar(selectedFolders.size)
    }

    fun onBackCLicked() {
        viewState.backToPrevScreenWithSuccess()
    }

    fun onDoneClicked(isAutoSyncServiceRunning: Boolean) {
        // Only names are persisted, so on the next load the selection is matched back by folder
        // name.
        preferences.setSelectedAutoSyncFolders(selectedFolders.map { it.name }.toMutableList())
        preferences.setUseSyncGallery(true)
        firebaseAnalytics.setUserProperty("is_autosync", "1")
        startOrRestartAutoSync(isAutoSyncServiceRunning)
        viewState.backToPrevScreenWithSuccess()
    }

    private fun startOrRestartAutoSync(isAutoSyncServiceRunning: Boolean) {
        if (isStartAutoSyncType()) {
            viewState.startBackgroundAutoSync()
        }
        // The last event is cleared before the service may be started and before the new event is
        // emitted.
        ImagesServiceObservable.clearLastEvent()

        // The service is started only when it is not already running, but the event below is
        // emitted either way.
        if (isAutoSyncServiceRunning.not()) {
            viewState.startService()
        }

        AutoSyncUploadObservable.onNewEvent(
            UploadEvent(
                if (isRestartAutoSyncType()) {
                    // RESTART only for RESTART_AUTO_SYNC; START_AUTO_SYNC and null both emit
                    // START.
                    UploadEventType.RESTART_AUTO_SYNC
                } else {
                    UploadEventType.START_AUTO_SYNC
                }
            )
        )
    }

    private fun isRestartAutoSyncType() =
        galleriesForAutoSyncType == GalleriesForAutoSyncType.RESTART_AUTO_SYNC

    private fun isStartAutoSyncType() =
        galleriesForAutoSyncType == GalleriesForAutoSyncType.START_AUTO_SYNC
}
