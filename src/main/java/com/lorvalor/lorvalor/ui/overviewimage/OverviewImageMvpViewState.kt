/*
 * Records the calls a presenter makes on the image overview view and forwards them to every
 * attached view, so that a view which attaches later still receives them. Each method wraps its
 * arguments in a command object, passes it to the shared queue's beforeApply, calls the same
 * method on each attached view, then passes it to afterApply. The command's strategy decides what
 * the queue keeps: most use AddToEndStrategy and stay queued for replay, the four for galleries,
 * rename, link and wall-decor use OneExecutionStateStrategy and are dropped once delivered, and
 * requestPermissions uses SkipStrategy and is never queued.
 */
package com.lorvalor.lorvalor.ui.overviewimage

import android.graphics.Point
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvalor.lorvalor.model.local.ImageFromNetworkGallery
import com.lorvalor.lorvalor.ui.galleriesforaction.Action
import com.lorvalor.lorvalor.ui.gallerypreview.OrderWalldecorFragment
import com.lorvalor.lorvalor.utils.OnPermissionsListener

/**
 * Its only state is the command queue and the view collection inherited from MvpViewState, and
 * every method treats a null or empty mViews as having no view attached.
 */
class `OverviewImageMvpView$$State` : MvpViewState<OverviewImageMvpView>(), OverviewImageMvpView {
    /**
     * Every method here follows this pattern: build a command, hand it to the queue, forward the
     * call to the views, then hand the command back to the queue. With AddToEndStrategy,
     * beforeApply appends and afterApply keeps the command, so after titles A, B and C a view
     * attaching later replays all three in order and ends showing C.
     */
    override fun updateToolbar(title: String) {
        val command = UpdateToolbarCommand(title)
        // beforeApply runs before the view check so the command is recorded even when no view is
        // attached; moving it below the return would lose every call made while detached.
        mViewCommands.beforeApply(command)
        // Returning here skips afterApply, so a OneExecutionStateStrategy command stays queued
        // until the first view attaches and runs it; for AddToEndStrategy the skipped afterApply
        // changes nothing.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        // Each attached view gets the call directly here, not through queue replay, so a view that
        // is already attached sees it once.
        for (view in mViews) {
            view.updateToolbar(title)
        }
        // afterApply runs only after at least one view received the call, which lets the strategy
        // drop or keep a command once it has been delivered.
        mViewCommands.afterApply(command)
    }

    /**
     * Kept in the queue with AddToEndStrategy, so a view that attaches after this call is also
     * told to go back when the queue is replayed to it.
     */
    override fun backToPrevScreen() {
        val command = BackToPrevScreenCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.backToPrevScreen()
        }
        mViewCommands.afterApply(command)
    }

    override fun backToPrevScreenWithSuccess() {
        val command = BackToPrevScreenWithSuccessCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.backToPrevScreenWithSuccess()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * With OneExecutionStateStrategy, an attached view runs the command and afterApply then
     * removes it, so a later view is not sent to the galleries screen again; with no view attached
     * it waits in the queue for the first one.
     */
    override fun goToGalleriesForActionScreen(action: Action, selectedImageId: String, currentGalleryId: String) {
        val command = GoToGalleriesForActionScreenCommand(action, selectedImageId, currentGalleryId)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.goToGalleriesForActionScreen(action, selectedImageId, currentGalleryId)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The command keeps the model given at call time, and a view attaching later is handed that
     * model on replay.
     */
    override fun backToPrevScreenWithUpdatedModel(imageFromNetworkGallery: ImageFromNetworkGallery) {
        val command = BackToPrevScreenWithUpdatedModelCommand(imageFromNetworkGallery)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.backToPrevScreenWithUpdatedModel(imageFromNetworkGallery)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Delivered once like goToGalleriesForActionScreen: after running on an attached view the
     * command leaves the queue, so later attaches do not reopen the rename screen.
     */
    override fun goToRenameScreen(galleryId: String, imageId: String) {
        val command = GoToRenameScreenCommand(galleryId, imageId)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.goToRenameScreen(galleryId, imageId)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Kept with AddToEndStrategy, so every saved path is replayed in order to a view that attaches
     * later.
     */
    override fun imageSaved(path: String) {
        val command = ImageSavedCommand(path)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.imageSaved(path)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The override repeats no default values; Kotlin takes 0 and false from the interface, so
     * callers can still omit startPosition and withZoom.
     */
    override fun showFullImages(urls: List<String>, startPosition: Int, withZoom: Boolean, point: Point?) {
        val command = ShowFullImagesCommand(urls, startPosition, withZoom, point)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showFullImages(urls, startPosition, withZoom, point)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The show and hide dialog commands both stay queued, so a later view replays them in call
     * order; a show followed by a hide leaves that view with the dialog hidden.
     */
    override fun showOrderPrintsWithWallDecorDialog() {
        val command = ShowOrderPrintsWithWallDecorDialogCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showOrderPrintsWithWallDecorDialog()
        }
        mViewCommands.afterApply(command)
    }

    override fun hideOrderPrintsWithWallDecorDialog() {
        val command = HideOrderPrintsWithWallDecorDialogCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.hideOrderPrintsWithWallDecorDialog()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The fragment is delivered once through OneExecutionStateStrategy and then removed from the
     * queue, so a view attaching later does not receive it again.
     */
    override fun showWalldecorSelect(fragment: OrderWalldecorFragment) {
        val command = ShowWalldecorSelectCommand(fragment)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showWalldecorSelect(fragment)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * With no view attached the link waits in the queue, opens when the first view attaches, then
     * is removed.
     */
    override fun goToLink(link: String) {
        val command = GoToLinkCommand(link)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.goToLink(link)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * setImages and updateCurrentImage queue every call; for a list of five images at position 2
     * followed by updateCurrentImage(4), a view attaching later first gets the list at 2 and then
     * moves to 4.
     */
    override fun setImages(images: List<ImageFromNetworkGallery>, currentPosition: Int) {
        val command = SetImagesCommand(images, currentPosition)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.setImages(images, currentPosition)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Because every position change is kept, the queue grows by one command per call, and all of
     * them are replayed to a newly attached view.
     */
    override fun updateCurrentImage(position: Int) {
        val command = UpdateCurrentImageCommand(position)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.updateCurrentImage(position)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The two showMessage overloads become different command classes, ShowMessageCommand for a
     * resource id and ShowMessage1Command for text, though both carry the tag showMessage.
     */
    override fun showMessage(resId: Int) {
        val command = ShowMessageCommand(resId)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showMessage(resId)
        }
        mViewCommands.afterApply(command)
    }

    override fun showMessage(msg: String) {
        val command = ShowMessage1Command(msg)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showMessage(msg)
        }
        mViewCommands.afterApply(command)
    }

    override fun hideKeyboard() {
        val command = HideKeyboardCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.hideKeyboard()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The throwable is kept in the queue, so a view attaching later is handed the same error again
     * on replay.
     */
    override fun handleRestError(e: Throwable) {
        val command = HandleRestErrorCommand(e)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.handleRestError(e)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Show and hide of the loading view both stay queued; a view attaching after a show and then a
     * hide replays both and ends with the loading view hidden.
     */
    override fun showLoadingView() {
        val command = ShowLoadingViewCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showLoadingView()
        }
        mViewCommands.afterApply(command)
    }

    override fun hideLoadingView() {
        val command = HideLoadingViewCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.hideLoadingView()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Each progress update is queued; uploads reported as 1 of 3, 2 of 3 and 3 of 3 replay as
     * three calls to a later view, ending at 3 of 3.
     */
    override fun showProgress(progress: Int, uploadedCount: Int, totalCount: Int) {
        val command = ShowProgressCommand(progress, uploadedCount, totalCount)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showProgress(progress, uploadedCount, totalCount)
        }
        mViewCommands.afterApply(command)
    }

    override fun hideProgress() {
        val command = HideProgressCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.hideProgress()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * SkipStrategy stores nothing in beforeApply, so if no view is attached the request and its
     * listener are dropped and a view attaching later never sees them.
     */
    override fun requestPermissions(permissions: Array<String>, listener: OnPermissionsListener) {
        val command = RequestPermissionsCommand(permissions, listener)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.requestPermissions(permissions, listener)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The cancel-upload and auto-sync confirmations each pair a show with a hide and, like the
     * dialogs above, replay in call order to a later view.
     */
    override fun showCancelUploadConfirmation() {
        val command = ShowCancelUploadConfirmationCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showCancelUploadConfirmation()
        }
        mViewCommands.afterApply(command)
    }

    override fun hideCancelUploadConfirmation() {
        val command = HideCancelUploadConfirmationCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.hideCancelUploadConfirmation()
        }
        mViewCommands.afterApply(command)
    }

    override fun showAutoSyncMemoryErrorConfirmation() {
        val command = ShowAutoSyncMemoryErrorConfirmationCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showAutoSyncMemoryErrorConfirmation()
        }
        mViewCommands.afterApply(command)
    }

    override fun hideAutoSyncMemoryErrorConfirmation() {
        val command = HideAutoSyncMemoryErrorConfirmationCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.hideAutoSyncMemoryErrorConfirmation()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Each inner command class only calls its method on a given view with the stored arguments;
     * the first constructor argument is the tag and the second the strategy class the queue
     * consults.
     */
    inner class HideAutoSyncMemoryErrorConfirmationCommand : ViewCommand<OverviewImageMvpView>("hideAutoSyncMemoryErrorConfirmation", AddToEndStrategy::class.java) {
        public override fun apply(view: OverviewImageMvpView) {
            view.hideAutoSyncMemoryErrorConfirmation()
        }
    }

    inner class ShowAutoSyncMemoryErrorConfirmationCommand : ViewCommand<OverviewImageMvpView>("showAutoSyncMemoryErrorConfirmation", AddToEndStrategy::class.java) {
        public override fun apply(view: OverviewImageMvpView) {
            view.showAutoSyncMemoryErrorConfirmation()
        }
    }

    inner class HideCancelUploadConfirmationCommand : ViewCommand<OverviewImageMvpView>("hideCancelUploadConfirmation", AddToEndStrategy::class.java) {
        public override fun apply(view: OverviewImageMvpView) {
            view.hideCancelUploadConfirmation()
        }
    }

    inner class ShowCancelUploadConfirmationCommand : ViewCommand<OverviewImageMvpView>("showCancelUploadConfirmation", AddToEndStrategy::class.java) {
        public override fun apply(view: OverviewImageMvpView) {
            view.showCancelUploadConfirmation()
        }
    }

    /**
     * The permissions array and listener are stored, but because SkipStrategy never queues this
     * command, it only reaches views through the direct loop in requestPermissions and never
     * through replay.
     */
    inner class RequestPermissionsCommand (@JvmField val permissions: Array<String>,
                                    @JvmField val listener: OnPermissionsListener) : ViewCommand<OverviewImageMvpView>("requestPermissions", SkipStrategy::class.java) {
        public override fun apply(view: OverviewImageMvpView) {
            view.requestPermissions(permissions, listener)
        }
    }

    inner class HideProgressCommand : ViewCommand<OverviewImageMvpView>("hideProgress", AddToEndStrategy::class.java) {
        public override fun apply(view: OverviewImageMvpView) {
            view.hideProgress()
        }
    }

    inner class ShowProgressCommand (@JvmField val progress: Int,
                              @JvmField val uploadedCount: Int,
                              @JvmField val totalCount: Int) : ViewCommand<OverviewImageMvpView>("showProgress", AddToEndStrategy::class.java) {
        public override fun apply(view: OverviewImageMvpView) {
            view.showProgress(progress, uploadedCount, totalCount)
        }
    }

    inner class HideLoadingViewCommand : ViewCommand<OverviewImageMvpView>("hideLoadingView", AddToEndStrategy::class.java) {
        public override fun apply(view: OverviewImageMvpView) {
            view.hideLoadingView()
        }
    }

    inner class ShowLoadingViewCommand : ViewCommand<OverviewImageMvpView>("showLoadingView", AddToEndStrategy::class.java) {
        public override fun apply(view: OverviewImageMvpView) {
            view.showLoadingView()
        }
    }

    inner class HandleRestErrorCommand (@JvmField val e: Throwable) : ViewCommand<OverviewImageMvpView>("handleRestError", AddToEndStrategy::class.java) {
        public override fun apply(view: OverviewImageMvpView) {
            view.handleRestError(e)
        }
    }

    inner class HideKeyboardCommand : ViewCommand<OverviewImageMvpView>("hideKeyboard", AddToEndStrategy::class.java) {
        public override fun apply(view: OverviewImageMvpView) {
            view.hideKeyboard()
        }
    }

    inner class ShowMessage1Command (@JvmField val msg: String) : ViewCommand<OverviewImageMvpView>("showMessage", AddToEndStrategy::class.java) {
        public override fun apply(view: OverviewImageMvpView) {
            view.showMessage(msg)
        }
    }

    inner class ShowMessageCommand (@JvmField val resId: Int) : ViewCommand<OverviewImageMvpView>("showMessage", AddToEndStrategy::class.java) {
        public override fun apply(view: OverviewImageMvpView) {
            view.showMessage(resId)
        }
    }

    inner class UpdateCurrentImageCommand (@JvmField val position: Int) : ViewCommand<OverviewImageMvpView>("updateCurrentImage", AddToEndStrategy::class.java) {
        public override fun apply(view: OverviewImageMvpView) {
            view.updateCurrentImage(position)
        }
    }

    inner class SetImagesCommand (@JvmField val images: List<ImageFromNetworkGallery>,
                           @JvmField val currentPosition: Int) : ViewCommand<OverviewImageMvpView>("setImages", AddToEndStrategy::class.java) {
        public override fun apply(view: OverviewImageMvpView) {
            view.setImages(images, currentPosition)
        }
    }

    /**
     * OneExecutionStateStrategy keeps a delivered link from reaching any view that attaches
     * afterwards.
     */
    inner class GoToLinkCommand (@JvmField val link: String) : ViewCommand<OverviewImageMvpView>("goToLink", OneExecutionStateStrategy::class.java) {
        public override fun apply(view: OverviewImageMvpView) {
            view.goToLink(link)
        }
    }

    inner class ShowWalldecorSelectCommand (@JvmField val fragment: OrderWalldecorFragment) : ViewCommand<OverviewImageMvpView>("showWalldecorSelect", OneExecutionStateStrategy::class.java) {
        public override fun apply(view: OverviewImageMvpView) {
            view.showWalldecorSelect(fragment)
        }
    }

    inner class HideOrderPrintsWithWallDecorDialogCommand : ViewCommand<OverviewImageMvpView>("hideOrderPrintsWithWallDecorDialog", AddToEndStrategy::class.java) {
        public override fun apply(view: OverviewImageMvpView) {
            view.hideOrderPrintsWithWallDecorDialog()
        }
    }

    inner class ShowOrderPrintsWithWallDecorDialogCommand : ViewCommand<OverviewImageMvpView>("showOrderPrintsWithWallDecorDialog", AddToEndStrategy::class.java) {
        public override fun apply(view: OverviewImageMvpView) {
            view.showOrderPrintsWithWallDecorDialog()
        }
    }

    /**
     * All four arguments, a null point included, are stored as given; the caller has already
     * applied the defaults for startPosition and withZoom.
     */
    inner class ShowFullImagesCommand (@JvmField val urls: List<String>,
                                @JvmField val startPosition: Int,
                                @JvmField val withZoom: Boolean,
                                @JvmField val point: Point?) : ViewCommand<OverviewImageMvpView>("showFullImages", AddToEndStrategy::class.java) {
        public override fun apply(view: OverviewImageMvpView) {
            view.showFullImages(urls, startPosition, withZoom, point)
        }
    }

    inner class ImageSavedCommand (@JvmField val path: String) : ViewCommand<OverviewImageMvpView>("imageSaved", AddToEndStrategy::class.java) {
        public override fun apply(view: OverviewImageMvpView) {
            view.imageSaved(path)
        }
    }

    inner class GoToRenameScreenCommand (@JvmField val galleryId: String,
                                  @JvmField val imageId: String) : ViewCommand<OverviewImageMvpView>("goToRenameScreen", OneExecutionStateStrategy::class.java) {
        public override fun apply(view: OverviewImageMvpView) {
            view.goToRenameScreen(galleryId, imageId)
        }
    }

    inner class BackToPrevScreenWithUpdatedModelCommand (@JvmField val imageFromNetworkGallery: ImageFromNetworkGallery) : ViewCommand<OverviewImageMvpView>("backToPrevScreenWithUpdatedModel", AddToEndStrategy::class.java) {
        public override fun apply(view: OverviewImageMvpView) {
            view.backToPrevScreenWithUpdatedModel(imageFromNetworkGallery)
        }
    }

    inner class GoToGalleriesForActionScreenCommand (@JvmField val action: Action,
                                              @JvmField val selectedImageId: String,
                                              @JvmField val currentGalleryId: String) : ViewCommand<OverviewImageMvpView>("goToGalleriesForActionScreen", OneExecutionStateStrategy::class.java) {
        public override fun apply(view: OverviewImageMvpView) {
            view.goToGalleriesForActionScreen(action, selectedImageId, currentGalleryId)
        }
    }

    inner class BackToPrevScreenWithSuccessCommand : ViewCommand<OverviewImageMvpView>("backToPrevScreenWithSuccess", AddToEndStrategy::class.java) {
        public override fun apply(view: OverviewImageMvpView) {
            view.backToPrevScreenWithSuccess()
        }
    }

    inner class BackToPrevScreenCommand : ViewCommand<OverviewImageMvpView>("backToPrevScreen", AddToEndStrategy::class.java) {
        public override fun apply(view: OverviewImageMvpView) {
            view.backToPrevScreen()
        }
    }

    /**
     * UpdateToolbarCommand applies only the title it stored, so a replayed call never picks up a
     * newer title from the presenter.
     */
    inner class UpdateToolbarCommand (@JvmField val title: String) : ViewCommand<OverviewImageMvpView>("updateToolbar", AddToEndStrategy::class.java) {
        public override fun apply(view: OverviewImageMvpView) {
            view.updateToolbar(title)
        }
    }
}
