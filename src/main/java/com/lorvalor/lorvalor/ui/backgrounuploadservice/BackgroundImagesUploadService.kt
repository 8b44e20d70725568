/*
 * Foreground service that queues gallery images, cuts each into chunk files, uploads a file's
 * chunks in order, finalizes it on the server and polls until the server reports it processed.
 * Work arrives on static RxJava subjects for manual uploads, auto-sync commands, network changes
 * and Wi-Fi-only changes, and progress and queue snapshots leave the same way. The steps share the
 * queue filesForUpload and its two cursors, which are changed from callbacks observed on
 * schedulers.ui(). uploadFiles is one link of a chain: each server reply moves a cursor and calls
 * it again, and uploadStatus decides whether the chain runs. autoSyncStatus and
 * preparingFilesToUpload decide when the service may shut down.
 */
package com.lorvalor.lorvalor.ui.backgrounuploadservice

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ServiceInfo
import android.database.Cursor
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.MediaStore
import android.util.Log

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.lorvalor.lorvalor.MyApp
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.model.getAccessToken
import com.lorvalor.lorvalor.model.getGalleryIdForAutoSync
import com.lorvalor.lorvalor.model.getSelectedAutoSyncFolders
import com.lorvalor.lorvalor.model.getUploadWithWifiOnly
import com.lorvalor.lorvalor.model.getUseSyncGallery
import com.lorvalor.lorvalor.model.local.Chunk
import com.lorvalor.lorvalor.model.local.FileForUpload
import com.lorvalor.lorvalor.model.local.ImageItem
import com.lorvalor.lorvalor.model.setGalleryIdForAutoSync
import com.lorvalor.lorvalor.model.setMemoryErrorConfirmationHasShowed
import com.lorvalor.lorvalor.net.repo.GalleryRepo
import com.lorvalor.lorvalor.net.repo.ImagesRepo
import com.lorvalor.lorvalor.net.repo.UploadImagesRepo
import com.lorvalor.lorvalor.ui.main.MainActivity
import com.lorvalor.lorvalor.utils.NetworkChangeReceiver
import com.lorvalor.lorvalor.utils.OnInternetStatusChanged
import com.lorvalor.lorvalor.utils.getConnectivityStatus
import com.lorvalor.lorvalor.utils.extensions.deleteUploadedImages
import com.lorvalor.lorvalor.utils.extensions.isPng
import com.lorvalor.lorvalor.utils.log.Logger
import com.lorvalor.lorvalor.utils.rx.SchedulerProvider

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream

import kotlin.math.roundToInt

import org.joda.time.DateTime
import org.kodein.di.instance

import retrofit2.HttpException

/**
 * Clients that bind receive ImagesUploadServiceBinder; otherwise the service is driven through the
 * START_AUTO_SYNC extra and the static subjects it subscribes to in onCreate.
 */
class BackgroundImagesUploadService: Service() {

    companion object {
        /**
         * A file is marked processed in checkProcessStatus only when the first batch entry's
         * status equals this string exactly.
         */
        private const val IMAGE_PROCESSED_STATUS = "Processed"
        /**
         * Delay between runs of checkProcessStatuses; each run polls unprocessed files and checks
         * whether the whole queue is finished.
         */
        private const val CHECK_PROCESSES_STATUS_PAUSE_MILLIS = 3000L
        // 15 GiB
        private const val MAX_ALBUM_SIZE = 16106127360L
    }

    private val binder = ImagesUploadServiceBinder()

    /**
     * Every subscription the service makes goes in here through addDisposable and is cleared in
     * onDestroy.
     */
    private val compositeDisposable: CompositeDisposable by MyApp.kodein.instance()
    private val schedulers: SchedulerProvider by MyApp.kodein.instance()
    private val uploadImagesRepo: UploadImagesRepo by MyApp.kodein.instance()
    private val galleryRepo: GalleryRepo by MyApp.kodein.instance()
    private val imagesRepo: ImagesRepo by MyApp.kodein.instance()
    private val preferences: SharedPreferences by MyApp.kodein.instance()
    private val networkChangeReceiver: NetworkChangeReceiver by MyApp.kodein.instance()

    /**
     * Upload queue in arrival order; the two cursors index into it. Finished files stay in it,
     * marked isUploaded, until checkProcessStatuses sees all of them processed and empties it.
     * Several paths replace the list with a filtered copy instead of mutating it.
     */
    private var filesForUpload: MutableList<FileForUpload> = mutableListOf()

    /**
     * Index of the file being uploaded. stopAutoSync, cancelling and the finished-queue cleanup
     * reset it to 0 because removal shifts indexes; uploadFiles then skips files already uploaded.
     */
    private var fileForUploadPosition = 0
    /**
     * Index of the next chunk of the current file. It is also sent to the server as the chunk
     * number, and it goes back to 0 when a file finishes or must be re-sent.
     */
    private var chunkForUploadPosition = 0

    /**
     * Main-looper handler for the poll loop; null means polling is stopped. The running runnable
     * re-posts itself through this field.
     */
    private var checkProcessStatusTimerHandler: Handler? = null

    /**
     * Gate for the upload chain. IN_PROGRESS means a chain is running, so triggers start a new one
     * only in any other state. uploadFiles returns at once on STOPPED and empties the queue on
     * CANCEL. IN_PAUSE does not block uploadFiles but marks the chain idle, and a successful poll
     * in checkProcessStatus turns it back into a running chain. STOPPED is left only through
     * network-connect events, Wi-Fi-only-off events and new batches.
     */
    private var uploadStatus: UploadStatus = UploadStatus.IN_PAUSE
    /**
     * Auto-sync run state: STARTED while images are gathered, UPLOADING once its files are queued,
     * ERROR after a user-started run failed to start, and STOPPED when idle. stopService does
     * nothing unless it is STOPPED.
     */
    private var autoSyncStatus: AutoSyncStatus = AutoSyncStatus.STOPPED
    /**
     * Stop request held back because an upload chain was running. uploadFiles and autoSync carry
     * it out at their next run by calling stopAutoSync, and every start path clears it.
     */
    private var needDeleteAutoSyncFromQueue: Boolean = false

    /**
     * Cached connection type read by isMobileNetworkConnection; it is set in onCreate and
     * refreshed by network events and Wi-Fi-only setting events.
     */
    private lateinit var connectivityStatus: OnInternetStatusChanged

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * True when the system started auto-sync, through the intent extra or
     * START_AUTO_SYNC_FROM_SYSTEM. In that case a failed start shuts the service down instead of
     * leaving ERROR for a retry.
     */
    private var startAutoSyncFromSystem: Boolean = false

    /**
     * True while splitItemsObservable builds chunk files. While it is set, stopService, the end of
     * stopAutoSync and the finished-queue shutdown in checkProcessStatuses all hold back, so a
     * batch still being prepared is not torn down.
     */
    var preparingFilesToUpload: Boolean = false

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    /**
     * The steps run in order: the foreground notification goes up first, then missing credentials
     * request a stop, then the subscriptions and the poll loop start. The replaying subjects hand
     * over their latest event as soon as they are subscribed, so a request posted before the
     * service existed is still picked up.
     */
    override fun onCreate() {
        super.onCreate()

        firebaseAnalytics = Firebase.analytics

        Log.d("12345", "Start foreground service.")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel("my_service", "My Background Service")
        } else {
            createNotificationChannelForLowAndroidVersion()
        }

        // Without an access token, every JobScheduler job of the app is cancelled and a stop is
        // requested. The stop finishes asynchronously after chunk cleanup, so the setup below
        // still runs.
        if (preferences.getAccessToken().isEmpty()) {
            (getSystemService(JOB_SCHEDULER_SERVICE) as? JobScheduler)?.cancelAll()
            autoSyncStatus = AutoSyncStatus.STOPPED
            stopService()
        }

        // First connectivity snapshot. isMobileNetworkConnection reads this lateinit field, and
        // reading it before it is set would throw.
        connectivityStatus = getConnectivityStatus(this)
        subscribeOnNewEventForUpload()
        subscribeOnNewEventForAutoSync()
        // The first poll is posted now and runs on a later main-looper pass, then repeats every
        // CHECK_PROCESSES_STATUS_PAUSE_MILLIS.
        startCheckProcessStatusTimer()
        subscribeOnNetworkStatusChanged()
        subscribeOnUploadWithWifiOnlyChanged()
    }

    /**
     * Android O and later: creates a silent, badge-less channel with IMPORTANCE_NONE and secret
     * lock-screen visibility. It then builds an ongoing notification whose tap opens MainActivity
     * over its parent stack, and promotes the service to foreground under notification id 1.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(channelId: String, channelName: String) {

        val notifyIntent = Intent(this, MainActivity::class.java)
        val notifyPendingIntent = TaskStackBuilder.create(this).run {
            addNextIntentWithParentStack(notifyIntent)
            getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT)
        }

        val chan = NotificationChannel(
            channelId,
            channelName, NotificationManager.IMPORTANCE_NONE
        )
        chan.setSound(null, null)
        chan.setShowBadge(false)
        chan.lightColor = Color.BLUE
        chan.lockscreenVisibility = Notification.VISIBILITY_SECRET
        val manager = (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        manager.createNotificationChannel(chan)

        val notificationBuilder =  NotificationCompat.Builder(this, channelId)
        notificationBuilder.setNotificationSilent()
        val notification = notificationBuilder
            .setOngoing(true)
            .setSmallIcon(R.drawable.ic_logo)
            .setContentTitle(getText(R.string.app_name))
            .setContentText(getText(R.string.uplading))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setCategory(Notification.CATEGORY_SERVICE)
            .setContentIntent(notifyPendingIntent)
            .build()
        // Posts the builder's notification under id 1, the same id startForeground uses below, so
        // both refer to one notification.
        NotificationManagerCompat.from(this).notify(1, notificationBuilder.build())

        // The data-sync foreground type argument exists only from Android Q.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(1, notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            startForeground(1, notification)
        }
    }

    /**
     * Pre-O path, where no channel is needed. The notification uses minimum priority, a big-text
     * style and a full-screen intent built on an empty Intent, and it goes foreground under the
     * same id 1.
     */
    @SuppressLint("NewApi")
    private fun createNotificationChannelForLowAndroidVersion() {
        val notificationIntent = Intent()
        val pendingIntent = PendingIntent.getActivity(
            this, 0, notificationIntent, 0
        )
        val notificationBuilder = NotificationCompat.Builder(this)
        notificationBuilder.setNotificationSilent()
        val style = NotificationCompat.BigTextStyle()
        style.setBigContentTitle(getText(R.string.app_name))
        style.bigText(getText(R.string.upload_photos))
        notificationBuilder.setStyle(style)
        notificationBuilder.setWhen(System.currentTimeMillis())
        BitmapFactory.decodeResource(this.resources, R.color.ic_app_icon_background)
        notificationBuilder.setSmallIcon(R.drawable.ic_logo)
        notificationBuilder.setContentTitle(getText(R.string.app_name))
        notificationBuilder.setContentText(getText(R.string.upload_photos))
        notificationBuilder.setCategory(Notification.CATEGORY_SERVICE)
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MIN)
        notificationBuilder.setFullScreenIntent(pendingIntent, true)
        val notification = notificationBuilder.build()
        startForeground(1, notification)
    }

    /**
     * Each start command overwrites startAutoSyncFromSystem from the START_AUTO_SYNC extra, which
     * is false when missing. A system start clears any deferred stop and launches auto-sync only
     * if the preference is on and autoSyncStatus is STOPPED. START_NOT_STICKY keeps Android from
     * re-creating the service after it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        Log.d("12345", "onStartCommand")
        startAutoSyncFromSystem = intent?.getBooleanExtra("START_AUTO_SYNC", false) ?: false
        if (preferences.getUseSyncGallery() && startAutoSyncFromSystem) {
            needDeleteAutoSyncFromQueue = false
            if (autoSyncStatus == AutoSyncStatus.STOPPED) {
                autoSyncStatus = AutoSyncStatus.STARTED
                Log.d("12345", "onStartCommand  autoSyncStatus = $autoSyncStatus")
                startAutoSync()
            }
        }

        return START_NOT_STICKY
    }

    /**
     * Entry of an auto-sync run. A deferred stop is carried out first. Nothing further happens
     * when the setting is off or the device is offline, and autoSyncStatus stays as the caller set
     * it. Otherwise images from getImagesForTheLast30DaysObservable are read on the io scheduler
     * and handed on; if a stop arrived in the meantime, pending auto-sync files are removed
     * instead. Load errors are only logged.
     */
    private fun autoSync(foldersForAutoSync: List<String>) {
        Log.d("12345", "autoSync")

        if (needDeleteAutoSyncFromQueue) {
            stopAutoSync()
        }

        if (!canAutoSync()) {
            return
        }
        val disposable = imagesRepo.getImagesForTheLast30DaysObservable(this)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribe(
                { localImagesForTheLast30Days ->
                    if (autoSyncStatus == AutoSyncStatus.STOPPED) {
                        stopAutoSync()
                        return@subscribe
                    }
                    addPhotosToUploadForAutoSync(localImagesForTheLast30Days, foldersForAutoSync)
                }, { Logger.e(it) }
            )
        addDisposable(disposable)
    }

    /**
     * Chooses the next step from the scan. With images, it creates the auto-sync album when no id
     * is stored, otherwise it fetches what was already auto-uploaded. With no images and an empty
     * queue, it ends the run and stops. With no images but a queue, it only prunes auto-sync files
     * and marks the run UPLOADING, so the service stays up until checkProcessStatuses sees the
     * queue finished and sets STOPPED.
     */
    private fun addPhotosToUploadForAutoSync(localImagesForTheLast30Days: List<ImageItem>, foldersForAutoSync: List<String>) {
        Log.d("12345", "addPhotosToUploadForAutoSync autoSyncStatus = $autoSyncStatus" )
        if (autoSyncStatus == AutoSyncStatus.STOPPED) {
            return
        }
        if (localImagesForTheLast30Days.isNotEmpty()) {
            if (preferences.getGalleryIdForAutoSync().isEmpty()) {
                createGalleryForAutoSync(localImagesForTheLast30Days, foldersForAutoSync)
            } else {
                getLastAutoLoadedImages(localImagesForTheLast30Days, foldersForAutoSync)
            }
        } else {
            if (filesForUpload.isEmpty()) {
                autoSyncStatus = AutoSyncStatus.STOPPED
                stopService()
            } else {
                // Keeps a file if it is manual, comes from a still-selected folder, is already
                // processed or already exists on the server. For example, an auto-sync file from a
                // deselected folder with no server id yet is dropped.
                filesForUpload = filesForUpload.filter {
                    !it.isAutoSync || (it.localFolderName in foldersForAutoSync) || it.isProcessed || it.id != null
                }.toMutableList()
                autoSyncStatus = AutoSyncStatus.UPLOADING
            }
        }
    }

    /**
     * Reads the selected folders afresh on each start, so a changed selection applies to the next
     * run.
     */
    private fun startAutoSync(serviceStartedNow: Boolean = false) {
        Log.d("12345", "startAutoSync")
        val foldersForAutoSync = preferences.getSelectedAutoSyncFolders()
        autoSync(foldersForAutoSync)
    }

    /**
     * Asks for live connectivity rather than the cached connectivityStatus.
     */
    private fun canAutoSync() = preferences.getUseSyncGallery() && getConnectivityStatus(this) != OnInternetStatusChanged.DISCONNECTED

    /**
     * Creates the auto-sync album under the localized default name and stores its id for later
     * runs. A response without an id stores an empty string and goes no further. Failures go to
     * handleErrorForStartAutoSync.
     */
    private fun createGalleryForAutoSync(
        localImagesForTheLast30Days: List<ImageItem>,
        foldersForAutoSync: List<String>
    ) {
        Log.d("12345", "createGalleryForAutoSync" )
        val name = getString(R.string.default_name_for_auto_sync_gallery)
        val disposable = galleryRepo.createGallery(name, true)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribe(
                { response ->
                    preferences.setGalleryIdForAutoSync(response.albumID ?: "")
                    response.albumID?.let {
                        getLastAutoLoadedImages(localImagesForTheLast30Days, foldersForAutoSync)
                    }
                },
                { throwable ->
                    Logger.e(throwable)
                    handleErrorForStartAutoSync()
                }
            )
        addDisposable(disposable)
    }

    /**
     * A system-started run gives up and shuts the service down. A user-started run is left in
     * ERROR, which the network-connect handlers retry with startAutoSync.
     */
    private fun handleErrorForStartAutoSync() {
        if (startAutoSyncFromSystem) {
            cancelUploadAndStopService()
        } else {
            autoSyncStatus = AutoSyncStatus.ERROR
        }
    }

    /**
     * Full reset, then shutdown. autoSyncStatus is set to STOPPED first because stopService does
     * nothing otherwise. Listeners then receive an empty queue and 100 percent, since
     * updateProgress reports 100 when there are no chunks. Callbacks still in flight find the
     * queue empty, and uploadChunk checks fileAndChunksPositionIsValid before writing. A batch
     * still being prepared keeps the service running.
     */
    private fun cancelUploadAndStopService() {
        autoSyncStatus = AutoSyncStatus.STOPPED
        cancelUpload()
        fileForUploadPosition = 0
        chunkForUploadPosition = 0
        filesForUpload = mutableListOf<FileForUpload>()
        pauseUploadFiles()

        updateUploadedFiles()
        updateProgress()

        stopService()
    }

    /**
     * Drops images the server already lists as auto-uploaded, using deleteUploadedImages, then
     * queues the rest into the auto-sync album. With nothing new and an empty queue the run ends
     * here. With nothing new but a queue, addFilesToUpload still ends the auto-sync run.
     */
    private fun addImagesToQueueForUpload(
        lastAutoUploadedImages: List<String>,
        localImagesForTheLast30Days: List<ImageItem>
    ) {
        Log.d("12345", "addImagesToQueueForUpload autoSyncStatus = $autoSyncStatus")
        if (autoSyncStatus == AutoSyncStatus.STOPPED) {
            return
        }
        val filteredImages =
            localImagesForTheLast30Days.deleteUploadedImages(lastAutoUploadedImages)
        if (filesForUpload.isEmpty() && filteredImages.isEmpty()) {
            autoSyncStatus = AutoSyncStatus.STOPPED
            stopService()
        } else {
            addFilesToUpload(filteredImages, preferences.getGalleryIdForAutoSync(), true)
        }
    }

    /**
     * Fetches the server's list of auto-uploaded images and prunes auto-sync files from deselected
     * folders with the same rule as addPhotosToUploadForAutoSync. A null list and null entries are
     * dropped before comparing.
     */
    private fun getLastAutoLoadedImages(
        localImagesForTheLast30Days: List<ImageItem>,
        foldersForAutoSync: List<String>
    ) {
        Log.d("12345", "getLastAutoLoadedImages")
        val disposable = imagesRepo.getLastAutoUploadedImages()
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribe(
                { lastAutoUploadedImages ->
                    filesForUpload = filesForUpload.filter {
                        !it.isAutoSync || (it.localFolderName in foldersForAutoSync) || it.isProcessed || it.id != null
                    }.toMutableList()
                    addImagesToQueueForUpload(lastAutoUploadedImages.orEmpty().filterNotNull(), localImagesForTheLast30Days)
                },
                { throwable ->
                    Logger.e(throwable)
                    handleErrorForStartAutoSync()
                }
            )
        addDisposable(disposable)
    }

    /**
     * Removes auto-sync files not yet uploaded; uploaded ones stay so their processing is still
     * polled. The cursors go back to 0 only when something was removed, since removal shifts
     * indexes. While a batch is still being prepared, it returns before touching autoSyncStatus.
     * Otherwise the run ends, and the service stops if nothing else is queued.
     */
    private fun stopAutoSync() {
        Log.d("12345", "stopAutoSync")
        val filesForAutoSync = filesForUpload.filter {
            it.isAutoSync && !it.isUploaded
        }
        filesForUpload.removeAll(filesForAutoSync)
        if (filesForAutoSync.isNotEmpty()) {
            fileForUploadPosition = 0
            chunkForUploadPosition = 0
        }
        needDeleteAutoSyncFromQueue = false

        updateUploadedFiles()
        updateProgress()

        if (preparingFilesToUpload) return
        autoSyncStatus = AutoSyncStatus.STOPPED
        if (filesForUpload.isEmpty()) stopService()
    }

    /**
     * Queues images for albumId. An empty list only republishes the queue and progress, and ends
     * an auto-sync run; the empty event replayed after clearLastEvent takes this path. Otherwise
     * chunk files are built on the io scheduler, entries already queued are dropped with
     * filterFilesWhichExistsInQueue, and the upload chain starts if none is running.
     */
    private fun addFilesToUpload(images: List<ImageItem>, albumId: String, isAutoSync: Boolean = false) {
        Log.d("12345", "addFilesToUpload autoSyncStatus = $autoSyncStatus , ${images.size}")
        if (images.isEmpty()) {
            if (isAutoSync) {
                autoSyncStatus = AutoSyncStatus.STOPPED
                if (filesForUpload.isEmpty()) stopService()
            }
            updateUploadedFiles()
            updateProgress()
            return
        }
        preparingFilesToUpload = true
        if (isAutoSync) autoSyncStatus = AutoSyncStatus.UPLOADING
        val disposable = splitItemsObservable(images, albumId, isAutoSync)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribe(
                { newFilesForUpload ->
                    if ((autoSyncStatus == AutoSyncStatus.STARTED || autoSyncStatus == AutoSyncStatus.STOPPED) && isAutoSync) {
                        return@subscribe
                    }
                    filesForUpload.addAll(newFilesForUpload.filterFilesWhichExistsInQueue(filesForUpload))
                    preparingFilesToUpload = false

                    updateUploadedFiles()
                    updateProgress()

                    Log.d("12345", "addFilesToUpload autoSyncStatus = $autoSyncStatus , ${filesForUpload.size}, uploadStatus = $uploadStatus")
                    if (uploadStatus != UploadStatus.IN_PROGRESS) {
                        // Setting IN_PROGRESS first lets uploadFiles pass its STOPPED check and
                        // keeps later triggers from starting a second chain.
                        startUploadFiles()
                        uploadFiles()
                    }
                },
                { throwable ->
                    Logger.e(throwable)
                    // On failure the preparing flag is cleared, and for auto-sync the pending
                    // auto-sync files are removed.
                    preparingFilesToUpload = false
                    if (isAutoSync) {
                        stopAutoSync()
                    }
                }
            )
        addDisposable(disposable)
    }

    /**
     * Runs on the io scheduler. For each image not already queued as auto-sync for this album, it
     * resolves a file path, splits the file into chunks and builds a FileForUpload. Its localId is
     * the current time as text, and its size is the original length, which the album-size check
     * uses. Images without a path are skipped, and a restart seen mid-loop returns an empty list.
     */
    private fun splitItemsObservable(images: List<ImageItem>, albumId: String, isAutoSync: Boolean = false): Observable<List<FileForUpload>> = Observable.fromCallable {
            val fileForUploadList = mutableListOf<FileForUpload>()
            images.forEach {
                if (imageIsNotInQueue(it, albumId)) {
                    val path = getRealPathFromUri(it.uri)
                    if (autoSyncStatus == AutoSyncStatus.STARTED && isAutoSync) {
                        return@fromCallable mutableListOf()
                    }
                    path?.let { p ->
                        val file = File(p)
                        fileForUploadList.add(FileForUpload(
                            localId = DateTime.now().toString(),
                            id = null,
                            name = it.name,
                            chunks = splitFile(file).map { chunkFile -> Chunk(data = chunkFile) }.toMutableList(),
                            albumId = albumId,
                            foreignImageId = it.foreignImageId,
                            localUri = it.uri,
                            localFolderName = it.localFolderName,
                            isAutoSync = isAutoSync,
                            size = file.length()
                        ))
                    }
                }
            }
            fileForUploadList
    }

    /**
     * Only auto-sync entries count, so a queued manual upload of the same uri into the same album
     * does not block an image.
     */
    private fun imageIsNotInQueue(imageItem: ImageItem, albumId: String) = filesForUpload.none { it.isAutoSync && it.localUri == imageItem.uri && it.albumId == albumId }

    /**
     * Reads the MediaStore DATA column for the uri and returns null when the query yields no
     * cursor. The cursor is closed in finally.
     */
    private fun getRealPathFromUri(contentUri: Uri): String? {
        var cursor: Cursor? = null
        var result: String? = null
        try {
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            cursor = application.contentResolver
                .query(contentUri, proj, null, null, null)
            if (cursor != null) {
                val column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                cursor.moveToFirst()
                result = cursor.getString(column_index)
            }
        } finally {
            cursor?.close()
        }
        return result
    }

    /**
     * Handles manual upload requests. The subject replays its last event on subscribe, which is
     * why stopService replaces that event with an empty one before shutting down.
     */
    private fun subscribeOnNewEventForUpload() {
        val disposable = ImagesServiceObservable.subscribeOnNewEventForUpload()
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribe {
                Log.d("12345", "subscribeOnNewEventForUpload = ${it.images}")
                addFilesToUpload(it.images, it.albumId)
            }
        addDisposable(disposable)
    }

    /**
     * Dispatches auto-sync commands. Both start events clear a deferred stop, record whether the
     * system started the run, and begin only from STOPPED or ERROR; RESTART always begins anew.
     * Stop events act at once only when no upload chain is running, and otherwise set
     * needDeleteAutoSyncFromQueue. CANCEL resets everything and shuts down. NONE is what
     * stopService publishes, so replaying it to a new instance does nothing.
     */
    private fun subscribeOnNewEventForAutoSync() {
        val disposable = AutoSyncUploadObservable.subscribeOnAutoSync()
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribe { event ->
                when (event.type) {
                    UploadEventType.START_AUTO_SYNC -> {
                        needDeleteAutoSyncFromQueue = false
                        startAutoSyncFromSystem = false
                        if (autoSyncStatus == AutoSyncStatus.STOPPED || autoSyncStatus == AutoSyncStatus.ERROR) {
                            autoSyncStatus = AutoSyncStatus.STARTED
                            Log.d("12345", "subscribeOnNewEventForAutoSync = ${event.type}, autoSyncInProgress = $autoSyncStatus ")
                            startAutoSync()
                        } else {
                            Log.d("12345", "subscribeOnNewEventForAutoSync = ${event.type}, autoSyncInProgress = $autoSyncStatus ")
                        }
                    }
                    UploadEventType.START_AUTO_SYNC_FROM_SYSTEM -> {
                        needDeleteAutoSyncFromQueue = false
                        startAutoSyncFromSystem = true
                        if (autoSyncStatus == AutoSyncStatus.STOPPED || autoSyncStatus == AutoSyncStatus.ERROR) {
                            autoSyncStatus = AutoSyncStatus.STARTED
                            Log.d("12345", "subscribeOnNewEventForAutoSync = ${event.type}, autoSyncInProgress = $autoSyncStatus ")
                            startAutoSync()
                        } else {
                            Log.d("12345", "subscribeOnNewEventForAutoSync = ${event.type}, autoSyncInProgress = $autoSyncStatus ")
                        }
                    }
                    UploadEventType.RESTART_AUTO_SYNC -> {
                        needDeleteAutoSyncFromQueue = false
                        startAutoSyncFromSystem = false
                        autoSyncStatus = AutoSyncStatus.STARTED
                        Log.d("12345", "subscribeOnNewEventForAutoSync = ${event.type}, autoSyncInProgress = $autoSyncStatus ")
                        startAutoSync()
                    }
                    UploadEventType.STOP_AUTO_SYNC -> {
                        if (autoSyncStatus != AutoSyncStatus.STOPPED) {
                            needDeleteAutoSyncFromQueue = true
                        }
                        if (uploadStatus != UploadStatus.IN_PROGRESS && autoSyncStatus != AutoSyncStatus.STOPPED) {
                            stopAutoSync()
                        }
                        Log.d("12345", "subscribeOnNewEventForAutoSync = ${event.type}, autoSyncInProgress = $autoSyncStatus ")
                    }
                    UploadEventType.CANCEL_UPLOAD -> {
                        Log.d("12345", "subscribeOnNewEventForAutoSync = ${event.type}, autoSyncInProgress = $autoSyncStatus ")
                        cancelUploadAndStopService()
                    }
                    // Sent by loadAutoSyncGalleryAndCreateFileInServer after it paused the chain,
                    // so the check below can fall through to stopAutoSync right away instead of
                    // only deferring.
                    UploadEventType.MEMORY_STOP_AUTO_SYNC -> {
                        Log.d("12345", "subscribeOnNewEventForAutoSync = ${event.type}, autoSyncInProgress = $autoSyncStatus ")
                        if (autoSyncStatus != AutoSyncStatus.STOPPED) {
                            needDeleteAutoSyncFromQueue = true
                        }
                        if (uploadStatus != UploadStatus.IN_PROGRESS && autoSyncStatus != AutoSyncStatus.STOPPED) {
                            stopAutoSync()
                        }
                    }
                    UploadEventType.NONE -> {
                        Log.d("12345", "subscribeOnNewEventForAutoSync = ${event.type}, autoSyncInProgress = $autoSyncStatus ")
                    }
                }
            }
        addDisposable(disposable)
    }

    /**
     * Posts a runnable on the main looper that calls checkProcessStatuses now and every
     * CHECK_PROCESSES_STATUS_PAUSE_MILLIS after. It re-posts through the field, so
     * stopCheckProcessStatusTimer ends the loop by removing the callbacks and nulling the handler.
     */
    private fun startCheckProcessStatusTimer() {
        checkProcessStatusTimerHandler = null
        checkProcessStatusTimerHandler = Handler(Looper.getMainLooper())
        checkProcessStatusTimerHandler?.post(object : Runnable {
            override fun run() {
                checkProcessStatuses()
                checkProcessStatusTimerHandler?.postDelayed(this, CHECK_PROCESSES_STATUS_PAUSE_MILLIS)
            }
        })
    }

    /**
     * Losing the network stops polling and halts the chain with STOPPED. Gaining Wi-Fi or mobile
     * data restarts polling and the chain unless one is running, and retries a user-started
     * auto-sync left in ERROR. On mobile data with Wi-Fi-only set, the restarted uploadFiles halts
     * again by itself.
     */
    private fun subscribeOnNetworkStatusChanged() {
        val disposable = networkChangeReceiver.getNetworkChangeObservable()
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribe { changedStatus ->
                Log.d("12345", "subscribeOnNetworkStatusChanged = $changedStatus, autoSyncInProgress = $autoSyncStatus")
                connectivityStatus = changedStatus
                when (changedStatus) {
                    OnInternetStatusChanged.DISCONNECTED -> {
                        stopCheckProcessStatusTimer()
                        stopUploadFiles()
                    }
                    OnInternetStatusChanged.WIFI_CONNECTED -> {
                        if (uploadStatus != UploadStatus.IN_PROGRESS) {
                            startCheckProcessStatusTimer()
                            startUploadFiles()
                            uploadFiles()
                        }
                        if (autoSyncStatus == AutoSyncStatus.ERROR) {
                            startAutoSync()
                        }
                    }
                    OnInternetStatusChanged.MOBILE_CONNECTED -> {
                        if (uploadStatus != UploadStatus.IN_PROGRESS) {
                            startUploadFiles()
                            startCheckProcessStatusTimer()
                            uploadFiles()
                        }
                        if (autoSyncStatus == AutoSyncStatus.ERROR) {
                            startAutoSync()
                        }
                    }
                    else -> {}
                }

            }
        addDisposable(disposable)
    }

    /**
     * Acts only on mobile data, where turning Wi-Fi-only off resumes polling and the chain unless
     * one is running. The cache is refreshed first because isMobileNetworkConnection reads it.
     */
    private fun subscribeOnUploadWithWifiOnlyChanged() {
        val disposable = UploadWithWifiOnlyObservable.subscribeOnUploadWithWifiOnly()
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribe { event ->
                Log.d("12345", "subscribeOnUploadWithWifiOnlyChanged = ${event.type}, ")
                connectivityStatus = getConnectivityStatus(this)
                if (!isMobileNetworkConnection()) {
                    return@subscribe
                }
                when (event.type) {
                    UploadWithWifiOnlyType.UPLOAD_WITH_WIFI_ONLY_TURN_OFF -> {
                        if (uploadStatus != UploadStatus.IN_PROGRESS) {
                            startUploadFiles()
                            startCheckProcessStatusTimer()
                            uploadFiles()
                        }
                    }
                    else -> {}
                }

            }
        addDisposable(disposable)
    }

    private fun isMobileNetworkConnection() = connectivityStatus == OnInternetStatusChanged.MOBILE_CONNECTED

    private fun stopUploadFiles() {
        uploadStatus = UploadStatus.STOPPED
    }

    private fun pauseUploadFiles() {
        uploadStatus = UploadStatus.IN_PAUSE
    }

    private fun startUploadFiles() {
        uploadStatus = UploadStatus.IN_PROGRESS
    }

    private fun stopCheckProcessStatusTimer() {
        checkProcessStatusTimerHandler?.removeCallbacksAndMessages(null)
        checkProcessStatusTimerHandler = null
    }

    /**
     * Copies the file into chunk files in the public Pictures folder, named
     * chunk_file_lorvalor.NNN.<original name>. For example, a 2.5 MiB IMG.jpg gives chunks 001,
     * 002 and 003, with the last holding 0.5 MiB. Each chunk holds only the bytes actually read.
     * If the folder is missing and cannot be created, the list is empty and the file gets no
     * chunks. Existing chunk files with the same name are replaced.
     */
    private fun splitFile(f: File): MutableList<File> {
        val directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val pathFolder = directory.absolutePath
        val dir = File(pathFolder)

        var partCounter = 1
        // 1 MiB per chunk
        val buffer = ByteArray(1024 * 1024)
        val chunkFiles = mutableListOf<File>()

        if (!dir.exists()) {
            val dirIsCreated = dir.mkdir()
            if (!dirIsCreated) {
                return chunkFiles
            }
        }

        val fs = FileInputStream(f)
        val bis = BufferedInputStream(fs)
        val originalFileName = f.name
        var bytesAmount: Int
        // use closes the buffered stream and the FileInputStream under it, even when a write
        // throws.
        bis.use { input ->
            while (input.read(buffer).also { bytesAmount = it } > 0) {
                val partName = String.format("%03d.$originalFileName", partCounter++)
                val chunkFileName = "chunk_file_lorvalor.${partName}"
                val newFile = File(dir, chunkFileName)
                try {
                    if (newFile.exists()) newFile.delete()
                    FileOutputStream(newFile).use { out ->
                        out.write(buffer, 0, bytesAmount)
                    }
                    chunkFiles.add(newFile)
                } catch (exception: FileNotFoundException) {
                    // A picture missing a chunk is not uploaded as if it were whole
                    throw exception
                }
            }
        }
        return chunkFiles
    }

    /**
     * One step of the upload chain. The guards run in order: halt on STOPPED; on mobile data with
     * Wi-Fi-only set, notify UploadCantWorkingObservable and halt; on CANCEL, clear the queue;
     * publish progress; pause on an empty queue; carry out a deferred auto-sync stop. Then the
     * current file gets one action: skip it, create it on the server, finish it once every chunk
     * is sent, send the current chunk, or step past a chunk that already has an id. For example, a
     * 3-chunk file goes create, chunks 0 to 2, then finish.
     */
    private fun uploadFiles() {
        Log.d("12345", "uploadFiles, uploadStatus = $uploadStatus")

        if (uploadStatus == UploadStatus.STOPPED) return

        if (preferences.getUploadWithWifiOnly() && isMobileNetworkConnection()) {
            UploadCantWorkingObservable.onNewEvent(true)
            stopCheckProcessStatusTimer()
            stopUploadFiles()
            return
        }

        // CANCEL empties the queue and leaves the chain in IN_PAUSE, so nothing further is
        // uploaded.
        if (uploadStatus == UploadStatus.CANCEL) {
            fileForUploadPosition = 0
            chunkForUploadPosition = 0
            filesForUpload = mutableListOf<FileForUpload>()
            pauseUploadFiles()
            updateUploadedFiles()
            updateProgress()
            return
        }

        updateProgress()
        if (filesForUpload.isEmpty()) {
            pauseUploadFiles()
            return
        }

        if (needDeleteAutoSyncFromQueue) {
            Log.d("12345", "uploadFiles needDeleteAutoSyncFromQueue = true , ${filesForUpload.size}")
            stopAutoSync()
        }
        // Past the end with some files not yet uploaded, for example skipped ones, the cursor
        // wraps to 0 and the chain pauses, and the next successful poll restarts it from the
        // start. Past the end with everything uploaded, the chain just pauses.
        if (fileForUploadPosition >= filesForUpload.size && getUploadedImages() < filesForUpload.size) {
            fileForUploadPosition = 0
            pauseUploadFiles()
            return
        } else if (fileForUploadPosition >= filesForUpload.size) {
            pauseUploadFiles()
            return
        }
        val file = filesForUpload[fileForUploadPosition]
        // The first file of an auto-sync batch to reach this point moves the run from STARTED to
        // UPLOADING.
        if (file.isAutoSync && autoSyncStatus == AutoSyncStatus.STARTED) {
            autoSyncStatus = AutoSyncStatus.UPLOADING
        }
        if (file.isUploaded) {
            skipFile()
        } else if (checkFileForUploadExistAndNotProcessed(file)) {
            skipFile()
        } else if (file.id == null) {
            loadAutoSyncGalleryAndCreateFileInServer(file)
        } else if (chunkForUploadPosition >= file.chunks.size) {
            file.id?.let {
                finishUpload(it)
                if (file.isAutoSync) {
                    firebaseAnalytics.logEvent("autosync_image_uploaded", null)
                } else {
                    firebaseAnalytics.logEvent("image_uploaded", null)
                }
            }
        } else if (file.id != null && file.chunks[chunkForUploadPosition].id == null) {
            file.id?.let {
                uploadChunk(it, filesForUpload[fileForUploadPosition].chunks[chunkForUploadPosition])
            }
        } else if (file.id != null && file.chunks[chunkForUploadPosition].id != null) {
            chunkForUploadPosition++
            uploadFiles()
        }
    }

    /**
     * Moves to the next file without touching chunkForUploadPosition and continues the chain.
     */
    private fun skipFile() {
        fileForUploadPosition++
        uploadFiles()
    }

    // Only files queued before the given one are checked.
    private fun checkFileForUploadExistAndNotProcessed(fileForUpload: FileForUpload): Boolean {
        // Returns true when an earlier entry for the same local uri already has a server id and is
        // not yet processed, so this entry waits. Once that earlier entry is processed, a later
        // pass lets this one upload. Reaching the given entry by localId ends the search.
        filesForUpload.forEach {
            if (it.localId == fileForUpload.localId) {
                return false
            }
            if (it.localUri == fileForUpload.localUri && it.id != null && !it.isProcessed && it.id != fileForUpload.id) {
                return true
            }
        }
        return false
    }

    /**
     * Manual files go straight to createFileInServer. For auto-sync, the stored album is fetched
     * first. If its size plus this file's size would pass MAX_ALBUM_SIZE, the chain pauses and
     * auto-sync is stopped with a memory error; otherwise the memory-warning flag is reset and the
     * file is created. A missing response counts as an empty album.
     */
    private fun loadAutoSyncGalleryAndCreateFileInServer(fileForUpload: FileForUpload) {
        if (!fileForUpload.isAutoSync) {
            createFileInServer(fileForUpload)
            return
        }
        val disposable = galleryRepo.getGalleryById(preferences.getGalleryIdForAutoSync())
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribe(
                { response ->
                    if ((response?.albumSize ?: 0L) + fileForUpload.size > MAX_ALBUM_SIZE) {
                        pauseUploadFiles()
                        AutoSyncUploadObservable.onNewEvent(UploadEvent(UploadEventType.MEMORY_STOP_AUTO_SYNC))
                        // AutoSyncMemoryErrorObservable is a PublishSubject, so only subscribers
                        // present now receive this signal.
                        AutoSyncMemoryErrorObservable.onNewEvent(true)
                    } else {
                        preferences.setMemoryErrorConfirmationHasShowed(false)
                        createFileInServer(fileForUpload)
                    }
                },
                { throwable ->
                    Logger.e(throwable)
                    pauseUploadFiles()
                    Log.d("12345", "error loadAutoSyncGallery")
                }
            )
        addDisposable(disposable)
    }

    /**
     * Registers the file name on the server and stores the returned id, after which uploadFiles
     * moves on to the chunks. A null or empty id halts the chain with STOPPED, while a request
     * error only pauses it.
     */
    private fun createFileInServer(fileForUpload: FileForUpload) {
        val disposable = uploadImagesRepo.createFileName(fileForUpload.name)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribe(
                { fileId ->
                    if (fileId.isNullOrEmpty()) {
                        stopUploadFiles()
                    } else {
                        fileForUpload.id = fileId
                        uploadFiles()
                    }
                },
                { throwable ->
                    Logger.e(throwable)
                    pauseUploadFiles()
                    Log.d("12345", "error createFileInServer")
                }
            )
        addDisposable(disposable)
    }

    /**
     * Sends one chunk with its index and the total chunk count of the current file. On success the
     * chunk gets its id and counts as uploaded only if the cursors still point inside the queue,
     * since a cancel or auto-sync stop during the request can change them. The chunk cursor then
     * advances and the chain continues. A null or empty id halts the chain with STOPPED.
     */
    private fun uploadChunk(fileId: String, chunk: Chunk) {
        val disposable = uploadImagesRepo.uploadChunk(
            fileId,
            chunk.data,
            chunkForUploadPosition,
            filesForUpload[fileForUploadPosition].chunks.size
        )
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribe(
                { chunkId ->
                    if (chunkId.isNullOrEmpty()) {
                        stopUploadFiles()
                    } else {
                        if (fileAndChunksPositionIsValid()) {
                            chunk.id = chunkId
                            chunk.isUploaded = true
                        }
                        chunkForUploadPosition++
                        uploadFiles()
                    }
                },
                { throwable ->
                    Logger.e(throwable)
                    Log.d("12345", "error uploadChunk")
                    pauseUploadFiles()
                }
            )
        addDisposable(disposable)
    }

    /**
     * After a cancel, for example, the queue is empty, so 0 < 0 fails and nothing is written.
     */
    private fun fileAndChunksPositionIsValid() =
        fileForUploadPosition < filesForUpload.size && chunkForUploadPosition < filesForUpload[fileForUploadPosition].chunks.size

    /**
     * Sends the chunk ids in order, with empty text for any missing one, for the server to check.
     * A correct result goes on to updateFile; an incorrect one deletes the server file and resets
     * the local entry for re-upload. On HTTP 500 the same reset happens and the handler also
     * pauses, but the deletion callback still calls uploadFiles, which IN_PAUSE does not block.
     * Other errors only pause.
     */
    private fun finishUpload(fileId: String) {
        val chunksId = filesForUpload[fileForUploadPosition].chunks.map { it.id ?: "" }
        val disposable = uploadImagesRepo.finishChunkUpload(fileId, chunksId)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribe(
                { chunkCheckerResponse ->
                    if (chunkCheckerResponse.correct == true) {
                        updateFile(fileId)
                    } else {
                        deleteFileTrashInServer(fileId, true)
                    }
                },
                { throwable ->
                    if (throwable is HttpException && throwable.code() == 500) {
                        deleteFileTrashInServer(fileId, true)
                    }
                    Logger.e(throwable)
                    pauseUploadFiles()
                    Log.d("12345", "error finishUpload")
                }
            )
        addDisposable(disposable)
    }

    /**
     * Sends the final metadata: chunk ids, name, foreign image id, album and whether the name is a
     * PNG. It stores the returned batchID, which checkProcessStatus later polls. With a batchID,
     * the server file entry is deleted and the local entry advances; without one, the chain halts
     * with STOPPED. HTTP 500 resets the file for re-upload, as in finishUpload.
     */
    private fun updateFile(fileId: String) {
        val fileForUpload = filesForUpload[fileForUploadPosition]
        val chunksId = fileForUpload.chunks.map { it.id ?: "" }.toMutableList()
        val disposable = uploadImagesRepo.updateFile(
            fileId,
            chunksId,
            fileForUpload.name,
            fileForUpload.foreignImageId,
            fileForUpload.albumId,
            fileForUpload.name.isPng()
        )
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribe(
                { response ->
                    fileForUpload.batchID = response.batchID
                    if (fileForUpload.batchID != null) {
                        deleteFileTrashInServer(fileId, false)
                    } else {
                        stopUploadFiles()
                    }
                },
                { throwable ->
                    if (throwable is HttpException && throwable.code() == 500) {
                        deleteFileTrashInServer(fileId, true)
                    }
                    Logger.e(throwable)
                    Log.d("12345", "error updateFile")
                    pauseUploadFiles()
                }
            )

        addDisposable(disposable)
    }

    /**
     * Deletes fileId on the server. On success it either marks the current entry uploaded and
     * advances (needReloadFile false) or resets the entry for a full re-upload (true), then
     * continues the chain. A failure pauses without moving the cursors.
     */
    private fun deleteFileTrashInServer(fileId: String, needReloadFile: Boolean = false) {
        val disposable = uploadImagesRepo.deleteFile(fileId)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribe(
                {
                    Logger.d("image position = $fileForUploadPosition")
                    if (!needReloadFile) {
                        changeFilePositionForUpload()
                    } else {
                        clearLocalFileForReload()
                    }
                    uploadFiles()
                },
                {
                    Logger.e(it)
                    pauseUploadFiles()
                }
            )

        addDisposable(disposable)
    }

    /**
     * Marking isUploaded is what makes checkProcessStatuses start polling this file.
     */
    private fun changeFilePositionForUpload() {
        filesForUpload[fileForUploadPosition].isUploaded = true
        chunkForUploadPosition = 0
        fileForUploadPosition++
    }

    /**
     * Clears the chunk ids and the file id, so the next uploadFiles sees id == null and creates
     * the file on the server again. The local chunk files are reused, and progress drops because
     * those chunks no longer count as uploaded.
     */
    private fun clearLocalFileForReload() {
        filesForUpload[fileForUploadPosition].chunks.forEach {
            it.isUploaded = false
            it.id = null
        }
        chunkForUploadPosition = 0
        filesForUpload[fileForUploadPosition].id = null
        Logger.d("image position = $fileForUploadPosition")
    }

    /**
     * Runs on each poll tick. When every queued file is uploaded and processed, the queue is
     * emptied and published, a finished auto-sync run is set to STOPPED, and the service stops
     * unless a batch is still being prepared. Otherwise each uploaded, unprocessed file is polled;
     * for example, with three files of which one is processed and one merely uploaded, one request
     * goes out.
     */
    private fun checkProcessStatuses() {
        if (getUploadedAndProcessedImages() == filesForUpload.size && filesForUpload.isNotEmpty()) {
            filesForUpload = mutableListOf<FileForUpload>()
            fileForUploadPosition = 0

            updateUploadedFiles()

            if (preparingFilesToUpload) return
            if (autoSyncStatus == AutoSyncStatus.UPLOADING) {
                autoSyncStatus = AutoSyncStatus.STOPPED
            }
            stopService()
        }
        // Also reached right after the cleanup above, since the queue was just emptied.
        if (filesForUpload.isEmpty()) {
            return
        }
        filesForUpload.forEach {
            if (it.isUploaded && !it.isProcessed) {
                checkProcessStatus(it)
            }
        }
    }

    /**
     * Files without a batchID are not polled. Any successful reply first restarts a paused chain,
     * which is how IN_PAUSE resumes. Only the first status entry is read; when it matches
     * IMAGE_PROCESSED_STATUS, the file is marked processed, its imageId is stored, and progress
     * and the queue are republished. Errors pause the chain.
     */
    private fun checkProcessStatus(fileForUpload: FileForUpload) {
        fileForUpload.batchID?.let { batchID ->
            val disposable = uploadImagesRepo.checkBatchProcessed(batchID)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(
                    { batchesStatusResponse ->
                        if (uploadStatus == UploadStatus.IN_PAUSE) {
                            startUploadFiles()
                            uploadFiles()
                        }
                        if (batchesStatusResponse.isEmpty()) {
                            return@subscribe
                        }
                        if (batchesStatusResponse[0].status == IMAGE_PROCESSED_STATUS) {
                            fileForUpload.isProcessed = true
                            fileForUpload.imageId = batchesStatusResponse[0].imageID
                            updateProgress()

                            updateUploadedFiles()
                        }
                    },
                    { throwable ->
                        Logger.e(throwable)
                        pauseUploadFiles()
                        Log.d("12345", "error checkProcessStatus")
                    }
                )
            addDisposable(disposable)
        }
    }

    private fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    /**
     * Rounded percent of chunks uploaded over the whole queue. For example, files of 3 and 1
     * chunks with 2 chunks sent give 2 / 4 = 50. With no chunks, including an empty queue, it
     * reports 100. The done-image count includes only processed files.
     */
    private fun updateProgress() {
        val percent = if (getSummaryChunksCount() != 0) {
            ((getUploadedChunksCount().toDouble() / getSummaryChunksCount()) * 100).roundToInt()
        } else {
            100
        }
        ImagesUploadProgressObservable.onNewEventToUpload(ProgressUploadEvent(
            sizeImagesForUpload = filesForUpload.size,
            uploadedImagesCount = getUploadedAndProcessedImages(),
            progress = percent
        ))
    }

    private fun getUploadedAndProcessedImages() = filesForUpload.count { it.isUploaded && it.isProcessed }

    /**
     * Counts uploaded files whether or not they are processed; uploadFiles uses it to tell skipped
     * files from a finished queue.
     */
    private fun getUploadedImages() = filesForUpload.count { it.isUploaded }

    private fun getSummaryChunksCount() = filesForUpload.sumOf { it.chunks.size }

    private fun getUploadedChunksCount() = filesForUpload.sumOf { file -> file.chunks.count { it.isUploaded } }

    /**
     * Publishes the whole queue as LocalImageModel entries; imageId stays null until a poll
     * reports the file processed.
     */
    private fun updateUploadedFiles() {
        val uploadedFiles = filesForUpload.map { LocalImageModel(it.localId, it.localUri, it.albumId, it.imageId) }.toMutableList()
        ImagesUploadingFilesObservable.onNewEvent(FilesUploadingEvent(uploadedFiles))
    }

    /**
     * Marks the chain CANCEL before asking Android to stop, so a callback still in flight empties
     * the queue at its next uploadFiles instead of uploading.
     */
    override fun stopService(name: Intent?): Boolean {
        cancelUpload()
        return super.stopService(name)
    }

    private fun cancelUpload() {
        uploadStatus = UploadStatus.CANCEL
    }

    /**
     * Ends the poll loop and disposes every subscription, so callbacks do not run after
     * destruction.
     */
    override fun onDestroy() {
        Log.d("12345", "onDestroy foreground service.")
        super.onDestroy()
        stopCheckProcessStatusTimer()
        clearDisposable()
    }

    private fun clearDisposable() {
        compositeDisposable.clear()
    }

    /**
     * Does nothing while an auto-sync run is not STOPPED or a batch is being prepared. Otherwise
     * it resets the replaying subjects, so a later instance that subscribes gets an empty upload
     * request, an empty progress event at 100 percent and NONE instead of stale work. It then
     * deletes chunk files on the io scheduler and, whether that succeeds or fails, leaves
     * foreground and stops.
     */
    private fun stopService() {
        Log.d("12345", "Stop service. autoSyncInProgress = $autoSyncStatus")
        if (autoSyncStatus != AutoSyncStatus.STOPPED || preparingFilesToUpload) return
        ImagesUploadProgressObservable.clearLastEvent()
        ImagesServiceObservable.clearLastEvent()
        AutoSyncUploadObservable.onNewEvent(UploadEvent(UploadEventType.NONE))
        val disposable = removeChunksFolder()
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribe(
                {
                    stopForeground(true)
                    stopService(Intent(this, BackgroundImagesUploadService::class.java))
                },
                { throwable ->
                    Logger.e(throwable)
                    stopForeground(true)
                    stopService(Intent(this, BackgroundImagesUploadService::class.java))
                }
            )
        addDisposable(disposable)
    }

    /**
     * Deletes only files in the public Pictures folder whose names start with the prefix splitFile
     * uses, and the folder itself stays. When listFiles gives null, nothing is deleted.
     */
    private fun removeChunksFolder(): Observable<Any> {
        return Observable.fromCallable<Any> {
            val directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            directory.listFiles()?.forEach {
                if (it.name.startsWith("chunk_file_lorvalor.")) {
                    it.delete()
                }
            }
            Unit
        }
    }

    /**
     * Lets a bound client reach the running service instance itself, for example to read
     * preparingFilesToUpload.
     */
    inner class ImagesUploadServiceBinder : Binder() {
        val service: BackgroundImagesUploadService
            get() = this@BackgroundImagesUploadService
    }
}

// remove duplicates
fun List<FileForUpload>.filterFilesWhichExistsInQueue(queue: List<FileForUpload>): MutableList<FileForUpload> {
    // Only auto-sync items are ever dropped. One is removed when the queue already has an entry
    // with its uri and album, whether that entry is auto-sync or manual. Manual items always pass.
    return this.filter { uploadingItem ->
        queue.none {
            (uploadingItem.isAutoSync && it.localUri == uploadingItem.localUri && it.albumId == uploadingItem.albumId)
        }
    }.toMutableList()
}
