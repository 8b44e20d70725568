/*
 * Base presenter that, as it is built, subscribes to three app-wide upload event streams and
 * relays them to the view on the UI scheduler: upload progress, an "upload can't work" state and
 * an auto-sync memory error. Each subscription is added to an injected CompositeDisposable, which
 * is cleared in onDestroy. The dialog click handlers publish events back onto those same streams,
 * and false hides the matching dialog. They also write preferences. Helpers cover permission
 * requests, messages and sorting network exceptions.
 */
package com.lorvalor.lorvalor.ui.base

import android.content.SharedPreferences

import com.arellomobile.mvp.MvpPresenter
import com.lorvalor.lorvalor.MyApp
import com.lorvalor.lorvalor.model.getMemoryErrorConfirmationHasShowed
import com.lorvalor.lorvalor.model.setMemoryErrorConfirmationHasShowed
import com.lorvalor.lorvalor.model.setUploadWithWifiOnly
import com.lorvalor.lorvalor.ui.backgrounuploadservice.AutoSyncMemoryErrorObservable
import com.lorvalor.lorvalor.ui.backgrounuploadservice.AutoSyncUploadObservable
import com.lorvalor.lorvalor.ui.backgrounuploadservice.ImagesServiceObservable
import com.lorvalor.lorvalor.ui.backgrounuploadservice.ImagesUploadProgressObservable
import com.lorvalor.lorvalor.ui.backgrounuploadservice.UploadCantWorkingObservable
import com.lorvalor.lorvalor.ui.backgrounuploadservice.UploadEvent
import com.lorvalor.lorvalor.ui.backgrounuploadservice.UploadEventType
import com.lorvalor.lorvalor.ui.backgrounuploadservice.UploadWithWifiOnlyEvent
import com.lorvalor.lorvalor.ui.backgrounuploadservice.UploadWithWifiOnlyObservable
import com.lorvalor.lorvalor.ui.backgrounuploadservice.UploadWithWifiOnlyType
import com.lorvalor.lorvalor.utils.OnPermissionsListener
import com.lorvalor.lorvalor.utils.rx.SchedulerProvider

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import org.kodein.di.instance

import retrofit2.HttpException

abstract class BaseMvpPresenter<V : BaseMvpView> : MvpPresenter<V>() {

    /**
     * Holds every subscription made here or added by subclasses through addDisposable, so that
     * onDestroy can release them together.
     */
    private val compositeDisposable: CompositeDisposable by MyApp.kodein.instance()

    protected val preferences: SharedPreferences by MyApp.kodein.instance()
    val schedulers: SchedulerProvider by MyApp.kodein.instance()

    /**
     * These run during construction, so the injected schedulers and preferences are resolved the
     * first time they are read here.
     */
    init {
        subscribeOnNewEventForUploadProgress()
        subscribeOnUploadCantWorking()
        subscribeOnAutoSyncMemoryError()
    }

    private fun subscribeOnNewEventForUploadProgress() {
        val disposable = ImagesUploadProgressObservable.subscribeOnProgressUpload()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe({
                    // A value below 100 updates the bar: progress 40 with 2 of 5 images gives
                    // showProgress(40, 2, 5). A value of 100 or more hides it.
                    if (it.progress < 100) viewState.showProgress(it.progress, it.uploadedImagesCount, it.sizeImagesForUpload)
                    else viewState.hideProgress()
                })
        addDisposable(disposable)
    }

    private fun subscribeOnUploadCantWorking() {
        val disposable = UploadCantWorkingObservable.subscribeOnUploadCantWorking()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe({
                    // The click handlers below emit false on this stream, so the dialog is hidden
                    // through this branch.
                    if (it) {
                        viewState.showCancelUploadConfirmation()
                    } else viewState.hideCancelUploadConfirmation()
                })
        addDisposable(disposable)
    }

    /**
     * User pressed main button on upload cant working dialog
     * Stop upload process
     */
    fun onCancelUploadClicked() {
        // Clears the last stored service event, tells auto-sync to cancel, then closes the dialog
        // by emitting false.
        ImagesServiceObservable.clearLastEvent()
        AutoSyncUploadObservable.onNewEvent(UploadEvent(UploadEventType.CANCEL_UPLOAD))
        UploadCantWorkingObservable.onNewEvent(false)
    }

    /**
     * User pressed additional button on upload cant working dialog
     * Switching on upload with mobile data mode
     */
    fun onUploadUseMobileDataClicked() {
        // The preference is stored before the other listeners are told the Wi-Fi-only mode is off.
        preferences.setUploadWithWifiOnly(false)
        UploadWithWifiOnlyObservable.onNewEvent(UploadWithWifiOnlyEvent(UploadWithWifiOnlyType.UPLOAD_WITH_WIFI_ONLY_TURN_OFF))
        UploadCantWorkingObservable.onNewEvent(false)
    }

    private fun subscribeOnAutoSyncMemoryError() {
        val disposable = AutoSyncMemoryErrorObservable.subscribeOnAutoSyncMemoryError()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe({
                    // True shows the dialog only while the stored flag says it has not been shown.
                    // Both handlers set that flag, so a later true does nothing. False always
                    // hides it.
                    if (it && !preferences.getMemoryErrorConfirmationHasShowed()) {
                        viewState.showAutoSyncMemoryErrorConfirmation()
                    } else if (!it) {
                        viewState.hideAutoSyncMemoryErrorConfirmation()
                    }
                })
        addDisposable(disposable)
    }

    /**
     * User pressed cancel button on sync memory error dialog
     */
    fun onCancelAutoSyncMemoryErrorClicked() {
        AutoSyncMemoryErrorObservable.onNewEvent(false)
        preferences.setMemoryErrorConfirmationHasShowed(true)
    }

    /**
     * User pressed enable auto sync button on sync memory error dialog
     */
    open fun onGoToAutoSyncClicked() {
        // Open so subclasses can add behaviour. Here it does the same as the cancel handler.
        AutoSyncMemoryErrorObservable.onNewEvent(false)
        preferences.setMemoryErrorConfirmationHasShowed(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear() disposes every subscription but leaves the container usable.
        clearDisposable()
    }

    private fun clearDisposable() {
        compositeDisposable.clear()
    }

    fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    fun removeDisposable(disposable: Disposable) {
        // CompositeDisposable.remove also disposes the subscription it removes.
        compositeDisposable.remove(disposable)
    }

    protected fun askPermissions(permissions: Array<String>, listener: OnPermissionsListener) {
        // The view marks this command with SkipStrategy, so it is not replayed when a view
        // reattaches.
        viewState.requestPermissions(permissions, listener = listener)
    }

    fun showMessage(text: Int) {
        viewState.showMessage(text)
    }

    protected fun showMessage(text: String) {
        viewState.showMessage(text)
    }

    /**
     * @return True for auth errors, and for connection errors when [showMessage] is set
     */
    fun processNetworkException(throwable: Throwable?, showMessage: Boolean = true): Boolean {
        // HTTP 401 or 403 returns true whatever showMessage is.
        if (throwable is HttpException && (throwable.code() == HttpURLConnection.HTTP_UNAUTHORIZED || throwable.code() == HttpURLConnection.HTTP_FORBIDDEN)) {
            return true
        }
        // A timeout, refused connection or unknown host returns true only when showMessage is
        // true. For example, a SocketTimeoutException with showMessage false returns false. A null
        // or any other throwable also returns false.
        if (throwable is SocketTimeoutException) {
            if (showMessage) {
                return true
            }
        } else if ((throwable is ConnectException || throwable is UnknownHostException)) {
            if (showMessage) {
                return true
            }
        }
        return false
    }
}
