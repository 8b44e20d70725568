/*
 * Records and forwards every call a presenter makes on OrderWalldecorMvpView, so that views which
 * attach later can be brought up to date. Each method wraps its arguments in an inner ViewCommand
 * and hands it to mViewCommands.beforeApply. It then calls the same method on each attached view
 * in mViews and finally calls afterApply. The command's strategy decides whether it is kept for
 * replay through its apply method: every command except RequestPermissionsCommand uses
 * AddToEndStrategy and stays queued, while SkipStrategy keeps nothing. Queued commands replay in
 * the order they were recorded, so a show followed by a hide reaches a new view in that same
 * order.
 */
package com.lorvalor.lorvalor.ui.gallerypreview

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvalor.lorvalor.model.local.WalldecorImageModel
import com.lorvalor.lorvalor.utils.OnPermissionsListener

/**
 * Implements the three screen-specific calls plus those inherited from BaseMvpView, which is why
 * it overrides more methods than the interface itself declares; mViews and mViewCommands come from
 * MvpViewState and are shared by every method here.
 */
class `OrderWalldecorMvpView$$State` : MvpViewState<OrderWalldecorMvpView>(), OrderWalldecorMvpView {
    override fun imageSelectByPosition(position: Int) {
        val imageSelectByPositionCommand =
            ImageSelectByPositionCommand(position)
        // Recording happens before the attached-view check, so the command is queued even when no
        // view is attached; for example, imageSelectByPosition(3) issued while the screen is
        // detached is still applied once a view attaches.
        mViewCommands.beforeApply(imageSelectByPositionCommand)
        // With no attached view the method returns here and afterApply is never reached, while the
        // command already queued by beforeApply stays for later replay.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        // Attached views receive the call directly with the original arguments; the stored command
        // is only used when replaying to views that attach later.
        for (view in mViews) {
            view.imageSelectByPosition(position)
        }
        // Runs only after all attached views were updated, letting the command's strategy adjust
        // the queue once the command has actually been applied.
        mViewCommands.afterApply(imageSelectByPositionCommand)
    }

    override fun backToPrevScreen() {
        val backToPrevScreenCommand =
            BackToPrevScreenCommand()
        mViewCommands.beforeApply(backToPrevScreenCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.backToPrevScreen()
        }
        mViewCommands.afterApply(backToPrevScreenCommand)
    }

    /**
     * The command stores the list reference passed in, so a replay hands views the same list
     * object that was given here.
     */
    override fun updateImages(images: List<WalldecorImageModel>) {
        val updateImagesCommand =
            UpdateImagesCommand(images)
        mViewCommands.beforeApply(updateImagesCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.updateImages(images)
        }
        mViewCommands.afterApply(updateImagesCommand)
    }

    /**
     * This is the resource-id overload; its command shares the "showMessage" tag with
     * ShowMessage1Command, and the two overloads are told apart only by command class and argument
     * type.
     */
    override fun showMessage(resId: Int) {
        val showMessageCommand =
            ShowMessageCommand(resId)
        mViewCommands.beforeApply(showMessageCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showMessage(resId)
        }
        mViewCommands.afterApply(showMessageCommand)
    }

    override fun showMessage(msg: String) {
        val showMessageCommand =
            ShowMessage1Command(msg)
        mViewCommands.beforeApply(showMessageCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showMessage(msg)
        }
        mViewCommands.afterApply(showMessageCommand)
    }

    override fun hideKeyboard() {
        val hideKeyboardCommand =
            HideKeyboardCommand()
        mViewCommands.beforeApply(hideKeyboardCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.hideKeyboard()
        }
        mViewCommands.afterApply(hideKeyboardCommand)
    }

    /**
     * The Throwable is kept inside the queued command, so a view attaching later is handed the
     * same error again.
     */
    override fun handleRestError(e: Throwable) {
        val handleRestErrorCommand =
            HandleRestErrorCommand(e)
        mViewCommands.beforeApply(handleRestErrorCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.handleRestError(e)
        }
        mViewCommands.afterApply(handleRestErrorCommand)
    }

    override fun showLoadingView() {
        val showLoadingViewCommand =
            ShowLoadingViewCommand()
        mViewCommands.beforeApply(showLoadingViewCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showLoadingView()
        }
        mViewCommands.afterApply(showLoadingViewCommand)
    }

    override fun hideLoadingView() {
        val hideLoadingViewCommand =
            HideLoadingViewCommand()
        mViewCommands.beforeApply(hideLoadingViewCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.hideLoadingView()
        }
        mViewCommands.afterApply(hideLoadingViewCommand)
    }

    /**
     * All three numbers travel as one command, and each call appends another one: showProgress(40,
     * 2, 5) followed by showProgress(80, 4, 5) replays both, in that order, to a newly attached
     * view.
     */
    override fun showProgress(progress: Int, uploadedCount: Int, totalCount: Int) {
        val showProgressCommand =
            ShowProgressCommand(progress, uploadedCount, totalCount)
        mViewCommands.beforeApply(showProgressCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showProgress(
                progress,
                uploadedCount,
                totalCount
            )
        }
        mViewCommands.afterApply(showProgressCommand)
    }

    override fun hideProgress() {
        val hideProgressCommand =
            HideProgressCommand()
        mViewCommands.beforeApply(hideProgressCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.hideProgress()
        }
        mViewCommands.afterApply(hideProgressCommand)
    }

    /**
     * Its command uses SkipStrategy, which queues nothing, so if no view is attached the
     * permissions and listener reach nobody and are not replayed later.
     */
    override fun requestPermissions(permissions: Array<String>, listener: OnPermissionsListener) {
        val requestPermissionsCommand =
            RequestPermissionsCommand(permissions, listener)
        mViewCommands.beforeApply(requestPermissionsCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.requestPermissions(
                permissions,
                listener
            )
        }
        mViewCommands.afterApply(requestPermissionsCommand)
    }

    override fun showCancelUploadConfirmation() {
        val showCancelUploadConfirmationCommand =
            ShowCancelUploadConfirmationCommand()
        mViewCommands.beforeApply(showCancelUploadConfirmationCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showCancelUploadConfirmation()
        }
        mViewCommands.afterApply(showCancelUploadConfirmationCommand)
    }

    override fun hideCancelUploadConfirmation() {
        val hideCancelUploadConfirmationCommand =
            HideCancelUploadConfirmationCommand()
        mViewCommands.beforeApply(hideCancelUploadConfirmationCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.hideCancelUploadConfirmation()
        }
        mViewCommands.afterApply(hideCancelUploadConfirmationCommand)
    }

    override fun showAutoSyncMemoryErrorConfirmation() {
        val showAutoSyncMemoryErrorConfirmationCommand =
            ShowAutoSyncMemoryErrorConfirmationCommand()
        mViewCommands.beforeApply(showAutoSyncMemoryErrorConfirmationCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showAutoSyncMemoryErrorConfirmation()
        }
        mViewCommands.afterApply(showAutoSyncMemoryErrorConfirmationCommand)
    }

    override fun hideAutoSyncMemoryErrorConfirmation() {
        val hideAutoSyncMemoryErrorConfirmationCommand =
            HideAutoSyncMemoryErrorConfirmationCommand()
        mViewCommands.beforeApply(hideAutoSyncMemoryErrorConfirmationCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.hideAutoSyncMemoryErrorConfirmation()
        }
        mViewCommands.afterApply(hideAutoSyncMemoryErrorConfirmationCommand)
    }

    /**
     * Each inner command stores the arguments of one call and repeats that call on a view through
     * apply during replay; the first constructor argument is the command's tag and the second its
     * strategy class.
     */
    inner class HideAutoSyncMemoryErrorConfirmationCommand : ViewCommand<OrderWalldecorMvpView>(
        "hideAutoSyncMemoryErrorConfirmation", AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: OrderWalldecorMvpView) {
            mvpView.hideAutoSyncMemoryErrorConfirmation()
        }
    }

    inner class ShowAutoSyncMemoryErrorConfirmationCommand : ViewCommand<OrderWalldecorMvpView>(
        "showAutoSyncMemoryErrorConfirmation", AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: OrderWalldecorMvpView) {
            mvpView.showAutoSyncMemoryErrorConfirmation()
        }
    }

    inner class HideCancelUploadConfirmationCommand : ViewCommand<OrderWalldecorMvpView>(
        "hideCancelUploadConfirmation", AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: OrderWalldecorMvpView) {
            mvpView.hideCancelUploadConfirmation()
        }
    }

    inner class ShowCancelUploadConfirmationCommand : ViewCommand<OrderWalldecorMvpView>(
        "showCancelUploadConfirmation", AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: OrderWalldecorMvpView) {
            mvpView.showCancelUploadConfirmation()
        }
    }

    /**
     * Holds the permission array and listener exactly as passed in; because SkipStrategy keeps no
     * queue entry, this command is not replayed to views that attach later.
     */
    inner class RequestPermissionsCommand(
        val permissions: Array<String>,
        val listener: OnPermissionsListener
    ) : ViewCommand<OrderWalldecorMvpView>(
        "requestPermissions", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: OrderWalldecorMvpView) {
            mvpView.requestPermissions(
                permissions,
                listener
            )
        }
    }

    inner class HideProgressCommand : ViewCommand<OrderWalldecorMvpView>(
        "hideProgress", AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: OrderWalldecorMvpView) {
            mvpView.hideProgress()
        }
    }

    /**
     * The fields mirror the showProgress parameters one-to-one and are passed back in the same
     * order when the command is replayed.
     */
    inner class ShowProgressCommand(
        val progress: Int,
        val uploadedCount: Int,
        val totalCount: Int
    ) : ViewCommand<OrderWalldecorMvpView>(
        "showProgress", AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: OrderWalldecorMvpView) {
            mvpView.showProgress(
                progress,
                uploadedCount,
                totalCount
            )
        }
    }

    inner class HideLoadingViewCommand : ViewCommand<OrderWalldecorMvpView>(
        "hideLoadingView", AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: OrderWalldecorMvpView) {
            mvpView.hideLoadingView()
        }
    }

    inner class ShowLoadingViewCommand : ViewCommand<OrderWalldecorMvpView>(
        "showLoadingView", AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: OrderWalldecorMvpView) {
            mvpView.showLoadingView()
        }
    }

    /**
     * Keeps the error object itself, not a description of it, so a replayed view can inspect the
     * same Throwable.
     */
    inner class HandleRestErrorCommand(val e: Throwable) : ViewCommand<OrderWalldecorMvpView>(
        "handleRestError", AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: OrderWalldecorMvpView) {
            mvpView.handleRestError(e)
        }
    }

    inner class HideKeyboardCommand : ViewCommand<OrderWalldecorMvpView>(
        "hideKeyboard", AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: OrderWalldecorMvpView) {
            mvpView.hideKeyboard()
        }
    }

    /**
     * Carries the String overload of showMessage; it uses the same tag as ShowMessageCommand but a
     * different argument type.
     */
    inner class ShowMessage1Command(val msg: String) : ViewCommand<OrderWalldecorMvpView>(
        "showMessage", AddToEndStrategy::class.java)
    {
        override fun apply(mvpView: OrderWalldecorMvpView) {
            mvpView.showMessage(msg)
        }
    }

    inner class ShowMessageCommand(val resId: Int) : ViewCommand<OrderWalldecorMvpView>(
        "showMessage", AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: OrderWalldecorMvpView) {
            mvpView.showMessage(resId)
        }
    }

    /**
     * Keeps the list reference from updateImages; each update adds one more entry to the queue
     * rather than replacing the previous one.
     */
    inner class UpdateImagesCommand(val images: List<WalldecorImageModel>) :
        ViewCommand<OrderWalldecorMvpView>(
        "updateImages", AddToEndStrategy::class.java) {
        override fun apply(mvpView: OrderWalldecorMvpView) {
            mvpView.updateImages(images)
        }
    }

    inner class BackToPrevScreenCommand : ViewCommand<OrderWalldecorMvpView>(
        "backToPrevScreen", AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: OrderWalldecorMvpView) {
            mvpView.backToPrevScreen()
        }
    }

    /**
     * Replays the selection with the stored position unchanged; no range check happens here, so
     * the view receives whatever index the presenter passed.
     */
    inner class ImageSelectByPositionCommand(val position: Int) : ViewCommand<OrderWalldecorMvpView>(
        "imageSelectByPosition", AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: OrderWalldecorMvpView) {
            mvpView.imageSelectByPosition(position)
        }
    }
}
