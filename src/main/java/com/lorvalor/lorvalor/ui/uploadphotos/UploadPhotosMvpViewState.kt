/*
 * Passes each screen command from the presenter to the attached UploadPhotosMvpView instances, and
 * also records it in the Moxy command queue so that a view attaching later can be brought up to
 * date. Each override wraps its arguments in a matching inner ViewCommand and hands it to
 * mViewCommands.beforeApply. It then calls the same method on every attached view and finally
 * calls afterApply. The strategy class named in each command decides what the queue keeps:
 * AddToEndStrategy appends the command and replays it, OneExecutionStateStrategy keeps it only
 * until it has been applied once, and SkipStrategy never stores it. Views attached through the
 * MvpViewState base receive the stored commands in queue order.
 */
package com.lorvalor.lorvalor.ui.uploadphotos

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvalor.lorvalor.model.local.FolderItem
import com.lorvalor.lorvalor.model.local.ImageItem
import com.lorvalor.lorvalor.utils.OnPermissionsListener

/**
 * The presenter calls this object as if it were the view, and MvpViewState keeps the real views in
 * mViews. Besides the seven screen methods, it overrides the message, keyboard, error, loading,
 * progress, permission and confirmation methods that UploadPhotosMvpView inherits through
 * BaseMvpView.
 */
open class `UploadPhotosMvpView$$State` : MvpViewState<UploadPhotosMvpView>(), UploadPhotosMvpView {

    /**
     * beforeApply runs before the empty check, so the command is queued even when no view is
     * attached. With no view attached, the method returns early and afterApply is skipped. Every
     * method below follows this same order.
     */
    override fun updateImages(imageItems: List<ImageItem>) {
        val viewCommand = UpdateImagesCommand(imageItems)
        mViewCommands.beforeApply(viewCommand)

        // Returning here leaves the queued command in place, so it is replayed when a view
        // attaches.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.updateImages(imageItems)
        }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * Uses AddToEndStrategy, so every folder list sent is kept. A view that attaches after two
     * calls receives both lists, oldest first.
     */
    override fun updateFolders(folderItems: List<FolderItem>) {
        val viewCommand = UpdateFoldersCommand(folderItems)
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.updateFolders(folderItems)
        }


        mViewCommands.afterApply(viewCommand)
    }

    /**
     * With no view attached, calls with counts 1, 2 and 3 leave three commands queued. A view that
     * attaches then gets updateToolbar(1), updateToolbar(2) and updateToolbar(3) in that order,
     * ending on 3.
     */
    override fun updateToolbar(selectedCount: Int) {
        val viewCommand = UpdateToolbarCommand(selectedCount)
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.updateToolbar(selectedCount)
        }


        mViewCommands.afterApply(viewCommand)
    }

    /**
     * This is the only command here that uses OneExecutionStateStrategy. Once views have run it,
     * afterApply drops it, so a view that reattaches does not navigate again. If no view is
     * attached, it stays queued and runs on the next attach. A null list is passed through
     * unchanged.
     */
    override fun goToSelectGalleryForUploadScreen(selectedImages: List<ImageItem>?) {
        val viewCommand = GoToSelectGalleryForUploadScreenCommand(selectedImages)
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.goToSelectGalleryForUploadScreen(selectedImages)
        }


        mViewCommands.afterApply(viewCommand)
    }

    /**
     * The position is forwarded as given and no range check happens here, so the views receive
     * whatever index the presenter sends.
     */
    override fun changeSelectedFolderPosition(position: Int)  {
        val viewCommand = ChangeSelectedFolderPositionCommand(position)
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.changeSelectedFolderPosition(position)
        }


        mViewCommands.afterApply(viewCommand)
    }

    /**
     * Queued with AddToEndStrategy, so a late view receives every startMultiSelection call with
     * its original position.
     */
    override fun startMultiSelection(position: Int) {
        val viewCommand = StartMultiSelectionCommand(position)
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.startMultiSelection(position)
        }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * Each call is a separate queued command. Two calls for position 4 are both replayed to a late
     * view in the same order, so that view sees the same sequence an attached view saw.
     */
    override fun imageSelectOrUnselectByPosition(position: Int) {
        val viewCommand = ImageSelectOrUnselectByPositionCommand(position)
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.imageSelectOrUnselectByPosition(position)
        }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * The resource-id and text overloads share the tag showMessage but use different command
     * classes, so each replay keeps its own argument type.
     */
    override fun showMessage(resId: Int) {
        val viewCommand = ShowMessageCommand(resId)
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showMessage(resId)
        }

        mViewCommands.afterApply(viewCommand)
    }

    override fun showMessage(msg: String) {
        val viewCommand = ShowMessage1Command(msg)
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showMessage(msg)
        }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * Also uses AddToEndStrategy, so a late view is told to hide its keyboard once for every call
     * queued before it attached.
     */
    override fun hideKeyboard() {
        val viewCommand = HideKeyboardCommand()
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideKeyboard()
        }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * The queued command holds the Throwable, so the same error is delivered again to every view
     * that attaches afterwards.
     */
    override fun handleRestError(throwable: Throwable) {
        val viewCommand = HandleRestErrorCommand(throwable)
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.handleRestError(throwable)
        }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * Showing and hiding are separate queued commands, so a late view replays both in call order.
     * A show followed by a hide ends with the hide applied last.
     */
    override fun showLoadingView() {
        val viewCommand = ShowLoadingViewCommand()
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showLoadingView()
        }

        mViewCommands.afterApply(viewCommand)
    }

    override fun hideLoadingView() {
        val viewCommand = HideLoadingViewCommand()
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideLoadingView()
        }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * Each update becomes its own queued command. Ten updates sent before a view attaches mean ten
     * showProgress calls replayed to it, and the last one carries the latest uploadedCount and
     * totalCount.
     */
    override fun showProgress(progress: Int, uploadedCount: Int, totalCount: Int) {
        val viewCommand = ShowProgressCommand(progress, uploadedCount, totalCount)
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showProgress(progress, uploadedCount, totalCount)
        }


        mViewCommands.afterApply(viewCommand)
    }

    override fun hideProgress() {
        val viewCommand = HideProgressCommand()
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideProgress()
        }


        mViewCommands.afterApply(viewCommand)
    }

    /**
     * Uses SkipStrategy, so nothing is stored. With no view attached, the early return means the
     * request and its listener reach no view, and views that attach later are not asked again.
     */
    override fun requestPermissions(
            permissions: Array<String>,
            listener: OnPermissionsListener) {
        val viewCommand = RequestPermissionsCommand(permissions, listener)
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.requestPermissions(permissions, listener)
        }


        mViewCommands.afterApply(viewCommand)
    }

    /**
     * Paired with hideCancelUploadConfirmation as two separate commands. A late view replays both
     * in call order, so a show followed by a hide leaves the confirmation hidden.
     */
    override fun showCancelUploadConfirmation() {
        val viewCommand = ShowCancelUploadConfirmationCommand()
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showCancelUploadConfirmation()
        }


        mViewCommands.afterApply(viewCommand)
    }

    override fun hideCancelUploadConfirmation() {
        val viewCommand = HideCancelUploadConfirmationCommand()
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideCancelUploadConfirmation()
        }


        mViewCommands.afterApply(viewCommand)
    }

    /**
     * Works like the cancel-upload pair. Every show and hide call stays queued, and a late view
     * replays them in order.
     */
    override fun showAutoSyncMemoryErrorConfirmation() {
        val viewCommand = ShowAutoSyncMemoryErrorConfirmationCommand()
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showAutoSyncMemoryErrorConfirmation()
        }


        mViewCommands.afterApply(viewCommand)
    }

    override fun hideAutoSyncMemoryErrorConfirmation() {
        val viewCommand = HideAutoSyncMemoryErrorConfirmationCommand()
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideAutoSyncMemoryErrorConfirmation()
        }


        mViewCommands.afterApply(viewCommand)
    }

    /**
     * Keeps the image list given to updateImages. When the queue replays the command, apply
     * repeats that call on each new view.
     */
    inner class UpdateImagesCommand(val imageItems: List<ImageItem>) : ViewCommand<UploadPhotosMvpView>("updateImages", AddToEndStrategy::class.java) {
        override fun apply(view: UploadPhotosMvpView) {
            view.updateImages(imageItems)
        }
    }

    /**
     * Keeps the folder list so that a replay delivers the same list that was originally sent.
     */
    inner class UpdateFoldersCommand(val folderItems: List<FolderItem>) : ViewCommand<UploadPhotosMvpView>("updateFolders", AddToEndStrategy::class.java) {
        override fun apply(view: UploadPhotosMvpView) {
            view.updateFolders(folderItems)
        }
    }

    /**
     * The stored count is the value from the original call, not the current selection, so a
     * replayed command shows the count as it was then.
     */
    inner class UpdateToolbarCommand(val selectedCount: Int) : ViewCommand<UploadPhotosMvpView>("updateToolbar", AddToEndStrategy::class.java) {
        override fun apply(view: UploadPhotosMvpView) {
            view.updateToolbar(selectedCount)
        }
    }

    /**
     * The list may be null and is stored as given. OneExecutionStateStrategy removes the command
     * after its first application.
     */
    inner class GoToSelectGalleryForUploadScreenCommand(val selectedImages: List<ImageItem>?) : ViewCommand<UploadPhotosMvpView>("goToSelectGalleryForUploadScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: UploadPhotosMvpView) {
            view.goToSelectGalleryForUploadScreen(selectedImages)
        }
    }

    /**
     * Stores the folder index exactly as it was passed in.
     */
    inner class ChangeSelectedFolderPositionCommand(val position: Int) : ViewCommand<UploadPhotosMvpView>("changeSelectedFolderPosition", AddToEndStrategy::class.java) {
        override fun apply(view: UploadPhotosMvpView) {
            view.changeSelectedFolderPosition(position)
        }
    }


    inner class StartMultiSelectionCommand(val position: Int) : ViewCommand<UploadPhotosMvpView>("startMultiSelection", AddToEndStrategy::class.java) {
        override fun apply(view: UploadPhotosMvpView) {
            view.startMultiSelection(position)
        }
    }

    /**
     * Each instance keeps one position. Repeated calls for the same position are separate entries
     * in the queue.
     */
    inner class ImageSelectOrUnselectByPositionCommand(val position: Int) : ViewCommand<UploadPhotosMvpView>("imageSelectOrUnselectByPosition", AddToEndStrategy::class.java) {
        override fun apply(view: UploadPhotosMvpView) {
            view.imageSelectOrUnselectByPosition(position)
        }
    }

    /**
     * Carries the resource-id form of showMessage.
     */
    inner class ShowMessageCommand(val resId: Int) : ViewCommand<UploadPhotosMvpView>("showMessage", AddToEndStrategy::class.java) {
        override fun apply(view: UploadPhotosMvpView) {
            view.showMessage(resId)
        }
    }

    /**
     * Carries the text form of showMessage under the same showMessage tag as the resource-id form.
     */
    inner class ShowMessage1Command(val msg: String) : ViewCommand<UploadPhotosMvpView>("showMessage", AddToEndStrategy::class.java) {
        override fun apply(view: UploadPhotosMvpView) {
            view.showMessage(msg)
        }
    }

    inner class HideKeyboardCommand : ViewCommand<UploadPhotosMvpView>("hideKeyboard", AddToEndStrategy::class.java) {
        override fun apply(view: UploadPhotosMvpView) {
            view.hideKeyboard()
        }
    }

    /**
     * The Throwable passed to handleRestError is stored here as e and handed back unchanged on
     * replay.
     */
    inner class HandleRestErrorCommand(val e: Throwable) : ViewCommand<UploadPhotosMvpView>("handleRestError", AddToEndStrategy::class.java) {
        override fun apply(view: UploadPhotosMvpView) {
            view.handleRestError(e)
        }
    }

    inner class ShowLoadingViewCommand : ViewCommand<UploadPhotosMvpView>("showLoadingView", AddToEndStrategy::class.java) {
        override fun apply(view: UploadPhotosMvpView) {
            view.showLoadingView()
        }
    }

    inner class HideLoadingViewCommand : ViewCommand<UploadPhotosMvpView>("hideLoadingView", AddToEndStrategy::class.java) {
        override fun apply(view: UploadPhotosMvpView) {
            view.hideLoadingView()
        }
    }

    /**
     * Stores all three numbers from one showProgress call so that a replay shows exactly the
     * values of that call.
     */
    inner class ShowProgressCommand(val progress: Int, val uploadedCount: Int, val totalCount: Int) : ViewCommand<UploadPhotosMvpView>("showProgress", AddToEndStrategy::class.java) {
        override fun apply(view: UploadPhotosMvpView) {
            view.showProgress(progress, uploadedCount, totalCount)
        }
    }

    inner class HideProgressCommand : ViewCommand<UploadPhotosMvpView>("hideProgress", AddToEndStrategy::class.java) {
        override fun apply(view: UploadPhotosMvpView) {
            view.hideProgress()
        }
    }

    /**
     * SkipStrategy keeps this command out of the queue, so the stored array and listener are used
     * only for the call that created it.
     */
    inner class RequestPermissionsCommand(
            val permissions: Array<String>,
            val listener: OnPermissionsListener
    ) : ViewCommand<UploadPhotosMvpView>("requestPermissions", SkipStrategy::class.java) {
        override fun apply(view: UploadPhotosMvpView) {
            view.requestPermissions(permissions, listener)
        }
    }

    inner class ShowCancelUploadConfirmationCommand : ViewCommand<UploadPhotosMvpView>("showCancelUploadConfirmation", AddToEndStrategy::class.java) {
        override fun apply(view: UploadPhotosMvpView) {
            view.showCancelUploadConfirmation()
        }
    }

    inner class HideCancelUploadConfirmationCommand : ViewCommand<UploadPhotosMvpView>("hideCancelUploadConfirmation", AddToEndStrategy::class.java) {
        override fun apply(view: UploadPhotosMvpView) {
            view.hideCancelUploadConfirmation()
        }
    }

    /**
     * Both auto-sync memory error commands use AddToEndStrategy, so their order is preserved on
     * replay.
     */
    inner class ShowAutoSyncMemoryErrorConfirmationCommand : ViewCommand<UploadPhotosMvpView>("showAutoSyncMemoryErrorConfirmation", AddToEndStrategy::class.java) {
        override fun apply(view: UploadPhotosMvpView) {
            view.showAutoSyncMemoryErrorConfirmation()
        }
    }

    /**
     * Replaying this after the matching show command leaves the confirmation hidden on a late
     * view.
     */
    inner class HideAutoSyncMemoryErrorConfirmationCommand : ViewCommand<UploadPhotosMvpView>("hideAutoSyncMemoryErrorConfirmation", AddToEndStrategy::class.java) {
        override fun apply(view: UploadPhotosMvpView) {
            view.hideAutoSyncMemoryErrorConfirmation()
        }
    }
}
