/*
 * Implements the view interface as a command queue on the presenter side. Each public method
 * builds a command object, passes it to mViewCommands.beforeApply, calls the same method on every
 * attached view, then passes it to afterApply. The strategy class named in each command decides
 * what is kept. AddToEndStrategy leaves the command queued, OneExecutionStateStrategy keeps it
 * only until a view has received it, and SkipStrategy keeps nothing. The methods cover this
 * screen's own calls and those inherited from BaseMvpView, and every one follows the same order of
 * steps.
 */
package com.lorvalor.lorvalor.ui.galleriesforaction

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvalor.lorvalor.utils.OnPermissionsListener

// Forwards each call to the attached views and keeps it as a command for views attached later.
class `GalleriesForActionMvpView$$State` :
        MvpViewState<GalleriesForActionMvpView>(),
        GalleriesForActionMvpView {

    /**
     * beforeApply runs before the attached-view check, so under AddToEndStrategy the command is
     * recorded even when no view exists yet.
     */
    override fun backToPrevScreenWithSuccess(galleryId: String?) {
        val command = BackToPrevScreenWithSuccessCommand(galleryId)
        mViewCommands.beforeApply(command)

        // With no attached view the method returns before afterApply, so the command stays
        // wherever beforeApply put it and reaches the next view to attach.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        // Attached views are called directly here; the command's apply method is what runs when
        // the queue is replayed to a view that attaches later.
        for (view in mViews) {
            view.backToPrevScreenWithSuccess(galleryId)
        }

        // afterApply is reached only when the call was delivered to at least one view, which is
        // what allows OneExecutionStateStrategy to drop a command after delivery.
        mViewCommands.afterApply(command)
    }

    /**
     * Captures the gallery id, including null, so a replayed call passes exactly the argument the
     * presenter gave.
     */
    inner class BackToPrevScreenWithSuccessCommand internal constructor(val galleryId: String?) : ViewCommand<GalleriesForActionMvpView>("backToPrevScreenWithSuccess", AddToEndStrategy::class.java) {
        override fun apply(mvpView: GalleriesForActionMvpView) {
            mvpView.backToPrevScreenWithSuccess(galleryId)
        }
    }

    /**
     * This overload takes no id, yet it shares the command name "backToPrevScreenWithSuccess" with
     * the overload above; only the command class tells the two apart.
     */
    override fun backToPrevScreenWithSuccess() {
        val command = BackToPrevScreenWithSuccess1Command()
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
     * apply calls the no-argument overload, so a replay of this command never carries a gallery
     * id.
     */
    inner class BackToPrevScreenWithSuccess1Command internal constructor() : ViewCommand<GalleriesForActionMvpView>("backToPrevScreenWithSuccess", AddToEndStrategy::class.java) {
        override fun apply(mvpView: GalleriesForActionMvpView) {
            mvpView.backToPrevScreenWithSuccess()
        }
    }

    /**
     * showNoGalleriesUI and hideNoGalleriesUI both queue with AddToEndStrategy. A view attached
     * after a show and then a hide receives both in that order and ends with the empty state
     * hidden.
     */
    override fun showNoGalleriesUI() {
        val command = ShowNoGalleriesUICommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showNoGalleriesUI()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Carries no arguments, so replayed instances are identical, yet each call still adds its own
     * command to the queue.
     */
    inner class ShowNoGalleriesUICommand internal constructor() : ViewCommand<GalleriesForActionMvpView>("showNoGalleriesUI", AddToEndStrategy::class.java) {
        override fun apply(mvpView: GalleriesForActionMvpView) {
            mvpView.showNoGalleriesUI()
        }
    }

    override fun hideNoGalleriesUI() {
        val command = HideNoGalleriesUICommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideNoGalleriesUI()
        }

        mViewCommands.afterApply(command)
    }

    inner class HideNoGalleriesUICommand internal constructor() : ViewCommand<GalleriesForActionMvpView>("hideNoGalleriesUI", AddToEndStrategy::class.java) {
        override fun apply(mvpView: GalleriesForActionMvpView) {
            mvpView.hideNoGalleriesUI()
        }
    }

    /**
     * Navigation uses OneExecutionStateStrategy. With a view attached, it navigates once and
     * afterApply removes the command, so a later reattach does not navigate again. With no view
     * attached, the early return skips afterApply, and the command waits and runs once on the next
     * attach.
     */
    override fun goToCreateNewGalleryScreen(action: Action, selectedImageIds: List<String>, currentGalleryId: String) {
        val command = GoToCreateNewGalleryScreenCommand(action, selectedImageIds, currentGalleryId)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.goToCreateNewGalleryScreen(action, selectedImageIds, currentGalleryId)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Keeps the action, the selected ids and the current gallery id together, so a delayed
     * delivery opens the creation screen with the arguments of the original call.
     */
    inner class GoToCreateNewGalleryScreenCommand internal constructor(
            val action: Action,
            val selectedImageIds: List<String>,
            val currentGalleryId: String
    ) : ViewCommand<GalleriesForActionMvpView>("goToCreateNewGalleryScreen", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: GalleriesForActionMvpView) {
            mvpView.goToCreateNewGalleryScreen(action, selectedImageIds, currentGalleryId)
        }
    }

    /**
     * Each call queues its own dialog command. For example, two calls made while no view is
     * attached are both kept, so the next view receives showConfirmationDialog twice, in call
     * order.
     */
    override fun showConfirmationDialog(selectedPhotosCount: Int, galleryName: String, action: Action, galleryId: String) {
        val command = ShowConfirmationDialogCommand(selectedPhotosCount, galleryName, action, galleryId)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showConfirmationDialog(selectedPhotosCount, galleryName, action, galleryId)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowConfirmationDialogCommand internal constructor(
            val selectedPhotosCount: Int,
            val galleryName: String,
            val action: Action,
            val galleryId: String
    ) : ViewCommand<GalleriesForActionMvpView>("showConfirmationDialog", AddToEndStrategy::class.java) {

        override fun apply(mvpView: GalleriesForActionMvpView) {
            mvpView.showConfirmationDialog(selectedPhotosCount, galleryName, action, galleryId)
        }
    }

    /**
     * Both showMessage overloads, one taking a resource id and one a ready string, share the
     * command name "showMessage" and are queued as separate commands.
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

    inner class ShowMessageCommand internal constructor(val resId: Int) : ViewCommand<GalleriesForActionMvpView>("showMessage", AddToEndStrategy::class.java) {
        override fun apply(mvpView: GalleriesForActionMvpView) {
            mvpView.showMessage(resId)
        }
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

    inner class ShowMessage1Command internal constructor(val msg: String) : ViewCommand<GalleriesForActionMvpView>("showMessage", AddToEndStrategy::class.java) {
        override fun apply(mvpView: GalleriesForActionMvpView) {
            mvpView.showMessage(msg)
        }
    }

    /**
     * Queued like the screen's own calls, so a view attached later still receives hideKeyboard.
     */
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

    inner class HideKeyboardCommand internal constructor() : ViewCommand<GalleriesForActionMvpView>("hideKeyboard", AddToEndStrategy::class.java) {
        override fun apply(mvpView: GalleriesForActionMvpView) {
            mvpView.hideKeyboard()
        }
    }

    /**
     * The queued command holds the Throwable itself, so a view attached later receives the same
     * error object through handleRestError.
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

    inner class HandleRestErrorCommand internal constructor(val e: Throwable) : ViewCommand<GalleriesForActionMvpView>("handleRestError", AddToEndStrategy::class.java) {
        override fun apply(mvpView: GalleriesForActionMvpView) {
            mvpView.handleRestError(e)
        }
    }

    /**
     * Showing and hiding the loading view are separate queued commands. A view attaching after
     * both were issued replays the show and then the hide, ending with the loading view hidden.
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

    inner class ShowLoadingViewCommand internal constructor() : ViewCommand<GalleriesForActionMvpView>("showLoadingView", AddToEndStrategy::class.java) {
        override fun apply(mvpView: GalleriesForActionMvpView) {
            mvpView.showLoadingView()
        }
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

    inner class HideLoadingViewCommand internal constructor() : ViewCommand<GalleriesForActionMvpView>("hideLoadingView", AddToEndStrategy::class.java) {
        override fun apply(mvpView: GalleriesForActionMvpView) {
            mvpView.hideLoadingView()
        }
    }

    /**
     * Every progress update adds a command. For example, calls with progress 20, 50 and 100 while
     * no view is attached leave three commands, and the next view receives all three in that
     * order, ending at 100.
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

    inner class ShowProgressCommand internal constructor(val progress: Int, val uploadedCount: Int, val totalCount: Int) : ViewCommand<GalleriesForActionMvpView>("showProgress", AddToEndStrategy::class.java) {
        override fun apply(mvpView: GalleriesForActionMvpView) {
            mvpView.showProgress(progress, uploadedCount, totalCount)
        }
    }

    /**
     * hideProgress is queued after any earlier progress commands, so on replay it follows the last
     * showProgress issued before it.
     */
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

    inner class HideProgressCommand internal constructor() : ViewCommand<GalleriesForActionMvpView>("hideProgress", AddToEndStrategy::class.java) {
        override fun apply(mvpView: GalleriesForActionMvpView) {
            mvpView.hideProgress()
        }
    }

    /**
     * Permission requests use SkipStrategy, so a request made while no view is attached is dropped
     * rather than replayed later.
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
     * Holds the permissions array and the listener only for the call in progress, because
     * SkipStrategy never stores the command in the queue.
     */
    inner class RequestPermissionsCommand internal constructor(val permissions: Array<String>, val listener: OnPermissionsListener) : ViewCommand<GalleriesForActionMvpView>("requestPermissions", SkipStrategy::class.java) {
        override fun apply(mvpView: GalleriesForActionMvpView) {
            mvpView.requestPermissions(permissions, listener)
        }
    }

    /**
     * Showing and hiding the cancel-upload confirmation queue in call order, so whichever of the
     * two was issued last decides what a late-attaching view ends up with.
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

    inner class ShowCancelUploadConfirmationCommand internal constructor() : ViewCommand<GalleriesForActionMvpView>("showCancelUploadConfirmation", AddToEndStrategy::class.java) {
        override fun apply(mvpView: GalleriesForActionMvpView) {
            mvpView.showCancelUploadConfirmation()
        }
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

    inner class HideCancelUploadConfirmationCommand internal constructor() : ViewCommand<GalleriesForActionMvpView>("hideCancelUploadConfirmation", AddToEndStrategy::class.java) {
        override fun apply(mvpView: GalleriesForActionMvpView) {
            mvpView.hideCancelUploadConfirmation()
        }
    }

    /**
     * Same show-and-hide pairing as the cancel-upload confirmation; both are replayed to a late
     * view in the order they were issued.
     */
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

    inner class ShowAutoSyncMemoryErrorConfirmationCommand internal constructor() : ViewCommand<GalleriesForActionMvpView>("showAutoSyncMemoryErrorConfirmation", AddToEndStrategy::class.java) {
        override fun apply(mvpView: GalleriesForActionMvpView) {
            mvpView.showAutoSyncMemoryErrorConfirmation()
        }
    }

    /**
     * As with every method here, calling this before any view attaches still records the command,
     * because beforeApply runs ahead of the empty-view return.
     */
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
     * apply is invoked when this queued command is replayed to a newly attached view.
     */
    inner class HideAutoSyncMemoryErrorConfirmationCommand internal constructor() : ViewCommand<GalleriesForActionMvpView>("hideAutoSyncMemoryErrorConfirmation", AddToEndStrategy::class.java) {
        override fun apply(mvpView: GalleriesForActionMvpView) {
            mvpView.hideAutoSyncMemoryErrorConfirmation()
        }
    }
}
