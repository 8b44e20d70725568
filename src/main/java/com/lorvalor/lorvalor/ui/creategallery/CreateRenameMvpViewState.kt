/*
 * Records each view call as a Moxy ViewCommand and forwards it to every attached view. Each
 * override builds a command holding its arguments and passes it to mViewCommands.beforeApply so
 * the strategy can store it. It then calls the same method on each view in mViews and finishes
 * with afterApply. With no view attached, only beforeApply runs. AddToEndStrategy commands then
 * wait in the queue for the next view that attaches, while the SkipStrategy permission request is
 * dropped. Because AddToEndStrategy keeps every command, a view that attaches later gets the whole
 * call history in order, navigation calls included.
 */
package com.lorvalor.lorvalor.ui.creategallery

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvalor.lorvalor.ui.galleriesforaction.Action
import com.lorvalor.lorvalor.utils.OnPermissionsListener

/**
 * Implements the view interface itself, so the presenter calls it exactly as it would call a view;
 * the backticked name follows the View$$State form of Moxy view-state classes.
 */
class `CreateRenameMvpView$$State` : MvpViewState<CreateRenameMvpView>(), CreateRenameMvpView {

    /**
     * Stores the new gallery id in the command, so a view attached later receives the same id.
     */
    override fun backToPrevScreenWithNewGalleryId(galleryId: String) {
        val command = BackToPrevScreenWithNewGalleryIdCommand(galleryId)
        // beforeApply runs even when no view is attached, which is what lets the strategy keep the
        // command for later.
        mViewCommands.beforeApply(command)

        // An empty or null view set skips both the view calls and afterApply.
        if (mViews != null && !mViews.isEmpty()) {
            mViews!!.forEach { it.backToPrevScreenWithNewGalleryId(galleryId) }
            // afterApply runs only once every attached view has handled the call.
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Same record-and-forward pattern, with the name as the command's only stored argument.
     */
    override fun backToPrevScreenWithName(name: String) {
        val command = BackToPrevScreenWithNameCommand(name)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            mViews!!.forEach { it.backToPrevScreenWithName(name) }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * No arguments, so the command carries only its tag and strategy.
     */
    override fun backToPrevScreenWithSuccess() {
        val command = BackToPrevScreenWithSuccessCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            mViews!!.forEach { it.backToPrevScreenWithSuccess() }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Every UpdateUICommand stays queued, so a replay applies each ScreenType in call order and
     * ends with the latest one.
     */
    override fun updateUI(type: ScreenType) {
        val command = UpdateUICommand(type)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            mViews!!.forEach { it.updateUI(type) }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * The text is captured when the command is built, so a replay shows the value from that moment
     * rather than any later edit.
     */
    override fun updateName(text: String) {
        val command = UpdateNameCommand(text)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            mViews!!.forEach { it.updateName(text) }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * All three dialog arguments are stored together, so a count of 3, the gallery name and the
     * Action reach a late view unchanged.
     */
    override fun showConfirmationDialog(selectedPhotosCount: Int, galleryName: String, action: Action) {
        val command = ShowConfirmationDialogCommand(selectedPhotosCount, galleryName, action)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            mViews!!.forEach { it.showConfirmationDialog(selectedPhotosCount, galleryName, action) }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Overload taking an Int; ShowMessageCommand stores it and replays showMessage(Int).
     */
    override fun showMessage(messageId: Int) {
        val command = ShowMessageCommand(messageId)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            mViews!!.forEach { it.showMessage(messageId) }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Overload taking a String; it needs its own command class so a replay calls the String
     * version.
     */
    override fun showMessage(message: String) {
        val command = ShowMessage1Command(message)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            mViews!!.forEach { it.showMessage(message) }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Queued like the rest, so a view that attaches later also receives this call.
     */
    override fun hideKeyboard() {
        val command = HideKeyboardCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            mViews!!.forEach { it.hideKeyboard() }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Keeps the Throwable object itself, so each view and any replay get the same error instance.
     */
    override fun handleRestError(e: Throwable) {
        val command = HandleRestErrorCommand(e)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            mViews!!.forEach { it.handleRestError(e) }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Show and hide are separate queued commands, so replay runs both in order and a view attached
     * after hideLoadingView ends with the loader hidden.
     */
    override fun showLoadingView() {
        val command = ShowLoadingViewCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            mViews!!.forEach { it.showLoadingView() }
            mViewCommands.afterApply(command)
        }
    }

    override fun hideLoadingView() {
        val command = HideLoadingViewCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            mViews!!.forEach { it.hideLoadingView() }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Each update is a separate queued command: calls with (10,1,10), (20,2,10) and (30,3,10) are
     * all kept and replayed in that order.
     */
    override fun showProgress(progress: Int, uploadedCount: Int, totalCount: Int) {
        val command = ShowProgressCommand(progress, uploadedCount, totalCount)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            mViews!!.forEach { it.showProgress(progress, uploadedCount, totalCount) }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Queued after any ShowProgressCommand, so replay ends with the progress hidden if this was
     * the last call.
     */
    override fun hideProgress() {
        val command = HideProgressCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            mViews!!.forEach { it.hideProgress() }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * SkipStrategy stores nothing, so a request made while no view is attached is lost instead of
     * replayed.
     */
    override fun requestPermissions(permissions: Array<String>, listener: OnPermissionsListener) {
        val command = RequestPermissionsCommand(permissions, listener)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            mViews!!.forEach { it.requestPermissions(permissions, listener) }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Paired with hideCancelUploadConfirmation below; the queue keeps both, and their order
     * decides what a replay leaves on screen.
     */
    override fun showCancelUploadConfirmation() {
        val command = ShowCancelUploadConfirmationCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            mViews!!.forEach { it.showCancelUploadConfirmation() }
            mViewCommands.afterApply(command)
        }
    }

    override fun hideCancelUploadConfirmation() {
        val command = HideCancelUploadConfirmationCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            mViews!!.forEach { it.hideCancelUploadConfirmation() }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Works like the cancel-upload pair: show and hide are queued separately and replayed in call
     * order.
     */
    override fun showAutoSyncMemoryErrorConfirmation() {
        val command = ShowAutoSyncMemoryErrorConfirmationCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            mViews!!.forEach { it.showAutoSyncMemoryErrorConfirmation() }
            mViewCommands.afterApply(command)
        }
    }

    override fun hideAutoSyncMemoryErrorConfirmation() {
        val command = HideAutoSyncMemoryErrorConfirmationCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            mViews!!.forEach { it.hideAutoSyncMemoryErrorConfirmation() }
            mViewCommands.afterApply(command)
        }
    }


    /**
     * Each inner command class stores the call's arguments and repeats that call in apply; the tag
     * string names the view method.
     */
    inner class HideAutoSyncMemoryErrorConfirmationCommand : ViewCommand<CreateRenameMvpView>("hideAutoSyncMemoryErrorConfirmation", AddToEndStrategy::class.java) {
        override fun apply(view: CreateRenameMvpView) {
            view.hideAutoSyncMemoryErrorConfirmation()
        }
    }

    /**
     * The show/hide pairs carry no arguments; only their order in the queue matters on replay.
     */
    inner class ShowAutoSyncMemoryErrorConfirmationCommand : ViewCommand<CreateRenameMvpView>("showAutoSyncMemoryErrorConfirmation", AddToEndStrategy::class.java) {
        override fun apply(view: CreateRenameMvpView) {
            view.showAutoSyncMemoryErrorConfirmation()
        }
    }

    inner class HideCancelUploadConfirmationCommand : ViewCommand<CreateRenameMvpView>("hideCancelUploadConfirmation", AddToEndStrategy::class.java) {
        override fun apply(view: CreateRenameMvpView) {
            view.hideCancelUploadConfirmation()
        }
    }

    inner class ShowCancelUploadConfirmationCommand : ViewCommand<CreateRenameMvpView>("showCancelUploadConfirmation", AddToEndStrategy::class.java) {
        override fun apply(view: CreateRenameMvpView) {
            view.showCancelUploadConfirmation()
        }
    }

    /**
     * The only command here using SkipStrategy; it keeps the array and listener just for the
     * immediate apply.
     */
    inner class RequestPermissionsCommand(
        val permissions: Array<String>, val listener: OnPermissionsListener)
        : ViewCommand<CreateRenameMvpView>("requestPermissions", SkipStrategy::class.java) {
        override fun apply(view: CreateRenameMvpView) {
            view.requestPermissions(permissions, listener)
        }
    }

    inner class HideProgressCommand : ViewCommand<CreateRenameMvpView>("hideProgress", AddToEndStrategy::class.java) {
        override fun apply(view: CreateRenameMvpView) {
            view.hideProgress()
        }
    }

    /**
     * All three counts are fixed when the command is built, so a replay shows that exact step
     * rather than the latest one.
     */
    inner class ShowProgressCommand(
        val progress: Int,
        val uploadedCount: Int,
        val totalCount: Int)
        : ViewCommand<CreateRenameMvpView>("showProgress", AddToEndStrategy::class.java) {
        override fun apply(view: CreateRenameMvpView) {
            view.showProgress(progress, uploadedCount, totalCount)
        }
    }

    inner class HideLoadingViewCommand : ViewCommand<CreateRenameMvpView>("hideLoadingView", AddToEndStrategy::class.java) {
        override fun apply(view: CreateRenameMvpView) {
            view.hideLoadingView()
        }
    }

    inner class ShowLoadingViewCommand : ViewCommand<CreateRenameMvpView>("showLoadingView", AddToEndStrategy::class.java) {
        override fun apply(view: CreateRenameMvpView) {
            view.showLoadingView()
        }
    }

    /**
     * Holds the error as a field, so a replay passes the original Throwable back to
     * handleRestError.
     */
    inner class HandleRestErrorCommand(val e: Throwable)
        : ViewCommand<CreateRenameMvpView>("handleRestError", AddToEndStrategy::class.java) {
        override fun apply(view: CreateRenameMvpView) {
            view.handleRestError(e)
        }
    }

    inner class HideKeyboardCommand : ViewCommand<CreateRenameMvpView>("hideKeyboard", AddToEndStrategy::class.java) {
        override fun apply(view: CreateRenameMvpView) {
            view.hideKeyboard()
        }
    }

    /**
     * Shares the tag "showMessage" with ShowMessageCommand; the class and its String field select
     * the String overload on apply.
     */
    inner class ShowMessage1Command(val msg: String)
        : ViewCommand<CreateRenameMvpView>("showMessage", AddToEndStrategy::class.java) {
        override fun apply(view: CreateRenameMvpView) {
            view.showMessage(msg)
        }
    }

    /**
     * Stores a resource id rather than text, so apply calls the Int overload of showMessage.
     */
    inner class ShowMessageCommand(val resId: Int)
        : ViewCommand<CreateRenameMvpView>("showMessage", AddToEndStrategy::class.java) {
        override fun apply(view: CreateRenameMvpView) {
            view.showMessage(resId)
        }
    }

    /**
     * Keeps count, name and Action together so one apply rebuilds the whole dialog call.
     */
    inner class ShowConfirmationDialogCommand(
        val selectedPhotosCount: Int,
        val galleryName: String,
        val action: Action)
        : ViewCommand<CreateRenameMvpView>("showConfirmationDialog", AddToEndStrategy::class.java) {
        override fun apply(view: CreateRenameMvpView) {
            view.showConfirmationDialog(selectedPhotosCount, galleryName, action)
        }
    }

    inner class UpdateNameCommand(val text: String)
        : ViewCommand<CreateRenameMvpView>("updateName", AddToEndStrategy::class.java) {
        override fun apply(view: CreateRenameMvpView) {
            view.updateName(text)
        }
    }

    /**
     * Holds one ScreenType; apply passes it straight to updateUI.
     */
    inner class UpdateUICommand(val type: ScreenType)
        : ViewCommand<CreateRenameMvpView>("updateUI", AddToEndStrategy::class.java) {
        override fun apply(view: CreateRenameMvpView) {
            view.updateUI(type)
        }
    }

    /**
     * Carries no data; apply only calls backToPrevScreenWithSuccess.
     */
    inner class BackToPrevScreenWithSuccessCommand
        : ViewCommand<CreateRenameMvpView>("backToPrevScreenWithSuccess", AddToEndStrategy::class.java) {
        override fun apply(view: CreateRenameMvpView) {
            view.backToPrevScreenWithSuccess()
        }
    }

    inner class BackToPrevScreenWithNameCommand(val name: String)
        : ViewCommand<CreateRenameMvpView>("backToPrevScreenWithName", AddToEndStrategy::class.java) {
        override fun apply(view: CreateRenameMvpView) {
            view.backToPrevScreenWithName(name)
        }
    }

    /**
     * Holds the gallery id string and passes it unchanged on apply.
     */
    inner class BackToPrevScreenWithNewGalleryIdCommand(val galleryId: String)
        : ViewCommand<CreateRenameMvpView>("backToPrevScreenWithNewGalleryId", AddToEndStrategy::class.java) {
        override fun apply(view: CreateRenameMvpView) {
            view.backToPrevScreenWithNewGalleryId(galleryId)
        }
    }
}
