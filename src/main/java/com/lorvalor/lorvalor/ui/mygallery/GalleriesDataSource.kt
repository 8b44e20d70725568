/*
 * Pages galleries from GalleryRepo into a paged list, fetching on the io scheduler and delivering
 * results on the ui scheduler. loadInitial fetches the first server page, and loadRange fetches
 * later pages. Both drop the excluded gallery and, when withoutAutoSync is set, mobile galleries.
 * Both store each mobile gallery's id for auto sync. Every subscription goes into the injected
 * CompositeDisposable, and a short page sets allItemsLoaded so no further pages are fetched.
 */
package com.lorvalor.lorvalor.ui.mygallery

import android.content.SharedPreferences
import androidx.paging.PositionalDataSource
import com.lorvalor.lorvalor.MyApp
import com.lorvalor.lorvalor.model.setGalleryIdForAutoSync
import com.lorvalor.lorvalor.model.local.GalleryItem
import com.lorvalor.lorvalor.net.repo.GalleryRepo
import com.lorvalor.lorvalor.utils.log.Logger
import com.lorvalor.lorvalor.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.kodein.di.instance
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class GalleriesDataSource(
        private val withoutGalleryId: String? = null,
        val mobileGallery: GalleryItem? = null,
        private val withoutAutoSync: Boolean = false,
        private val onFirstPageLoaded: (List<GalleryItem>) -> Unit
)
    : PositionalDataSource<GalleryItem>()
{
    companion object {
        const val PAGE_SIZE = 10
        const val START_PAGE_INDEX = 0
        // One thread fetches for every list of galleries, however often a list is built
        val FETCH_EXECUTOR: Executor = Executors.newSingleThreadExecutor()
    }

    private val compositeDisposable: CompositeDisposable by MyApp.kodein.instance()
    private val galleryRepo: GalleryRepo by MyApp.kodein.instance()
    private val schedulers: SchedulerProvider by MyApp.kodein.instance()
    private val preferences: SharedPreferences by MyApp.kodein.instance()

    /**
     * Set once any page returns fewer than PAGE_SIZE items. After that, loadRange returns without
     * calling its callback.
     */
    private var allItemsLoaded = false
    private var autoSyncGalleryFound = false
    /**
     * Counts server items dropped by filtering so far. loadInitial sets it from the first page,
     * and loadRange adds to it.
     */
    private var filteredGalleriesCount = 0
    private var withoutGalleryIdFound = false

    fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    override fun loadInitial(
            params: LoadInitialParams,
            callback: LoadInitialCallback<GalleryItem>
    ) {
        addDisposable(galleryRepo.getGalleries(START_PAGE_INDEX, PAGE_SIZE)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe({ list: List<GalleryItem> ->
                    if (list.size < PAGE_SIZE) {
                        allItemsLoaded = true
                        // Runs only when the first page is also the last one. It gets the
                        // unfiltered page with mobileGallery, if any, placed first.
                        onFirstPageLoaded(list.toMutableList().apply {
                            mobileGallery?.let { add(0, it) }
                        })
                    }
                    // Remembers the mobile gallery for auto sync while dropping excluded galleries
                    val filteredList = list.filter {
                        if (it.isMobile) {
                            preferences.setGalleryIdForAutoSync(it.id)
                        }
                        it.id != withoutGalleryId && (!it.isMobile || !withoutAutoSync)
                    }.toMutableList()
                    // Taken before mobileGallery is prepended, so it counts only dropped server
                    // items. For example, 10 fetched and 2 dropped gives 2.
                    filteredGalleriesCount = list.size - filteredList.size
                    filteredList.apply {
                        mobileGallery?.let { add(0, it) }
                    }
                    // The total count given equals the items returned, including mobileGallery.
                    callback.onResult(filteredList.toList(), START_PAGE_INDEX, filteredList.size)
                }, {
                    Logger.e(it)
                }))
    }

    override fun loadRange(
            params: LoadRangeParams,
            callback: LoadRangeCallback<GalleryItem>
    ) {
        if (allItemsLoaded) return
        // Items filtered out so far shift the position back to the server page index
        val pageIndex = (params.startPosition + filteredGalleriesCount) / params.loadSize
        addDisposable(galleryRepo.getGalleries(pageIndex, PAGE_SIZE)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe({ list: List<GalleryItem> ->
                    if (list.size < PAGE_SIZE) {
                        allItemsLoaded = true
                    }
                    val filteredList = list.filter {
                        if (it.isMobile) {
                            preferences.setGalleryIdForAutoSync(it.id)
                        }
                        it.id != withoutGalleryId && (!it.isMobile || !withoutAutoSync)
                    }
                    if (filteredList.size != list.size) {
                        // Set when this page dropped at least one item, whatever the reason.
                        withoutGalleryIdFound = true
                    }
                    filteredGalleriesCount += list.size - filteredList.size
                    // If every item on the page is excluded, an empty list is delivered.
                    callback.onResult(filteredList)
                }, {
                    Logger.e(it)
                }))
    }
}
