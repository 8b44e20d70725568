/*
 * Fetches the first page of galleries to find the mobile auto-sync gallery, stores its id in
 * preferences and hands it, or a fake placeholder, to the view, which builds the paged list. It
 * also answers the data source's first-page callback by switching the empty-state views, and
 * routes gallery clicks. Requests run on the io scheduler and results on the ui scheduler.
 * Subscriptions are registered through addDisposable. MainThreadExecutor is what the view uses to
 * deliver paging notices on the main thread.
 */
package com.lorvalor.lorvalor.ui.mygallery

import android.os.Handler
import android.os.Looper
import com.arellomobile.mvp.InjectViewState
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.lorvalor.lorvalor.MyApp
import com.lorvalor.lorvalor.model.getGalleryIdForAutoSync
import com.lorvalor.lorvalor.model.getUseSyncGallery
import com.lorvalor.lorvalor.model.setGalleryIdForAutoSync
import com.lorvalor.lorvalor.model.local.GalleryItem
import com.lorvalor.lorvalor.net.repo.GalleryRepo
import com.lorvalor.lorvalor.ui.base.BaseMvpPresenter
import com.lorvalor.lorvalor.utils.log.Logger
import java.util.concurrent.Executor
import org.kodein.di.instance

@InjectViewState
class MyGalleryMvpPresenter : BaseMvpPresenter<MyGalleryMvpView>() {

    /**
     * Resolved lazily from MyApp.kodein on first access.
     */
    private val galleryRepo: GalleryRepo by MyApp.kodein.instance()

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    companion object {

        /**
         * Page index and size passed to getGalleries: the repo is asked for one item of the first
         * page.
         */
        private const val FIRST_PAGE = 0
        private const val MAX_PAGE_SIZE = 1
    }

/*======================================================================================*/
/** BASE */
/*======================================================================================*/

    fun onCreate() {
        firebaseAnalytics = Firebase.analytics
        loadMobileOnlyGallery()
    }

    fun loadMobileOnlyGallery() {
        addDisposable(galleryRepo.getGalleries(FIRST_PAGE, MAX_PAGE_SIZE)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribe({
                // When no returned item is mobile, the stored id is cleared and a placeholder is
                // shown; otherwise the first returned item is used.
                val mobileOnlyGallery = it.filter { it.isMobile }
                if (mobileOnlyGallery.isEmpty()) {
                    // An empty id marks that no real sync gallery exists, which onGalleryClicked
                    // checks.
                    preferences.setGalleryIdForAutoSync("")
                    // The placeholder has isFake true, createdAt 0 and no id set, and takes its
                    // autoSyncTurnedOn from the sync preference.
                    viewState.loadGalleriesWithoutMobile(
                        GalleryItem(
                            title = "30 Day Sync",
                            isMobile = true,
                            createdAt = 0,
                            isFake = true,
                            autoSyncTurnedOn = preferences.getUseSyncGallery()
                        )
                    )
                } else {
                    preferences.setGalleryIdForAutoSync(it[0].id)
                    viewState.loadGalleriesWithoutMobile(it.getOrNull(0))
                }
            }, {
                // Errors are only logged; the view keeps whatever list it had.
                Logger.e(it)
            }))
    }

    fun onFirstPageLoaded(galleries: List<GalleryItem>) {
        // Called with the data source's first page, so an empty first page means no galleries at
        // all.
        if (galleries.isEmpty()) {
            viewState.showNoGalleriesUI()
        } else {
            viewState.hideNoGalleriesUI()
        }
    }

    fun onGalleryClicked(galleryItem: GalleryItem) {
        // A fake item with sync off asks for confirmation. A fake item with a stored id takes that
        // id, is marked real and re-enters, reaching navigation. A fake item with sync on but no
        // stored id navigates as is.
        if(galleryItem.isFake && !preferences.getUseSyncGallery()) {
            viewState.showAutoSyncConfirmation()
        }
        else if(galleryItem.isFake && preferences.getGalleryIdForAutoSync().isNotEmpty()) {
            // This changes the item object the adapter passed in, so later clicks on it go
            // straight to navigation.
            galleryItem.id = preferences.getGalleryIdForAutoSync()
            galleryItem.isFake = false
            onGalleryClicked(galleryItem)
        }
        else {
            viewState.goToGalleryImages(galleryItem)
        }
    }

    /**
     * Posts every command to the main looper; each instance owns its own Handler.
     */
    class MainThreadExecutor : Executor {
        private val mHandler = Handler(Looper.getMainLooper())
        override fun execute(command: Runnable) {
            mHandler.post(command)
        }
    }

}
